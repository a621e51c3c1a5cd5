/*
 * Lists the users who sent flowers to one item, loaded 20 per page. The launcher passes an id, the
 * flower total and a list type as extras, and getLayoutId reads them. loadData titles the screen
 * with the total, wires a MultiTypeAdapter over flowerUsers with a footer load helper, and fires
 * the first request. loadFlowerUsers picks the endpoint and callback by listType. Tapping a row
 * opens that sender's personal center.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.FlowerUserItem;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送粉丝列表
 */
public class FlowerUserActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Sent as mvid when listType is 0 and as did when it is 1.
	 */
	private String uuid;
	List<FlowerUserList> flowerUsers;
	private ListView listView;
	private long flowerCount;
	MultiTypeAdapter adapter;
	ListFooterAdapterHelper loadHelper;

	/** 列表类型。0：按 mvid 请求，1：按 did 请求 */
	private int listType = 0;

	@Override
	protected final int getLayoutId() {
		// The extras are read here and must be in place before loadData, which uses all three.
		// Missing extras fall back to null, 0 and type 0.
		uuid = getIntent().getStringExtra("uuid");
		flowerCount = getIntent().getLongExtra("flowerCount", 0);
		listType = getIntent().getIntExtra("type", 0);
		return R.layout.activity_flower_user;
	}

	public static void startByFlowers(Context context, String uuid, long flowerCount) {
		Intent it = new Intent(context, FlowerUserActivity.class);
		it.putExtra("uuid", uuid);
		it.putExtra("flowerCount", flowerCount);
		context.startActivity(it);
	}

	/**
	 * Same as startByFlowers but adds type 1, which switches loading to the did-based endpoint.
	 */
	public static void startByFlowersOfType(Context context, String uuid, long flowerCount) {
		Intent it = new Intent(context, FlowerUserActivity.class);
		it.putExtra("uuid", uuid);
		it.putExtra("flowerCount", flowerCount);
		it.putExtra("type", 1);
		context.startActivity(it);
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findView(R.id.listView);
	}

	@Override
	protected final void loadData() {
		// For example, a flowerCount of 12 gives the title 已收到12朵鲜花.
		setTitleText("已收到"+flowerCount+"朵鲜花");
		flowerUsers = new ArrayList<FlowerUserList>();

		adapter = new MultiTypeAdapter(context, flowerUsers);
		adapter.registerType(FlowerUserItem.class);
		ScrollDispatcher dispatcher = new ScrollDispatcher(new FlowerUserRefreshListener(this));
		loadHelper = dispatcher.createListViewHelper(listView, adapter);
		loadHelper.setFooterClickListener(new FlowerUserRefreshClickListener(this));
		listView.setAdapter(adapter);
		loadFlowerUsers();
	}

	/**
	 * Page number sent with each request. It starts at 1 and nothing in this class changes it.
	 */
	int page = 1;

	final void loadFlowerUsers() {
		// Each branch returns early while the helper reports a load in progress, so scroll and
		// footer triggers cannot stack duplicate requests. A listType other than 0 or 1 sends
		// nothing.
		if (listType == 0) {
			if (loadHelper.isLoading())
				return;
			loadHelper.setState(LoadStatus.load);
			HttpRequest request = new HttpRequest("flowerListGroupByUser");
			request.put("mvid", uuid);
			request.put("limit", 20);
			request.put("page", page);
			ApiClient.sendRequest(context, request, new FlowerUserLoadCallback(FlowerUserActivity.this));
		} else if (1 == listType) {
			if (loadHelper.isLoading())
				return;
			loadHelper.setState(LoadStatus.load);
			HttpRequest request = new HttpRequest(ApiUrls.dynamicFlowerStatApi);
			request.put("did", uuid);
			request.put("limit", 20);
			request.put("page", page);
			ApiClient.sendRequest(context, request, new FlowerUserReloadCallback(FlowerUserActivity.this));
		}
	}

	@Override
	protected final void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes flowerUsers directly, and the entry's from value says whose center
		// to open.
		PersonCenterActivity.open(context, flowerUsers.get(position).from);
	}
}
