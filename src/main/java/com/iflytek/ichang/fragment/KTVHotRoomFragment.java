/*
 * Shows a paged list of KRoom entries loaded with "kRoomList" requests. It has two modes: a browse
 * mode with pull-to-refresh, and a search mode that starts from a keyword and a first page
 * supplied by the caller. The page field drives loading: reloadRooms sets it to 1, requestRooms
 * sends it, and handleRoomListResult replaces the list on page 1 or appends later pages, then
 * advances the counter. setupAdapter pairs the adapter with a footer helper that asks for further
 * pages while scrolling. onResume and onActivityResult decide when to reload, using the host
 * activity's refresh flags and the id of the logged-in user.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ExtendedPullToRefreshListView;
import com.iflytek.ichang.activity.KTVRoomMainActivity;
import com.iflytek.ichang.adapter.RoomListAdapter;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

public class KTVHotRoomFragment extends BaseFragment {
    private static final String LOG_TAG = KTVHotRoomFragment.class.getSimpleName();

    /**
     * Pull-to-refresh wrapper; innerListView is its refreshable ListView, which holds the adapter
     * and receives item clicks.
     */
    ExtendedPullToRefreshListView listView;
    private ListView innerListView;
    /**
     * Footer helper created in setupAdapter, so it is null until the first adapter exists; every
     * use checks for null.
     */
    ListFooterAdapterHelper loadingView;
    /**
     * Inflated once in initViews and reused for the no-rooms, no-network and empty-search states;
     * it is attached through listView.setEmptyView.
     */
    RelativeLayout emptyView;
    ImageView emptyIcon;
    TextView emptyText;
    Button retryButton;

    RoomListAdapter adapter;
    private String keyword; // 搜索关键字
    private List<KRoom> rooms; // 搜索结果

    KRoomAuthorityManager authorityManager;

    /**
     * Number of the next page to request. It is 0 until a reload sets 1 and grows after each
     * non-cached success; search sets 2 because the caller already supplied page 1.
     */
    int page = 0;

    /**
     * Set by newInstance or search(); disables pull-to-refresh and the reloads done in onResume,
     * and survives through the saved instance state.
     */
    private boolean searchMode = false;
    private com.handmark.pulltorefresh.library.i pullListener = null;
    /**
     * Id of the user the list was last loaded for, -1 when none; onResume compares it with the
     * current user to reload after a login change.
     */
    private int loginUid = -1;

    /**
     * Restarts from page 1 with the page listener variant rather than the first-page loading one.
     */
    static void reloadFirstPage(KTVHotRoomFragment fragment) {
        fragment.reloadRooms(false);
    }

    // 处理K房列表请求结果
    static void handleRoomListResult(KTVHotRoomFragment fragment, HttpResponse result) {
        // A page value of 1 means this response answers a reload, so the pull indicator is closed
        // before the result is processed.
        if (1 == fragment.page) {
            fragment.listView.onRefreshComplete();
        }
        // Responses with any other tag are ignored.
        if ("kRoomList".equals((String) result.tag)) {
            if (200 == result.result.status) {
                List pageRooms = result.result.getListBody(KRoom.class);
                // Page 1 replaces the shown rooms: appendRooms creates the adapter or swaps its
                // contents. Later pages are added to the existing rooms.
                if (1 == fragment.page) {
                    fragment.appendRooms(pageRooms);
                } else if (fragment.adapter == null) {
                    fragment.setupAdapter(pageRooms);
                } else {
                    fragment.adapter.appendRooms(pageRooms);
                }
                // The footer gets the page and the total count; with 10 rooms from page 1 and 10
                // from page 2 it is told 20.
                if (fragment.loadingView != null) {
                    fragment.loadingView.onDataLoaded(true, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount(), null);
                }
                // A cached response leaves page unchanged, so the next request asks for the same
                // page again.
                if (!result.fromCache) {
                    fragment.page++;
                }
            } else if (result.result.isNotData()) {
                if (1 == fragment.page) {
                    if (fragment.adapter != null && !fragment.adapter.isEmpty()) {
                        fragment.adapter.clearRooms();
                    }
                    fragment.showEmptyState();
                } else if (fragment.loadingView != null) {
                    fragment.loadingView.onDataLoaded(false, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount(), null);
                }
            } else if (!NetworkUtils.isNetworkAvailable(fragment.getAppContext())) {
                if (1 == fragment.page) {
                    if (fragment.adapter != null && !fragment.adapter.isEmpty()) {
                        ToastUtil.showShortToast(R.string.state_network_unavailable);
                    } else {
                        fragment.emptyIcon.setImageResource(R.drawable.ico_no_network);
                        fragment.emptyText.setText(R.string.no_network);
                        fragment.retryButton.setOnClickListener(new HotRoomReloadClickListener(fragment));
                        fragment.listView.setEmptyView(fragment.emptyView);
                    }
                } else {
                    fragment.showError();
                    ToastUtil.showShortToast(R.string.state_network_unavailable);
                }
            } else if (1 == fragment.page) {
                if (fragment.adapter != null && !fragment.adapter.isEmpty()) {
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                } else {
                    fragment.showEmptyState();
                }
            } else {
                fragment.showError();
                ToastUtil.showShortToast(R.string.tip_request_failed);
            }
        }
    }

    /**
     * Creates the manager on first use and caches it on the fragment.
     */
    static KRoomAuthorityManager getAuthorityManager(KTVHotRoomFragment fragment) {
        if (fragment.authorityManager == null) {
            fragment.authorityManager = new KRoomAuthorityManager();
        }
        return fragment.authorityManager;
    }

    /**
     * Requests whatever page currently holds, using the page listener variant.
     */
    static void requestNextPage(KTVHotRoomFragment fragment) {
        fragment.requestRooms(false);
    }

    /**
     * Factory for search mode. rooms is shown by initData once views exist, and pullListener is
     * passed to setPullCheck in initListeners.
     */
    public static KTVHotRoomFragment newInstance(String keyword, List<KRoom> rooms, com.handmark.pulltorefresh.library.i pullListener){
        KTVHotRoomFragment fragment = new KTVHotRoomFragment();
        fragment.keyword = keyword;
        fragment.rooms = rooms;
        fragment.searchMode = true;
        fragment.pullListener = pullListener;
        return fragment;
    }

    /**
     * Applies a new search to a fragment whose views already exist, because showNoRooms touches
     * emptyIcon. Non-empty results replace the list; empty results clear it and show the
     * empty-search tip. Page 2 makes the next load-more continue this keyword.
     */
    public final void search(String keyword, List<KRoom> rooms) {
        this.keyword = keyword;
        this.rooms = rooms;
        this.searchMode = true;
        if (this.adapter != null) {
            if (this.rooms != null && !this.rooms.isEmpty()) {
                this.appendRooms(this.rooms);
            } else {
                this.adapter.clearRooms();
                this.showNoRooms();
            }
        } else {
            // Without an adapter, one is created from the results (possibly null). The
            // empty-search view is registered as the list's empty view, so it shows only while the
            // list has no items.
            this.setupAdapter(this.rooms);
            this.showNoRooms();
        }
        this.page = 2;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("searchMode", searchMode);
            outState.putInt("mCurLoginUid", loginUid);
        }
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            // Each key is checked, so a bundle without it keeps the field's default.
            if (savedInstanceState.containsKey("mCurLoginUid")) {
                loginUid = savedInstanceState.getInt("mCurLoginUid");
            }

            if (savedInstanceState.containsKey("searchMode")) {
                searchMode = savedInstanceState.getBoolean("searchMode");
            }
        }
    }

    @Override
    protected final void initViews() {
        listView = (ExtendedPullToRefreshListView) findView(R.id.hot_room_ptr_list);
        innerListView = (ListView) listView.getRefreshableView();
        // Inflated without a parent; it appears only once handed to listView.setEmptyView.
        emptyView = (RelativeLayout) LayoutInflater.from(getAppContext()).inflate(
                R.layout.ptr_empty_view, null);
        emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        retryButton = (Button) emptyView.findViewById(R.id.retry_button);
    }

    @Override
    protected final void initData() {
        // Search mode shows the preset rooms and continues from page 2. Browse mode records the
        // user and creates an empty adapter; the first request then comes from onResume because
        // the adapter is empty.
        if (searchMode) {
            if (rooms != null && !rooms.isEmpty()) {
                this.appendRooms(rooms);
                page = 2;
            } else {
                showNoRooms();
            }
        } else {
            if(UserManager.getInstance().isLogin()){
                loginUid = UserManager.getInstance().getCurUser().getId();
            }
            setupAdapter(null);
        }
    }

    @Override
    protected final void initListeners() {
        // In the no-network case, handleRoomListResult later replaces this listener on the same
        // button.
        retryButton.setOnClickListener(new HotRoomRetryClickListener(this));
        innerListView.setOnItemClickListener(new HotRoomItemClickListener(this));

        // Search mode turns pull-to-refresh off and hands pullListener to setPullCheck; only
        // browse mode gets a refresh listener.
        if (searchMode) {
            listView.setPullToRefreshEnabled(false);
            listView.setPullCheck(pullListener);
        } else {
            listView.setOnRefreshListener(new HotRoomRefreshListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Code 4114 reloads this list and flags the tabs, and 4113 or
        // 4112 only flag the tabs. Code 257 with a returned "kroom" and a logged-in user sends
        // kRoomIsJoin with that room id, token and uid.
        if (Activity.RESULT_OK == resultCode) {
            if (4114 == requestCode) {
                this.refresh(false);
                refreshMainTabs();
            } else if (4113 == requestCode
                    || 4112 == requestCode) {
                refreshMainTabs();
            } else if(257 == requestCode && data != null) {
                KRoom room = (KRoom) data.getSerializableExtra("kroom");
                if (room != null && UserManager.getInstance().isLogin()) {
                    String token = UserManager.getInstance().getCurUser().getToken();
                    int uid = UserManager.getInstance().getCurUser().getId();
                    HttpRequest req = new HttpRequest("kRoomIsJoin");
                    req.put("kRoomId", room.kRoomId);
                    req.put("token", token);
                    req.put("uid", uid);
                    ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, new HotRoomNoopResultListener(this));
                    refreshMainTabs();
                }
            }
        }
        // The superclass always receives the result, after this fragment has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 标记“我的K房”需要刷新，热门K房不需要刷新
     */
    private void refreshMainTabs() {
        // Acts only when hosted by KTVRoomMainActivity.
        if (getHostActivity() instanceof KTVRoomMainActivity) {
            ((KTVRoomMainActivity) getHostActivity()).setHotRoomRefresh(false);
            ((KTVRoomMainActivity) getHostActivity()).setMyRoomRefresh(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Browse mode only. It reloads when no rooms are shown or the host asked for it; otherwise
        // only on a login change. For example, a stored uid of 5 with a current user of 7 stores 7
        // and reloads, and a logout resets the stored id to -1 and reloads.
        if(!searchMode) {

            boolean needRefresh = false;
            if (getHostActivity() instanceof KTVRoomMainActivity) {
                needRefresh = ((KTVRoomMainActivity) getHostActivity()).getHotRoomRefresh();
            }

            // needRefresh also selects the first-page result listener in requestRooms.
            if (adapter == null || adapter.isEmpty() || needRefresh) {
                refresh(needRefresh);
            } else if (-1 == loginUid) {
                if (UserManager.getInstance().isLogin()) {
                    loginUid = UserManager.getInstance().getCurUser().getId();
                    refresh(false);
                }
            } else {
                if (UserManager.getInstance().isLogin()) {
                    int uid = UserManager.getInstance().getCurUser().getId();
                    if (uid != loginUid) {
                        loginUid = uid;
                        refresh(false);
                    }
                } else {
                    loginUid = -1;
                    refresh(false);
                }
            }
        }
    }

    /**
     * Browse-mode empty state: no-rooms text with the retry button hidden.
     */
    final void showEmptyState() {
        emptyIcon.setImageResource(R.drawable.hint_no_search);
        emptyText.setText(R.string.none_kroom_tip);
        retryButton.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);
    }

    /**
     * Same layout as showEmptyState but with the empty-search text.
     */
    private void showNoRooms() {
        emptyIcon.setImageResource(R.drawable.hint_no_search);
        emptyText.setText(R.string.search_result_empty);
        retryButton.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);
    }

    /**
     * Leaves the footer alone while a load is already running.
     */
    final void showLoading() {
        if (loadingView != null && !loadingView.isLoading()) {
            loadingView.setState(LoadStatus.load);
        }
    }

    final void showError() {
        if (loadingView != null) {
            loadingView.setState(LoadStatus.error);
        }
    }

    /**
     * Sends the keyword (null in browse mode), the current page and a fixed limit of 10, and sets
     * send-raw only for page 1. The flag selects HotRoomHttpResultListener or
     * HotRoomHttpPageListener.
     */
    private void requestRooms(boolean needLoadingForFirstPage) {
        HttpRequest req = new HttpRequest("kRoomList");
        req.put("key", keyword);
        req.put("page", page);
        req.put("limit", 10);
        req.setSendRaw(1 == page);
        LogUtils.logInfo("search","request="+ keyword);
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, "kRoomList", needLoadingForFirstPage ? new HotRoomHttpResultListener(this) : new HotRoomHttpPageListener(this));
    }

    /**
     * page must be 1 before the request, because both the request and handleRoomListResult treat
     * page 1 as a reload.
     */
    private void reloadRooms(boolean setEmptyTips) {
        page = 1;
        requestRooms(setEmptyTips);
    }

    public final void reload() {
        this.refresh(false);
    }

    /**
     * The footer's loading state is shown only when the list has no rooms.
     */
    public final void refresh(boolean needLoadingForFirstPage) {
        if (adapter == null || adapter.isEmpty()) {
            this.showLoading();
        }
        this.reloadRooms(needLoadingForFirstPage);
    }

    /**
     * When an adapter exists its rooms are replaced, not extended.
     */
    private void appendRooms(List<KRoom> items) {
        if (adapter == null) {
            setupAdapter(items);
        } else {
            adapter.replaceRooms(items);
        }
    }

    /**
     * Each call builds a new adapter and footer helper bound to innerListView: scrolling triggers
     * HotRoomLoadMoreListener and a footer click triggers HotRoomEmptyRetryClickListener.
     */
    private void setupAdapter(final List<KRoom> rooms) {
        adapter = new RoomListAdapter(getAppContext(), rooms);
        loadingView = new ScrollDispatcher(new HotRoomLoadMoreListener(this)).createListViewHelper(innerListView, adapter);
        loadingView.setFooterClickListener(new HotRoomEmptyRetryClickListener(this));
        innerListView.setAdapter(adapter);

        // A starting list of at least 10 rooms (the request limit) puts the footer into
        // LoadStatus.complete.
        if (rooms != null && rooms.size() >= 10) {
            loadingView.setState(LoadStatus.complete);
        }
    }

}
