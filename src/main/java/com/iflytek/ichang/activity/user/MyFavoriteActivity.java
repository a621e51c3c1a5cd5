/*
 * Lists the signed-in user's favourite works in a pull-to-refresh list, 20 per page, with a footer
 * for loading more and a hint view for the no-network state. A pull, a footer tap, a hint tap and
 * each resume all lead to requestFavorites. That method shares page and the footer helper with
 * FavoriteListCallback. When the screen is destroyed it asks the server for the user's own details
 * once more.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.listitem.WorksCardHolder;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends TitleBaseActivity {
	// 我的收藏
	PullToRefreshListView pullListView;
	private ListView listView;
	MultiTypeAdapter adapter;
	List<Object> items;
	BaseHintView hintView;
	ListFooterAdapterHelper loadingView = null;
	private ScrollDispatcher loaderFactory = null;
	/**
	 * Next page to request; requestFavorites resets it to 1 on refresh.
	 */
	int page = 1;
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

    public static void launch(Context context) {
		context.startActivity(new Intent(context, MyFavoriteActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_myfavorite;
	}

	@Override
	protected void initViews() {
		setTitleText("我的收藏");
		pullListView = (PullToRefreshListView) findView(R.id.listView);
        listView = pullListView.getRefreshableView();
		hintView = (BaseHintView) findView(R.id.hintView);
	}

	@Override
	protected void loadData() {
		items = new ArrayList<Object>();
		adapter = new MultiTypeAdapter(this, items);
		adapter.registerTypeAt(R.layout.worksitem_img, WorksCardHolder.class);
		loaderFactory = new ScrollDispatcher(new MyFavoriteRetryCallback(this));
		loadingView = loaderFactory.createListViewHelper(listView, adapter);
		listView.setAdapter(adapter);
        requestFavorites(true);
	}

	@Override
	protected void bindListeners() {
        // The refresh listener is built on the first bind and reused afterwards.
        pullListView.setOnRefreshListener(refreshListener == null ? refreshListener = new MyFavoriteRefreshListener(this) : refreshListener);
		loadingView.setFooterClickListener(new MyFavoriteLoadClickListener(this));
		hintView.bindStateListener(HintType.NO_NETWORK, new MyFavoriteRefreshClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Runs on every resume, so the list reloads from page 1 each time the screen returns. On
        // first start loadData has already sent a page-1 request, and the page-1 rule in
        // requestFavorites lets this one through too.
        requestFavorites(true);
	}

	@Override
	protected synchronized void onDestroy() {
		
		try {
			// Uses the application context because the activity is being torn down; any exception
			// from the call is swallowed, so super.onDestroy still runs.
			UserManager.getInstance().requestMySelfDetails(getApplicationContext(), new FavoriteUserInfoCallback(this));
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}

	void requestFavorites(boolean isRefresh) {
		// Nothing is sent, and the hint view is left as it is, when no user is logged in.
		if (UserManager.getInstance().isLogin()) {
			int userId = UserManager.getInstance().getCurUser().getId();
			hintView.showState(HintType.GONE);
			// A load in progress blocks only the requests made while page is past 1. For example,
			// with page 3 loading a pull refresh returns here, while with page 1 loading a new
			// request proceeds.
			if (loadingView.isLoading() && page != 1)
				return;
			// The reset comes after the guard, so the guard sees the page of the load that is
			// still running.
			if (isRefresh)
				page = 1;
			loadingView.setState(LoadStatus.load);
			HttpRequest request = new HttpRequest(ApiUrls.listFavoriteMvApi);
			request.put("uid", userId);
			request.put("page", page);
			request.put("limit", 20);
			// Raw sending follows the refresh flag, not the page number.
			request.setSendRaw(isRefresh);
			ApiClient.sendRequest(getApplicationContext(), request, new FavoriteListCallback(this,isRefresh));
		}
	}

}
