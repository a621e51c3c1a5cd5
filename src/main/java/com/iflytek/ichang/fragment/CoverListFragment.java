/*
 * Pages a list of works, laid out as rows of WorksInfo, into a pull-to-refresh list. The
 * addressType, mvTag and countUrlType arguments choose which request is sent. initViews reads back
 * the arguments that putArguments stored. initData builds the adapter over the shared tagMvList,
 * adds a tag header only under HostTagActivity, wires load-more and retry through
 * ListFooterAdapterHelper, and fires the first load. loadData is the single entry point for every
 * page; it refuses to start while a load is in flight, and all replies go to one
 * CoverListResultCallback bound to this fragment.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.ichang.activity.HostTagActivity;
import com.iflytek.ichang.activity.RecommendCoverActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.WorksRowHolder;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HostTagHeaderView;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.PullToRefreshSpecialListView;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.TouchListView;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class CoverListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Picks the request branch in loadData: the RecommendCoverActivity class name, "host_tag_type"
     * or "new_tag_type". Any other value, including null, sends nothing.
     */
    private String addressType; // 标示界面类型
    private String mvTag; // tag id
    /**
     * Read only on the host-tag branch, where it can swap the listMV endpoint for another one.
     */
    private String countUrlType;
    private ViewStub headerStub;
    private RecommendTagContent recommendTag;
    private View headerTip;
    HostTagHeaderView headerView;
    PullToRefreshSpecialListView pullListView;
    TouchListView listView;
    ListFooterAdapterHelper loadController;
    MultiTypeAdapter coverAdapter;
    /**
     * Each element is one displayed row holding several works, drawn by WorksRowHolder; the
     * adapter is built over this same list object.
     */
    List<List<WorksInfo>> tagMvList;
    /**
     * 1-based page number sent with each request; loadData resets it to 1 on refresh.
     */
    int page = 1;
    /**
     * When false, loadData still marks the footer as loading but sends no request.
     */
    public boolean canLoad = true;
    int foldPos;
    int unfoldPos;

    private FirstResultCallback responseListener = new CoverListResultCallback(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_cover_list;
    }
    @Override
    protected final void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.addressType = arguments.getString("addressType");
            this.mvTag = arguments.getString("mvTag");
            this.countUrlType = arguments.getString("countUrlType");
        }
    }

    /**
     * Must run before the fragment is attached, because Fragment.setArguments rejects an active
     * fragment. initViews reads back the same three keys.
     */
    public final void putArguments(String addressType, String mvTag, String countUrlType) {
        Bundle arguments = new Bundle();
        arguments.putString("addressType", addressType);
        arguments.putString("mvTag", mvTag);
        arguments.putString("countUrlType", countUrlType);
        setArguments(arguments);
    }

    /**
     * Takes effect on the next loadTagMvs call; requests already sent keep their endpoint.
     */
    public final void setCountUrlType(String countUrlType) {
        this.countUrlType = countUrlType;
    }

    /**
     * Can be called before initData: while headerStub is still null the tag is only stored, and
     * initData replays it once the stub exists. A ViewStub can be inflated only once, so this must
     * reach inflate at most once per header.
     */
    public final void showRecommendTag(RecommendTagContent recommendTag) {
        this.recommendTag = recommendTag;
        if (headerStub != null && recommendTag != null) {
            View headerStubView = headerStub.inflate();
            
            headerStubView.findViewById(R.id.layout_recommend_tag_header).setVisibility(View.INVISIBLE);
            View extendView = headerStubView.findViewById(R.id.iv_extend);
            extendView.setVisibility(View.INVISIBLE);
            View tvDescView = headerStubView.findViewById(R.id.tv_desc);
            tvDescView.setVisibility(View.INVISIBLE);
            headerStubView.findViewById(R.id.desc).setVisibility(View.INVISIBLE);
            TextView descView = (TextView) headerStubView.findViewById(R.id.desc);
            // An empty description removes the text view from the layout instead of leaving blank
            // space.
            if (EmptyUtils.isNotEmpty(recommendTag.desc)) {
                descView.setText(recommendTag.desc);
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void initData() {
        tagMvList = new ArrayList<List<WorksInfo>>();
        pullListView = (PullToRefreshSpecialListView) findView(R.id.pull_refresh_list);
        pullListView.setOnRefreshListener(new CoverListTouchRefreshListener(this));
        pullListView.setOnPullScrollListener(new CoverListScrollListener(this));
        this.listView = (TouchListView) pullListView.getRefreshableView();
        this.coverAdapter = new MultiTypeAdapter(getAppContext(), tagMvList);
        this.coverAdapter.registerType(WorksRowHolder.class);
        // The header exists only under HostTagActivity, and so does the scroll lock that loadData
        // applies through headerView; elsewhere headerView stays null.
        if (getHostActivity() instanceof HostTagActivity) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            headerView = new HostTagHeaderView(getHostActivity());
            headerTip = headerView.findViewById(R.id.pulldown_tip);
            headerTip.setVisibility(View.INVISIBLE);
            headerStub = (ViewStub) headerView.findViewById(R.id.recommend_description_stub);
            View findViewById = headerView.findViewById(R.id.fold);
            findViewById.setVisibility(View.INVISIBLE);
            showRecommendTag(recommendTag);
            // Added before setAdapter, because older ListView versions accept header views only
            // before an adapter is set. Passing false for isSelectable keeps the header out of
            // item clicks.
            this.listView.addHeaderView(headerView, null, false);
            listView.setScrollListener(new CoverListScrollHandler(this));
        }
        // Both load-more and the footer's retry click call back into this fragment.
        this.loadController = new ScrollDispatcher(new CoverListLoadMoreListener(this)).createListViewHelper(listView, coverAdapter);
        this.loadController.setFooterClickListener(new CoverListRetryClickListener(this));
        listView.setAdapter(coverAdapter);
        // Requests the first page without the refresh flag.
        loadData(false);
    }

    /**
     * Acts only when x is 0, using x as the list position and y as the pixel offset from the top.
     */
    public final void restoreScrollPosition(int x, int y) {
        if (x == 0 && listView != null) {
            listView.setSelectionFromTop(x, y);
        }
    }

    /**
     * The null check covers calls made before initData has built the helper.
     */
    public final void finishLoading() {
        if (loadController != null) {
            loadController.setState(LoadStatus.complete);
        }
    }

    public final void loadData(boolean isRefresh) {
        boolean sendRaw = true;
        // A second call while a request is pending is dropped, so scroll and refresh triggers
        // cannot load the same page twice.
        if (loadController != null && !loadController.isLoading()) {
            if (isRefresh) {
                this.page = 1;
            }
            loadController.setState(LoadStatus.load);
            if (canLoad) {
                // While the request runs, pull-to-refresh is disabled, and so is list scrolling
                // when a header is present.
                this.pullListView.setPullToRefreshEnabled(false);
                if (headerView != null) {
                    listView.setScrollDisabled(true);
                }
                if (RecommendCoverActivity.class.getName().equals(addressType)) {
                    HttpRequest httpRequest = new HttpRequest("listRecommendMV");
                    httpRequest.put("limit", Integer.valueOf(15));
                    httpRequest.put("page", Integer.valueOf(page));
                    // Raw sending applies only to page 1; for example, page 3 sends limit 15, page
                    // 3 and sendRaw false.
                    if (page != 1) {
                        sendRaw = false;
                    }
                    httpRequest.setSendRaw(sendRaw);
                    ApiClient.sendRequest(getAppContext(), httpRequest, isRefresh, this.responseListener);
                } else if ("host_tag_type".equals(addressType)) {
                    loadTagMvs(false, isRefresh);
                } else if ("new_tag_type".equals(addressType)) {
                    loadTagMvs(true, isRefresh);
                }
            }
        }
    }

    /**
     * Builds the paged tag request. New tags always use listMV ordered by createAt. Hot tags
     * default to listMV ordered by hot, unless countUrlType names listHotTagMV or
     * listRecommendTagMV. For example, isNew false, countUrlType "listRecommendTagMV" and page 2
     * give listRecommendTagMV with limit 15, page 2, tag mvTag, order hot and sendRaw false.
     */
    private void loadTagMvs(boolean isNew, boolean isRefresh) {
        HttpRequest httpRequest = new HttpRequest("listMV");
        if (!isNew && countUrlType != null) {
            if ("listHotTagMV".equals(countUrlType)) {
                httpRequest = new HttpRequest("listHotTagMV");
            } else if ("listRecommendTagMV".equals(countUrlType)) {
                httpRequest = new HttpRequest("listRecommendTagMV");
            }
        }
        httpRequest.put("limit", Integer.valueOf(15));
        httpRequest.put("page", Integer.valueOf(page));
        httpRequest.put("tag", mvTag);
        httpRequest.put("order", isNew ? "createAt" : "hot");
        httpRequest.setSendRaw(page == 1);
        ApiClient.sendRequest(getAppContext(), httpRequest, isRefresh, responseListener);
    }

    @Override
    protected final void initListeners() {
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
    }
}
