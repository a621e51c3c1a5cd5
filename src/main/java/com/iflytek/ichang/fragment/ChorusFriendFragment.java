/*
 * Lists friends' chorus songs page by page and requires a logged-in user. The "mode" argument,
 * default 1, is passed to ChorusSongItem when it is registered with the adapter. onResume requests
 * the first page when the list is empty. Pull-to-refresh, the footer, the retry listener and the
 * no-network hint each call back into fetchFriends. The hint view also offers a login action and a
 * song-selection action. Responses go to ChorusFriendResultCallback, which is told whether the
 * request was a refresh.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ChorusSongItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ttk.chang.R;

public class ChorusFriendFragment extends BaseFragment
{
    PullToRefreshListView listView;
    private ListView contentList;
    ListFooterAdapterHelper pageLoader = null;
    com.iflytek.ichang.adapter.MultiTypeAdapter adapter;
    /**
     * Stays 1 when the arguments carry no "mode" key.
     */
    int mode = 1;
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
    List<Object> items;
    BaseHintView hintView;
    private ScrollDispatcher loaderFactory;
    int page = 1;

    public static ChorusFriendFragment newInstance(int mode)
    {
        ChorusFriendFragment friendFragment = new ChorusFriendFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        friendFragment.setArguments(args);
        return friendFragment;
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState)
    {
        super.onRestoreState(savedInstanceState);
        // Reads mode from the arguments, not from the saved bundle, just as initData does.
        if ((getArguments() != null) && 
            (getArguments().containsKey("mode")))
            this.mode = getArguments().getInt("mode", 1);
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected final void initViews()
    {
        this.listView = ((PullToRefreshListView)findView(R.id.listView));
        this.contentList = ((ListView)this.listView.getRefreshableView());
        this.hintView = ((BaseHintView)findView(R.id.baseHintView));
        this.hintView.setBackgroundColor(getResources().getColor(R.color.c13));
    }

    @Override
    protected final void initData()
    {
        if ((getArguments() != null) && 
            (getArguments().containsKey("mode")))
            this.mode = getArguments().getInt("mode", 1);
        // The adapter receives this same list; onResume checks its size to decide whether to load.
        this.items = new ArrayList();
        this.adapter = new com.iflytek.ichang.adapter.MultiTypeAdapter(getAppContext(), this.items);
        this.adapter.registerTypeWithArgs(ChorusSongItem.class, this.mode);
        this.loaderFactory = new ScrollDispatcher(new ChorusFriendRetryListener(this));
        this.pageLoader = this.loaderFactory.createListViewHelper(this.contentList, this.adapter);
        this.pageLoader.setFooterClickListener(new ChorusFriendRetryClick(this));
        this.contentList.setAdapter(this.adapter);
    }

    @Override
    protected final void initListeners()
    {
        PullToRefreshListView pullListView = this.listView;
        // Created once and kept, so later runs of initListeners reattach the same listener.
        if (this.refreshListener == null) {
            this.refreshListener = new ChorusFriendRefreshListener(this);
        }
        pullListView.setOnRefreshListener(this.refreshListener);
        this.hintView.setNoNetworkListener(new ChorusFriendRefreshClick(this));
        this.hintView.bindStateListener(HintType.NOT_LOGIN_CHORUS_FRIEND, new ChorusFriendLoginClick(this));
        this.hintView.bindStateListener(HintType.NO_CHORUS_FRIEND, new ChorusFriendSelectSongClick(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only an empty list triggers a load here, so returning to the screen with items keeps
        // them without a new request.
        if (this.items.size() == 0)
            fetchFriends(true);
    }

    /**
     * If the user is not logged in, this only shows the login hint and sends no request. Otherwise
     * it proceeds when no load is running, or when the page is 1 even during a load. Example: page
     * 3 is loading, so any call is skipped; page 1 is loading, so the call proceeds.
     */
    void fetchFriends(boolean refresh) {
        if (!UserManager.getInstance().isLogin()) {
            this.hintView.showState(HintType.NOT_LOGIN_CHORUS_FRIEND);
        } else {
            this.hintView.showState(HintType.GONE);
            if ((!this.pageLoader.isLoading()) || (this.page == 1)) {
                if (refresh) {
                    this.page = 1;
                }
                this.pageLoader.setState(LoadStatus.load);
                HttpRequest request = new HttpRequest(ApiUrls.friendChorusListApi);
                // Requests up to 20 items for the current page and user id.
                request.put("page", this.page);
                request.put("uid", UserManager.getInstance().getCurUser().getId());
                request.put("limit", 20);
                // The refresh flag goes both to setSendRaw and to the callback.
                request.setSendRaw(refresh);
                ApiClient.sendRequest(getAppContext(), request, new ChorusFriendResultCallback(this, refresh));
            }
        }
    }
}
