/*
 * Lists star chorus songs page by page with no login check. The "mode" argument, default 1, is
 * passed to ChorusSongHolder when it is registered with the adapter. onResume requests the first
 * page when the list is empty. Pull-to-refresh, the footer reload tap, the retry listener and the
 * no-network hint each route back into fetchStars. Responses go to ChorusStarResultCallback
 * together with the refresh flag.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ChorusSongHolder;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ttk.chang.R;

public class ChorusStarFragment extends BaseFragment
{
    PullToRefreshListView listView;
    private ListView contentList;
    ListFooterAdapterHelper pageLoader = null;
    com.iflytek.ichang.adapter.MultiTypeAdapter adapter;
    /**
     * Stays 1 when the arguments carry no "mode" key.
     */
    private int mode = 1;
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
    List<Object> items;
    BaseHintView hintView;
    private ScrollDispatcher loaderFactory;
    int page = 1;

    public static ChorusStarFragment newInstance(int mode)
    {
        ChorusStarFragment fragment = new ChorusStarFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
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
        this.adapter.registerTypeWithArgs(ChorusSongHolder.class, this.mode);
        this.loaderFactory = new ScrollDispatcher(new ChorusStarRetryListener(this));
        this.pageLoader = this.loaderFactory.createListViewHelper(this.contentList, this.adapter);
        this.pageLoader.setFooterClickListener(new ChorusStarReloadClickListener(this));
        this.contentList.setAdapter(this.adapter);
    }

    @Override
    protected final void initListeners()
    {
        PullToRefreshListView pullListView = this.listView;
        // Created once and kept, so later runs of initListeners reattach the same listener.
        if (this.refreshListener == null) {
            this.refreshListener = new ChorusStarRefreshListener(this);
        }
        pullListView.setOnRefreshListener(this.refreshListener);
        this.hintView.setNoNetworkListener(new ChorusStarRefreshClickListener(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only an empty list triggers a load, so items that are already loaded survive a resume.
        if (this.items.size() == 0) {
            fetchStars(true);
        }
    }

    /**
     * Hides the hint, then proceeds when no load is running, or when the page is 1 even during a
     * load. Example: page 4 is loading, so the call is skipped; page 1 is loading, so it is sent
     * again.
     */
    void fetchStars(boolean refresh) {
        this.hintView.showState(HintType.GONE);
        if ((!this.pageLoader.isLoading()) || (this.page == 1)) {
            if (refresh) {
                this.page = 1;
            }
            this.pageLoader.setState(LoadStatus.load);
            HttpRequest request = new HttpRequest(ApiUrls.starSongListApi);
            // Requests up to 20 items for the current page number.
            request.put("page", this.page);
            request.put("limit", 20);
            // The refresh flag goes both to setSendRaw and to the callback.
            request.setSendRaw(refresh);
            ApiClient.sendRequest(getAppContext(), request, new ChorusStarResultCallback(this, refresh));
        }
    }
}
