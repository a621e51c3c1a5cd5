/*
 * Screen for picking a custom label, opened for a result with request code 1. loadData creates an
 * empty allLabels and requests up to 100 cover tags, and refreshLabels copies allLabels into
 * shownLabels for the adapter. searchLabels either restores that full list or sends a server
 * search for the typed tag. bindListeners hands this activity to the confirm, text-change and
 * item-click listeners so they can reach its fields.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.LabelAdapter;
import com.iflytek.ichang.domain.mv.Label;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ClearEditText;

import java.util.ArrayList;

public class AddCustomLabelActivity extends BaseFragmentActivity {
	/**
	 * 搜索框
	 */
	ClearEditText searchInput;
	/**
	 * 确定按钮
	 */
	private TextView confirmButton;
	/**
	 * 列表
	 */
	private ListView listView;
	/**
	 * 空提示
	 */
	View emptyView;
	/**
	 * 列表加载进度条
	 */
	View loadingView;
	/**
	 * 标签列表
	 */
	ArrayList<Label> allLabels;
	/**
	 * 显示的标签列表
	 */
	ArrayList<Label> shownLabels;
	/**
	 * listview的adapter
	 */
	LabelAdapter labelAdapter;
	/**
	 * 当前输入的标签名
	 */
	String currentTag;

	/**
	 * 输入为空时显示全部标签，否则按输入搜索标签
	 */
	static void searchLabels(AddCustomLabelActivity activity, String tag) {
		// An empty tag sends no request: it shows the empty hint and puts the full list back.
		if (TextUtils.isEmpty(tag)) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.refreshLabels();
		} else if (!StringUtils.isBlank(activity.searchInput.getText().toString())
				&& tag.equals(activity.currentTag)) {
			// A search runs only while the box is not blank and the tag still equals currentTag,
			// so a tag that no longer matches the latest input is dropped. The LabelSearchCallback
			// keeps the tag it searched for.
			HttpRequest request = new HttpRequest("listTag");
			request.put("page", 1);
			request.setSendRaw(false);
			request.put("tag", tag);
			ApiClient.sendRequest(activity, request, null,
					new LabelSearchCallback(activity, tag));
		}
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, AddCustomLabelActivity.class);
		// Request code 1 lets the caller tell this screen's result apart from others.
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before the content view is set, so it runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.base_slide_right_in, 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_add_custom_label;
	}

	@Override
	protected final void initViews() {
		searchInput = (ClearEditText) findViewById(R.id.tag_input);
		confirmButton = (TextView) findViewById(R.id.txt_confirm);
		listView = (ListView) findViewById(R.id.lv_label);
		emptyView = findViewById(R.id.txt_empty);
		loadingView = findViewById(R.id.ll_searching_label);
	}

	@Override
	protected final void loadData() {
		labelAdapter = new LabelAdapter(this);
		listView.setAdapter(labelAdapter);

		// 开始加载
		allLabels = new ArrayList<Label>();
		loadCoverTags();

	}

	@Override
	protected final void bindListeners() {
		confirmButton.setOnClickListener(new AddCustomLabelCloseListener(this));
		searchInput.addTextChangedListener(new LabelTextWatcher(this));
		listView.setOnItemClickListener(new LabelItemClickListener(this));
	}

	@Override
	public void finish() {
		super.finish();
		// The exit slide mirrors the slide-in set in onCreate.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 获得标签列表
	 */
	final void loadCoverTags() {
		HttpRequest request = new HttpRequest("listCoverTag");
		request.put("page", 1);
		request.put("limit", 100);
		// Unlike the search request, this one is sent raw; it asks for page 1 with at most 100
		// tags.
		request.setSendRaw(true);
		ApiClient.sendRequest(this, request, null,
				new LabelListCallback(this));
	}

	/**
	 * 刷新列表
	 */
	final void refreshLabels() {
		// shownLabels is created once and then refilled in place, so the adapter keeps getting the
		// same list object; if allLabels is null the previous contents are kept.
		if (shownLabels == null) {
			shownLabels = new ArrayList<Label>();
		}

		if (allLabels != null) {
			shownLabels.clear();
			shownLabels.addAll(allLabels);
		}

		labelAdapter.setLabels(shownLabels);
	}
	
}
