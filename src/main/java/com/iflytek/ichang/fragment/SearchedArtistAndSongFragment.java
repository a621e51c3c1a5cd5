/*
 * Searches songs and artists by keyword and shows paged results in a pull-to-refresh list with a
 * load-more footer. extraArgs gives the keyword at index 0, the mode at 1, a changed flag at 2,
 * the search mode at 3 and an optional hot flag at 4. loadPage either starts over at page 1 or
 * moves to the next page. It sends the keyword, page, limit 10, search mode and hot flag to the
 * API named by getApiName, with the reply going to SearchedArtistAndSongResultCallback.
 * notifyLoadComplete reports the page and item count to the footer. In mode 4 a bar with a finish
 * button shows the selected song count and opens song selection.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.KTVRoomSongEditActivity;
import com.iflytek.ichang.adapter.AdapterListener;
import com.iflytek.ichang.adapter.SongArtistAdapter;
import com.iflytek.ichang.domain.ArtistAndSongInfo;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询相关歌手和歌曲
 */
public class SearchedArtistAndSongFragment extends BaseFragment implements OnClickListener {
	public static final String TAG = SearchedArtistAndSongFragment.class.getSimpleName();

	/**
	 * -1 means no search mode; onResume loads nothing while it stays -1.
	 */
	protected int searchMode = -1;
	protected boolean hotSearch = false;
	protected PullToRefreshListView pullListView;
	protected View emptyContainer;
	/**
	 * 歌曲列表
	 */
	protected List<ArtistAndSongInfo> songList;
	protected int page;
	protected String keyword;
	protected ListView listView;
	protected SongArtistAdapter songAdapter;
	/**
	 * 下拉加载辅助类
	 */
	protected ListFooterAdapterHelper loadMoreHelper;

	protected ViewStub stubView;
	protected BaseHintView hintView;

	protected Button finishButton = null;
	protected int mode = 1;

	/**
	 * 加载下一页
	 */
	void loadNextPage() {
		// Pull-to-refresh is turned off and the footer shows loading first. Page index 1 makes
		// loadPage move one page on: after page 1 the request asks for page 2.
		pullListView.setPullToRefreshEnabled(false);
		showLoading();
		if (extraArgs != null) {
			keyword = (String) getExtraArgs()[0];
			searchMode = (Integer) getExtraArgs()[3];
			hotSearch = getExtraArgs().length > 4 ? (Boolean) getExtraArgs()[4] : false;
		}
		if (StringUtils.isNotBlank(keyword)) {
			loadPage(keyword, 1, searchMode);
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_search_result;
	}

	@Override
	protected final void initViews() {
		pullListView = (PullToRefreshListView) findView(R.id.lv_song_search_pull);
		stubView = (ViewStub) findView(R.id.ksong_bar);
		hintView = (BaseHintView) findView(R.id.view_hint);
		listView = pullListView.getRefreshableView();
		pullListView.setPullToRefreshEnabled(false);
		// Footer retries go to SearchedArtistAndSongRetryListener and footer clicks to
		// SearchedArtistAndSongClickListener.
		loadMoreHelper = new ScrollDispatcher(new SearchedArtistAndSongRetryListener(this)).createListViewHelper(listView, songAdapter);

		loadMoreHelper.setFooterClickListener(new SearchedArtistAndSongClickListener(this));
		page = 1;
		if (extraArgs != null) {
			// The mode must be read before initAdapter, since the adapter is built with it.
			mode = (Integer) getExtraArgs()[1];
		}
		initAdapter();
		listView.setAdapter(songAdapter);
		if (this.mode == 4) {
			stubView.inflate();
			finishButton = (Button) findView(R.id.bt_ok);
			updateFinishButton();
		}
	}

	@Override
	protected final void onRestoreState(Bundle savedInstanceState) {
		mode = savedInstanceState.getInt("mMode", 1);
		keyword = savedInstanceState.getString("mWordInEditText");
		searchMode = savedInstanceState.getInt("mSearchMode");
		hotSearch = savedInstanceState.getBoolean("mIsHotSearch");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mMode", mode);
		outState.putString("mWordInEditText", keyword);
		outState.putInt("mSearchMode", searchMode);
		outState.putBoolean("mIsHotSearch", hotSearch);
	}

	/**
	 * Both are made only when still null, so a subclass can set its own list or adapter first.
	 */
	protected void initAdapter() {
		if (songList == null) {
			songList = new ArrayList<ArtistAndSongInfo>();
		}
		if (songAdapter == null) {
			songAdapter = new SongArtistAdapter(getHostActivity(), songList, mode, createAdapterListener());
		}
	}

	protected final void updateFinishButton() {
		// With 0 selected the button shows a plain label and the disabled color; with 3 it reads
		// "完成（3）" and uses the selector background.
		int count = IchangApplication.getInstance().getSongCount();
		if (count == 0) {
			finishButton.setText(String.format("完成", count));
			finishButton.setBackgroundColor(getResources().getColor(R.color.KROOM_SONG_FINISH_DISABLE));
		} else {
			finishButton.setText(String.format("完成（%d）", count));
			finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bt_ok));
		}
	}

	protected final AdapterListener createAdapterListener() {
		return new SearchedSongSelectListener(this);
	}

	@Override
	protected final void initData() {
		if (extraArgs != null) {
			keyword = (String) getExtraArgs()[0];
			// A null search mode becomes -1, and an array without index 4 means not a hot search.
			searchMode = (Integer) getExtraArgs()[3] != null ? (Integer) getExtraArgs()[3] : -1;
			hotSearch = getExtraArgs().length > 4 ? (Boolean) getExtraArgs()[4] : false;
			songAdapter.setKeyword(keyword);// 设置搜索关键字
		}
		// Clearing firstLoad here sends later resumes through the changed and empty-list check;
		// the first resume still loads because the list is empty then.
		if (StringUtils.isNotBlank(keyword) && searchMode != -1) {
			firstLoad = false;
		}
	}

	private boolean firstLoad = true;

	@Override
	public void onResume() {
		super.onResume();
		boolean changed;
		if (extraArgs != null) {
			changed = (Boolean) getExtraArgs()[2];
			String newWord = (String) getExtraArgs()[0];
			// The same keyword as before is not a change, so a resume with a filled list and an
			// unchanged word skips the reload.
			if (newWord.equals(keyword)) {
				changed = false;
			}
			keyword = newWord;
			searchMode = (Integer) getExtraArgs()[3] != null ? (Integer) getExtraArgs()[3] : -1;
			hotSearch = getExtraArgs().length > 4 ? (Boolean) getExtraArgs()[4] : false;
			songAdapter.setKeyword(keyword);// 设置搜索关键字
		} else {
			changed = false;
		}
		// A load runs when firstLoad is still set, when the keyword changed, or when the list is
		// empty; otherwise the shown results are kept.
		if (StringUtils.isNotBlank(keyword) && searchMode != -1) {
			// 避免重复加载一次
			if (firstLoad) {
				firstLoad = false;
			} else if (!changed) {
				if (songAdapter != null && !songAdapter.isEmpty())
					return;
			}
			loadPage(keyword, 0, searchMode);

		}
	}

	/**
	 * 无查询结果点击事件监听器
	 */
	private View.OnClickListener emptyClickListener = new FeedbackClickListener(this);

	@Override
	protected final void initListeners() {
		hintView.bindStateListener(HintType.NO_SONG_ARTIST_SEARCH_RESULT, emptyClickListener);
		if (this.mode == 4) {
			finishButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the finish button does anything here.
		if (emptyContainer != view && finishButton == view) {
			KTVRoomSongEditActivity.launchSelectSongs(getHostActivity());
		}
	}

	/**
	 * Page index 0 clears the items and sets page to 1; any other index adds one to page, so page
	 * 2 becomes 3. The hint and empty view are hidden before each request.
	 */
	private void loadPage(String keyword, int pageIndex, int searchMode) {
		boolean isHot = hotSearch;
		hintView.showState(HintType.GONE);
		pullListView.setEmptyView((View) null);
		if (pageIndex == 0) {
			songAdapter.clearItems();
			page = 1;
		} else {
			++page;
		}
		showLoading();
		HttpRequest req = new HttpRequest(getApiName(), isHotSearch());
		req.put("keyword", keyword);
		req.put("page", page);
		req.put("limit", 10);
		req.put("searchMode", searchMode);
		// The hot flag comes from the hotSearch field, apart from the isHotSearch value given to
		// the request constructor.
		req.put("isHotSearch", isHot);
		ApiClient.sendRequest(getHostActivity(), req, null, null, new SearchedArtistAndSongResultCallback(this));
	}
	
	protected String getApiName() {
		return "searchSongAndArtist";
	}

	protected boolean isHotSearch() {
		return false;
	}

	final void showLoading() {
		// The footer is not set to loading again while it already is.
		if (!loadMoreHelper.isLoading()) {
			loadMoreHelper.setState(LoadStatus.load);
		}
	}

	protected final void notifyLoadComplete() {
		if (loadMoreHelper != null) {
			// A null adapter counts as zero items.
			loadMoreHelper.onDataLoaded(true, page, songAdapter == null ? 0 : songAdapter.getCount(), null);
		}
	}

}
