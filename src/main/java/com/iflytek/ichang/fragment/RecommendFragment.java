/*
 * Runs the recommend tab: a pull-to-refresh list whose header holds a banner gallery.
 * requestRanking fetches banners and is guarded by isRecommendLoading. loadPage fetches ranked
 * works page by page and is guarded by isLoading, with a refresh resetting page to 1. Refresh,
 * retry, banner-click and result callbacks each hold this fragment and work on its package-private
 * lists, flags and adapter.
 */
package com.iflytek.ichang.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.domain.PopularityRankOfCountryTitle;
import com.iflytek.ichang.domain.RecommendTag;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.gallery.AdvGallery;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment {
	boolean					isRecommendLoading	= false;
	int						page				= 1;
	PullToRefreshListView	pullRefreshList;
	private PullToRefreshBase.OnRefreshListener<ListView>	refreshListener;
	ListView listView;
	List<Object> rankItems, items;
	List<BannerInfo>		banners;
	AdvGallery bannerGallery;
	MultiTypeAdapter adapter;
	ListFooterAdapterHelper listStateView;
	KRoomAuthorityManager	roomAuthorityManager;
	boolean isLoading;

	@Override
	protected int getLayoutId() {
		return R.layout.recommend_fragment_roombilllist;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initViews() {
		View headView = LayoutInflater.from(getAppContext()).inflate(R.layout.recommend_banner_layout, null);

		bannerGallery = (AdvGallery) headView.findViewById(R.id.bannerGallery);
		FrameLayout.LayoutParams galleryLP = (FrameLayout.LayoutParams) bannerGallery.getLayoutParams();
		galleryLP.width = FrameLayout.LayoutParams.MATCH_PARENT;
		ScreenMetrics screenMetrics = ScreenMetrics.getInstance(getHostActivity());
		int screenWidth = screenMetrics.getScreenWidth();
		// Height is 40% of the screen width; a 1080 px screen gives a 432 px gallery.
		galleryLP.height = (int) (screenWidth / 2.5f);
		bannerGallery.setLayoutParams(galleryLP);

		pullRefreshList = (PullToRefreshListView) findView(R.id.recommend_list);
		listView = pullRefreshList.getRefreshableView();
		// Added with isSelectable false, so the banner header is never selectable as a list item.
		this.listView.addHeaderView(headView, null, false);
		ScrollDispatcher scrollDispatcher = new ScrollDispatcher(new RecommendRefreshListener(this));
		this.listStateView = scrollDispatcher.createListViewHelper(listView, this.adapter);
		this.listStateView.setFooterClickListener(new RecommendRetryClickListener(this));
	}

	@Override
	protected void initData() {
		banners = new ArrayList<BannerInfo>();
		items = new ArrayList<Object>();
		rankItems = new ArrayList<Object>();

		// The adapter is created 200 ms later from the list's post queue (the gallery sits in a
		// header, which is not attached before the list has an adapter), so the helper made in
		// initViews receives the adapter field before it is set.
		listView.postDelayed(new RecommendAdapterInitializer(this), 200);
	}

	@Override
	protected void initListeners() {
		bannerGallery.setOnItemClickListener(new RecommendBannerClickListener(this));
		PullToRefreshListView pullToRefreshListView = this.pullRefreshList;
		// Built once and reused if initListeners runs again.
		if (refreshListener == null) {
			refreshListener = new RecommendPullRefreshListener(this);
		}
		pullToRefreshListView.setOnRefreshListener(refreshListener);
	}

	/** 切换到顶部 */
	public final void scrollToTop() {
		if (listView != null)
			listView.setSelection(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (EmptyUtils.isNotEmpty(banners) && bannerGallery != null) {
			// The gallery auto-plays only while resumed and only once banners exist; onPause stops
			// it.
			bannerGallery.start();
			if (banners.size() == 0) {
				requestRanking();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerGallery != null) {
			bannerGallery.stop();
		}
	}

	/** 请求推荐 */
	final void requestRanking() {
		// Nothing in this method clears the flag, so the banner callback has to reset it before
		// another banner request can go out.
		if (!isRecommendLoading) {
			isRecommendLoading = true;
			HttpRequest request = new HttpRequest(ApiUrls.listBannerApi);
			request.put("limit", 100);
			request.put("page", 1);
			request.setSendRaw(true);
			String province = UserAddress.getMyAddress().province;
			if (StringUtils.isNotBlank(province))
				province = province.split("省")[0];// 省份去掉"省"字
			request.put("province", province == null ? "" : province);
			request.put("cityCode", UserAddress.getMyAddress().cityCode);
			ApiClient.sendRequest(getAppContext(), request, new RecommendBannerResultCallback(this));
		}
	}

	synchronized void loadPage(boolean isRefresh) {
		// isLoading is never cleared in this method, so while a page is in flight further calls,
		// including refreshes, are ignored.
		if (!isLoading) {
			this.isLoading = true;
			this.listStateView.setState(LoadStatus.load);
			if (isRefresh) {
				// A refresh restarts at page 1 and is the only case sent raw; a load-more call
				// keeps the current page value.
				page = 1;
			}
			HttpRequest request = new HttpRequest(ApiUrls.opusRankingListApi);
			request.put("limit", 21);
			request.put("page", page);
			request.put("isNew", false);
			request.setSendRaw(isRefresh);
			ApiClient.sendRequest(getAppContext(), request, new RecommendListResultCallback(this, isRefresh));
		}
	}

	/** 在列表中加入推荐标签与全国人气榜标题 */
	void addRankTitleItems() {
		RecommendTag tag = new RecommendTag();
		// Each call appends both entries to rankItems and then copies all of rankItems into items,
		// so a second call adds four entries to items.
		rankItems.add(tag);
		PopularityRankOfCountryTitle title = new PopularityRankOfCountryTitle();
		title.name = "全国人气榜";
		rankItems.add(title);
		items.addAll(rankItems);
	}

	/** 按需创建房间权限管理 */
	KRoomAuthorityManager getRoomAuthorityManager() {
		// Created lazily, so each fragment holds at most one manager and it is built only when
		// first needed.
		if (roomAuthorityManager == null) {
			roomAuthorityManager = new KRoomAuthorityManager();
		}
		return roomAuthorityManager;
	}
}
