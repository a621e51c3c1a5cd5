/*
 * Runs the KTV song search screen, which offers a search box with voice input, a tag view of
 * recent searches and a paged result list fed by an HTTP search API. Searches start from the
 * search key, a tapped history tag or a voice result. Each one goes through search, which resets
 * or advances page, saves the keyword to a comma-separated history string in preferences and sends
 * the request with a reused response handler. Voice mode comes from the launching intent and is
 * applied again on each onResume. The helper objects built here (handler callback, retry
 * listeners, dialog listener, response handler) each receive this activity and reach its
 * package-private fields and methods.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.SearchedKtvSongAdapter;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.VoiceInput;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.MvTagView;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.TagSelectListener;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class SearchKTVSongActivity extends BaseFragmentActivity implements
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, ResultCallback,
        TagSelectListener {

	private View searchBar; // 搜索bar
	private ClearEditText searchEdit; // 搜索edittext
	private ImageButton clearButton; // Voice及clear按钮
	private Button cancelButton;// 取消搜索按钮

	private VoiceInput voiceHelper;

	/**
	 * Read once from the intent in loadData and checked on every onResume.
	 */
	private boolean voiceSearch = false;

	/**
	 * Opens the screen for a result under request code 100; voice decides whether onResume starts
	 * listening or shows the keyboard.
	 */
	public static void start(Activity context, boolean voice) {
		Intent intent = new Intent(context, SearchKTVSongActivity.class);
		intent.putExtra("is_voice_search", voice);
		context.startActivityForResult(intent, 100);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.ichang_search_ktv_activity_layout;
	}

	/**
	 * Handler whose messages go to SearchKTVHandlerCallback; showKeyboardDelayed posts onto it.
	 */
	Handler handler = new Handler(new SearchKTVHandlerCallback(this));

	View historyContainer; // 历史搜索的container
	MvTagView historyTags; // 历史搜索记录

	private TextView clearHistoryButton; // 清空历史搜索
	PullToRefreshListView resultList; // 搜索结果ListView
	private ListView resultListView;
	ListFooterAdapterHelper loadState; // 搜索状态
	View emptyView;// ListView的empty业务显示、
	SearchedKtvSongAdapter resultAdapter;
	private String lastKeyword; // 记录搜索词
	/**
	 * 1-based page of the last request; search sets it before building the URL, and
	 * updateLoadState reports it.
	 */
	int page; // 记录分页数
	/**
	 * Split history entries for the tag view, refilled in place by showSearchHistory.
	 */
	List<String> historyList; // 历史记录
	/**
	 * Rows requested per page, sent as the size parameter of the URL.
	 */
	private static final int PAGE_SIZE = 10;// 搜索分页的大小

	// 加载更多的监听
	private ActionListener loadMoreProvider;
	private View.OnClickListener itemClickListener;// 底部状态栏的点击监听器

	@Override
	protected final void initViews() {
		this.searchBar = findViewById(R.id.rl_ktv_search_header);
		this.searchEdit = (ClearEditText) this.searchBar.findViewById(R.id.et_search_text);
		searchEdit.disableClear();
		searchEdit.setHint(R.string.search_hint);
		this.clearButton = (ImageButton) this.searchBar.findViewById(R.id.btn_search_clean);
		this.cancelButton = (Button) this.searchBar.findViewById(R.id.btn_search_cancel);

		historyContainer = findViewById(R.id.ll_search_history_container);
		historyTags = (MvTagView) findViewById(R.id.mtv_search_history);
		clearHistoryButton = (TextView) findViewById(R.id.tv_clear_history);
		resultList = (PullToRefreshListView) findViewById(R.id.lv_search_result);

		// Pull-to-refresh is off; further pages come through the ScrollDispatcher footer helper
		// built below.
		resultList.setPullToRefreshEnabled(false);
		resultListView = resultList.getRefreshableView();
        // Created only once, so a repeated initViews reuses the same retry listener.
        if (null == loadMoreProvider) {
            loadMoreProvider = new SearchKTVRetryListener(this);
        }
		loadState = new ScrollDispatcher(loadMoreProvider)
				.createListViewHelper(resultListView, resultAdapter);

        // 添加点击监听
        if (null == itemClickListener) {
            itemClickListener = new SearchKTVRetryClickListener(this);
        }
		loadState.setFooterClickListener(itemClickListener);
		// Inflated without a parent; search hides it and removes it as the list's empty view
		// before each request.
		emptyView = LayoutInflater.from(context).inflate(R.layout.details_empty_lay, null);
	}

	@Override
	protected final void loadData() {
		// Read once here, but onResume checks it on every resume, so voice input restarts each
		// time the screen comes back.
		voiceSearch = getIntent().getBooleanExtra("is_voice_search", false);
		this.historyList = new ArrayList<String>();
		voiceHelper = new VoiceInput(context, this);
		page = 1;

		resultAdapter = new SearchedKtvSongAdapter((Activity) context);
		
		resultListView.setAdapter(resultAdapter);
	}

	@Override
	protected final void bindListeners() {
		this.clearButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.searchEdit.setOnClickListener(this);
		this.searchEdit.setOnEditorActionListener(this);
		this.searchEdit.addTextChangedListener(this);
		this.historyTags.setListener(this);
		clearHistoryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (this.clearButton == v) {
			voiceHelper.startListening();
		} else if (this.cancelButton == v) {
			finish();
		} else if (this.searchEdit == v) {
			// Tapping the box asks for the keyboard again after a short delay.
			showKeyboardDelayed();
		} else if (clearHistoryButton == v) {
			// Asks for confirmation before clearing; SearchKTVDialogListener receives the chosen
			// button.
			DialogHelper.showMessageDialog("清空提示", "是否清空所有搜索历史？",
					new String[] { "取消", "清空" }, new SearchKTVDialogListener(this), true, true, null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (voiceSearch) {
			voiceHelper.startListening();
		} else {
			// Asks for the keyboard now and once more 100 ms later through the handler.
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
			showKeyboardDelayed();
		}
	}

	/**
	 * 清空历史搜索记录
	 */
	public final void clearHistory() {

		// Removes the stored history string; historyList in memory keeps its entries until the
		// next showSearchHistory.
		PreferenceHelper.getInstance(context).remove(
				"ktv_song_search_history");
		historyContainer.setVisibility(View.GONE);
		historyTags.setVisibility(View.GONE);
	}

	/**
	 * 隐藏历史搜索，显示搜索结果列表
	 */
	void showResultList() {
		historyContainer.setVisibility(View.GONE);
		historyTags.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
	}

	/**
	 * 读取并显示历史搜索记录
	 */
	void showSearchHistory() {
		// String.split drops trailing empty parts, so a stored string such as "b,a,c,d," still
		// yields four tags.
		String history = PreferenceHelper.getInstance(context).getString(
				"ktv_song_search_history");
		if (StringUtils.isNotBlank(history)) {
			String[] list = history.split(",");
			if (historyList == null) {
				historyList = new ArrayList<String>();
			} else {
				historyList.clear();
			}
			for (int i = 0; i < list.length; i++) {
				// Entries keep their stored order, newest first when saveSearchHistory has rebuilt
				// the string.
				historyList.add(i, list[i]);
			}
			// History replaces the result list; with no history, both history views are hidden and
			// the result list is left as it is.
			resultList.setVisibility(View.GONE);
			historyContainer.setVisibility(View.VISIBLE);
			historyTags.setVisibility(View.VISIBLE);
			historyTags.layoutTags(historyList, false);
		} else {
			historyContainer.setVisibility(View.GONE);
			historyTags.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存搜索历史
	 *
	 * @param keyword
	 */
	private static void saveSearchHistory(final String keyword) {
		// Keeps recent searches newest first. With four or more stored, the string is rebuilt from
		// the new key and then up to three older entries that differ from it, each followed by a
		// comma; for "a,b,c,d" and key "b" this gives "b,a,c,d,", and for key "e" it gives
		// "e,a,b,c,".
		String key = keyword.trim();
		if (StringUtils.isNotBlank(key)) {
			String history = PreferenceHelper.getInstance(
					IchangApplication.getInstance().getApplicationContext()).getString(
					"ktv_song_search_history");
			if (StringUtils.isNotBlank(history)) {
				// 最多保存四个历史搜索、第一个是当前，其他三个是以前的
				String[] list = history.split(",", 4);
				// The limit of 4 keeps later entries joined in the fourth element, so "a,b,c,d,e"
				// splits into a, b, c and "d,e".
				if (list.length >= 4) {
					StringBuilder sb = new StringBuilder();
					int saveIndex = 1;
					sb.append(key).append(",");
					for (int i = 0; i < list.length; i++) {
						if (!key.equals(list[i]) && i < list.length && saveIndex < 4) {
							sb.append(list[i]);
							++saveIndex;
							sb.append(",");
						}
					}
					PreferenceHelper.getInstance(
							IchangApplication.getInstance().getApplicationContext())
							.putString(
									"ktv_song_search_history",
									sb.toString());
					return;
				}
			}
			// With fewer than four stored entries or none, the key is appended through
			// PreferenceHelper.addToStringList.
			PreferenceHelper.getInstance(
					IchangApplication.getInstance().getApplicationContext())
					.addToStringList(
							"ktv_song_search_history", key);
		}
	}

	/**
	 * 延迟显示输入法
	 */
	private void showKeyboardDelayed() {
		// Runs SearchKTVMessageRunnable on handler 100 ms later.
		handler.postDelayed(new SearchKTVMessageRunnable(this), 100);
	}

    /**
     * 搜索，requestPage为0时从第一页开始，否则加载下一页
     */
	final void search(int requestPage) {
		// Clears the empty view and marks the footer as loading; a load already under way keeps
		// its state.
		emptyView.setVisibility(View.GONE);
		resultList.setEmptyView((View) null);
		if (!loadState.isLoading()) {
			loadState.setState(LoadStatus.load);
		}

		// search(0) requests page 1, and a following search(1) requests page 2 for whatever text
		// is then in the box.
		if (requestPage == 0){
			page = 1;
		} else {
			page++;
		}

		this.lastKeyword = searchEdit.getText().toString();
		// A blank box sends no request.
		if (!StringUtils.isNotBlank(lastKeyword)){
			return;
		}

		// Saved on every request, including next-page loads.
		saveSearchHistory(lastKeyword);

		HttpCallback callback;
		HttpRequest request = new HttpRequest();
		request.resetStage();
		final Context context = this.context;
		// Uri.encode escapes the keyword so spaces and non-ASCII characters fit in the query
		// string.
		final String url = String.format(
				"http://api.ktvdaren.com/search?appid=%s&q=%s&p=%d&size=%d",
				"YOUR_APP_ID", Uri.encode(this.lastKeyword), page, PAGE_SIZE);

		// The response handler is created once and reused for every page.
		if (null == searchCallback) {
			searchCallback = new KTVSearchResponseHandler(this);							
		}
		callback = searchCallback;
		ApiClient.sendRequest(context, url, request, callback);
	}

	private HttpCallback searchCallback;
	
	@Override
	public final void onTextResult(String keyword) {
		// Shows the voice result with the cursor at the end and runs a fresh first-page search;
		// blank results are ignored.
		if (StringUtils.isNotBlank(keyword)) {
			searchEdit.setText(keyword);
			searchEdit.setSelection(keyword.length());
			saveSearchHistory(keyword);
			search(0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The voice button and the edit's clear icon swap places: voice while the box is blank,
		// the clear icon once it holds non-blank text.
		if (StringUtils.isNotBlank(s.toString())) {
			// 不空的时候隐藏voice，显示清空图标
			clearButton.setVisibility(View.GONE);
			searchEdit.setClearIconVisible(true);
		} else {
			// 空的时候显示voice
			clearButton.setVisibility(View.VISIBLE);
			searchEdit.setClearIconVisible(false);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter arrives as actionId 0 (EditorInfo.IME_NULL) and also searches; other actions
		// return false so the editor handles them.
		if ((EditorInfo.IME_ACTION_SEARCH == actionId) || actionId == 0){ // 搜索按钮
			saveSearchHistory(v.getText().toString());
			search(0);
			return true;
		}
		return false;
	}

	@Override
	public final boolean onTagClick(View view, String text) {
		// A tapped history tag fills the box and searches from page 1; the return value says
		// whether the tap was handled.
		if (StringUtils.isNotBlank(text)) {
			searchEdit.setText(text);
			searchEdit.setSelection(text.length());
			saveSearchHistory(text);
			search(0);
			return true;
		}
		return false;
	}

	/**
	 * Reports the current page and row count to the footer helper; a null adapter counts as zero
	 * rows.
	 */
	public final void updateLoadState() {
		loadState.onDataLoaded(true, page, resultAdapter == null ? 0: resultAdapter.getCount(), null);
	}

	synchronized protected void onDestroy() {
		// Releases the voice recognizer; it is still null if loadData never ran.
		super.onDestroy();
		if (null != voiceHelper) {
			voiceHelper.release();
		}
	}

}
