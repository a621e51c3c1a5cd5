/*
 * Shows the logged-in user's own rooms, paged through "kRoomMyList" requests, or a login prompt
 * when nobody is logged in. ensureLoggedIn runs at listener setup, on resume, on activity results
 * and before fetching counts; it switches the content and empty views, records the user id, clears
 * the list when the user changed and toggles pull-to-refresh. handleMyRoomListResult replaces the
 * list on page 1 or appends later pages, then requests kRoomCommentSize for the rooms just
 * received. markNewMessages, also reached through applyNewMessages, writes per-room sizes into the
 * adapter and updates the host's new-message indicator and stored flag. The page counter, adapter,
 * footer helper and state field are shared by all of these.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.KTVRoomMainActivity;
import com.iflytek.ichang.adapter.RoomListAdapter;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KTVMYRoomFragment extends BaseFragment {
    private static final String LOG_TAG = KTVHotRoomFragment.class.getSimpleName();

    /**
     * Hidden while logged out and shown again by ensureLoggedIn once a user is logged in.
     */
    private View contentView;
    private View loginContainer;
    PullToRefreshListView listView;
    private ListView innerListView;
    ListFooterAdapterHelper loadingView;
    /**
     * Reset to -1 by ensureLoggedIn when a login ends state 256.
     */
    int state; // 16: 无数据, 17: 无网络, 256: 未登录
    private RelativeLayout emptyView;
    ImageView emptyIcon;
    TextView emptyText;
    Button actionButton;

    RoomListAdapter adapter;

    KRoomAuthorityManager authorityManager;

    /**
     * Next page to request: reloadMyRooms sets 1, and each non-cached success adds one.
     */
    int page = 0;

    /**
     * Id recorded by the last logged-in ensureLoggedIn call, -1 before any; a different id later
     * clears the list.
     */
    private int loginUid = -1;

    static KRoomAuthorityManager getAuthorityManager(KTVMYRoomFragment fragment) {
        if (fragment.authorityManager == null) {
            fragment.authorityManager = new KRoomAuthorityManager();
        }
        return fragment.authorityManager;
    }

    // 处理“我的K房”列表请求结果
    static void handleMyRoomListResult(KTVMYRoomFragment fragment, HttpResponse result) {
        // Nothing is done until initViews has assigned listView.
        if (fragment.listView != null) {
            if (1 == fragment.page) {
                fragment.listView.onRefreshComplete();
            }
            if ("kRoomMyList".equals((String) result.tag)) {
                if (200 == result.result.status) {
                    List pageRooms = result.result.getListBody(KRoom.class);
                    // Page 1 replaces the rooms, or creates the adapter, and brings the list back
                    // in front of the empty view. Later pages append.
                    if (1 == fragment.page) {
                        if (fragment.adapter == null) {
                            fragment.setupAdapter(pageRooms);
                        } else {
                            fragment.adapter.replaceRooms(pageRooms);
                        }
                        // Counts are requested only for the rooms in this response, not for the
                        // whole list.
                        fragment.fetchCommentCounts(pageRooms);
                        fragment.showListView();
                    } else {
                        if (fragment.adapter == null) {
                            fragment.setupAdapter(pageRooms);
                        } else {
                            fragment.adapter.appendRooms(pageRooms);
                        }
                        fragment.fetchCommentCounts(pageRooms);
                    }
                    if (fragment.loadingView != null) {
                        fragment.loadingView.onDataLoaded(true, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount(), null);
                    }
                    // Cached responses leave page unchanged, so the next request repeats the same
                    // page.
                    if (!result.fromCache) {
                        fragment.page++;
                    }
                } else if (result.result.isNotData()) {
                    // No data on page 1 clears the list and shows the create-room tip, which also
                    // clears the stored new-message flag.
                    if (1 == fragment.page) {
                        fragment.clearAdapter();
                        fragment.showNoRooms();
                    } else if (fragment.loadingView != null) {
                        fragment.loadingView.onDataLoaded(false, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount(), null);
                    }
                } else if (!NetworkUtils.isNetworkAvailable(fragment.getAppContext())) {
                    // No network on page 1: the list is cleared, state becomes 17 and the action
                    // button turns into a visible reload button.
                    if (1 == fragment.page) {
                        fragment.clearAdapter();
                        fragment.state = 17;
                        fragment.emptyIcon.setImageResource(R.drawable.ico_no_network);
                        fragment.emptyText.setText(R.string.no_network);
                        fragment.actionButton.setText(R.string.btn_reload);
                        fragment.actionButton.setOnClickListener(new MyRoomReloadClickListener(fragment));
                        fragment.actionButton.setVisibility(View.VISIBLE);
                        fragment.showEmptyView();
                    } else {
                        fragment.showError();
                        ToastUtil.showShortToast(R.string.state_network_unavailable);
                    }
                } else if (1 == fragment.page && (fragment.adapter == null || fragment.adapter.isEmpty())) {
                    fragment.showNoRooms();
                } else {
                    fragment.showError();
                    ToastUtil.showShortToast(R.string.tip_request_failed);
                }
            }
        }
    }

    /**
     * Static entry point that forwards a list of rooms with sizes to markNewMessages.
     */
    static void applyNewMessages(KTVMYRoomFragment fragment, List list) {
        fragment.markNewMessages(list);
    }

    static void requestNextPage(KTVMYRoomFragment fragment) {
        fragment.requestMyRooms(false);
    }

    static void reloadFirstPage(KTVMYRoomFragment fragment) {
        fragment.reloadMyRooms(false);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_my;
    }

    @Override
    protected final void initViews() {
        contentView = this.findView(R.id.content);
        loginContainer = this.findView(R.id.login_container);

        listView = (PullToRefreshListView) this.findView(R.id.my_room_ptr_list);
        innerListView = (ListView) listView.getRefreshableView();
        emptyView = (RelativeLayout) this.findView(R.id.view_empty);
        emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        actionButton = (Button) emptyView.findViewById(R.id.retry_button);
    }

    @Override
    protected final void initData() {
        // The empty view starts hidden and appears only through showEmptyView.
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    protected final void initListeners() {

        // ensureLoggedIn runs before an adapter exists, which clearAdapter tolerates; setupAdapter
        // then installs an empty adapter, so onResume performs the first load.
        this.ensureLoggedIn();
        this.loginContainer.setOnClickListener(new MyRoomCreateClickListener(this));

        this.innerListView.setOnItemClickListener(new MyRoomItemClickListener(this));

        setupAdapter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.ensureLoggedIn();
        // Loads only for a logged-in user, and only when the list is empty or the host flagged
        // this tab.
        if (UserManager.getInstance().isLogin()) {
            boolean needRefresh = false;
            if (getHostActivity() instanceof KTVRoomMainActivity) {
                needRefresh = ((KTVRoomMainActivity) getHostActivity()).getMyRoomRefresh();
            }

            if (adapter == null || adapter.isEmpty() || needRefresh) {
                this.refresh(needRefresh);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            // Nothing is handled while logged out; ensureLoggedIn also reapplies the login view
            // state. Codes 4114, 4113 and 4112 reload, and 4114 also tells the host to reload the
            // hot list instead of this one.
            if (this.ensureLoggedIn()) {
                if (4114 == requestCode
                        || 4113 == requestCode
                        || 4112 == requestCode) {
                    this.refresh(false);
                    if (4114 == requestCode
                            && getHostActivity() instanceof KTVRoomMainActivity) {
                        ((KTVRoomMainActivity) getHostActivity()).setMyRoomRefresh(false);
                        ((KTVRoomMainActivity) getHostActivity()).setHotRoomRefresh(true);
                    }
                } else if(257 == requestCode) {
                    // For code 257 the returned room's size is set to 0 and applied through
                    // markNewMessages, zeroing its count in the adapter before kRoomIsJoin is
                    // sent.
                    KRoom room = (KRoom) data.getSerializableExtra("kroom");
                    if (room != null && adapter != null) {
                        room.size = 0;
                        List<KRoom> list = new ArrayList<KRoom>();
                        list.add(room);
                        this.markNewMessages(list);

                        String token = UserManager.getInstance().getCurUser().getToken();
                        int uid = UserManager.getInstance().getCurUser().getId();
                        HttpRequest req = new HttpRequest("kRoomIsJoin");
                        req.put("kRoomId", room.kRoomId);
                        req.put("token", token);
                        req.put("uid", uid);
                        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, new EmptyResponseHandler(this));
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets state 16, shows the create-room tip without a button, and clears the stored new-message
     * flag and the host indicator.
     */
    final void showNoRooms() {
        state = 16;

        emptyIcon.setImageResource(R.drawable.hint_create_kroom);

        emptyText.setText(R.string.none_my_room_tip);
        actionButton.setVisibility(View.GONE);

        this.showEmptyView();

        if (getHostActivity() != null) {
            PreferenceHelper.getInstance(getHostActivity()).putBoolean("has_kroom_new_message", false);
            ((KTVRoomMainActivity) getHostActivity()).setNewMessageIndicator(false);
        }
    }

    /**
     * Empty view and list are shown exclusively; showListView reverses this.
     */
    final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    final void showListView() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

    }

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
     * Returns whether a user is logged in and applies the matching view state. When logged in:
     * shows content, leaves state 256, clears the list if a previous id differs (stored 5, current
     * 7 clears then stores 7) and enables pull-to-refresh with a new listener. When logged out:
     * hides content, sets state 256, shows the login prompt, clears the list and disables pull.
     */
    private boolean ensureLoggedIn() {
        boolean logged;
        if (UserManager.getInstance().isLogin()) {
            logged = true;

            if (View.GONE == contentView.getVisibility()) {
                contentView.setVisibility(View.VISIBLE);
            }

            if (256 == state) {
                this.showListView();
                state = -1;
            }

            int uid = UserManager.getInstance().getCurUser().getId();
            if (-1 != loginUid && uid != loginUid) {
                this.clearAdapter();
            }
            loginUid = uid;

            listView.setPullToRefreshEnabled(true);
            listView.setOnRefreshListener(new MyRoomRefreshListener(this));
        } else {
            logged = false;
            if (contentView.getVisibility() == View.VISIBLE) {
                contentView.setVisibility(View.GONE);
            }

            if (getHostActivity() != null) {
                ((KTVRoomMainActivity) getHostActivity()).setNewMessageIndicator(false);
            }

            this.state = 256;

            emptyIcon.setImageResource(R.drawable.hint_no_login);

            emptyText.setText(R.string.no_login_tip);
            actionButton.setText(R.string.btn_login_now);
            actionButton.setOnClickListener(new MyRoomLoginClickListener(this));
            actionButton.setVisibility(View.VISIBLE);

            this.showEmptyView();

            this.clearAdapter();
            listView.setPullToRefreshEnabled(false);

        }
        return logged;
    }


    /**
     * Reads the current user's token and uid, so a user must be logged in. The flag selects
     * MyRoomHttpResultListener or MyRoomHttpPageResultListener.
     */
    private void requestMyRooms(boolean setEmptyTips) {
        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        HttpRequest req = new HttpRequest("kRoomMyList");
        req.put("token", token);
        req.put("uid", uid);
        req.put("page", page);
        req.put("limit", 10);
        req.setSendRaw(1 == page);
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, "kRoomMyList", setEmptyTips ? new MyRoomHttpResultListener(this) : new MyRoomHttpPageResultListener(this));
    }

    /**
     * Returns early when logged out; the ensureLoggedIn call can itself clear the list if the user
     * changed. Ids are sent in the order the rooms were received, and an empty page still sends an
     * empty array.
     */
    private void fetchCommentCounts(List<KRoom> items) {
        if (!this.ensureLoggedIn()) {
            return;
        }

        String token = UserManager.getInstance().getCurUser().getToken();
        int uid = UserManager.getInstance().getCurUser().getId();
        String[] KRoomIds = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            KRoomIds[i] = items.get(i).kRoomId;
        }

        HttpRequest req = new HttpRequest("kRoomCommentSize");
        req.put("token", token);
        req.put("uid", uid);
        req.put("kRoomIds", KRoomIds);

        ApiClient.sendRequest(getAppContext(), req, new MyRoomResponseHandler(this));
    }

    /**
     * Null or empty input is ignored. Sizes are keyed by kRoomId, so a repeated id keeps its last
     * size.
     */
    private void markNewMessages(List<KRoom> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        HashMap<String, Integer> map = new HashMap<String, Integer>();
        for (KRoom item : items) {
            map.put(item.kRoomId, item.size);
        }

        if (map.size() > 0 && this.adapter != null) {
            this.adapter.updateRoomSizes(map);
        }

        // If getTotalSize is above 0, the flag and indicator are set to true. They are never set
        // to false here, and the host's checkNewMessages is called either way.
        int newMessageCount = this.adapter == null ? 0 : this.adapter.getTotalSize();
        if (getHostActivity() != null) {
            if (newMessageCount > 0) {
                PreferenceHelper.getInstance(getHostActivity()).putBoolean("has_kroom_new_message", true);
                ((KTVRoomMainActivity) getHostActivity()).setNewMessageIndicator(true);
            }
            ((KTVRoomMainActivity) getHostActivity()).checkNewMessages(new MyRoomNewMessageResultListener(this), true);
        }
    }


    /**
     * Resets to page 1 so the result handler treats the response as a reload.
     */
    private void reloadMyRooms(boolean needLoadingForFirstPage) {
        page = 1;
        this.requestMyRooms(needLoadingForFirstPage);
    }

    public final void reload() {
        this.refresh(false);
    }

    /**
     * The footer's loading state is shown only while the list has no rooms.
     */
    public final void refresh(boolean needLoadingForFirstPage) {
        if (adapter == null || adapter.isEmpty()) {
            this.showLoading();
        }
        reloadMyRooms(needLoadingForFirstPage);
    }

    /**
     * Builds a new adapter and footer helper each call; a starting list of at least 10 rooms sets
     * LoadStatus.complete.
     */
    private void setupAdapter(final List<KRoom> rooms) {
        adapter = new RoomListAdapter(getAppContext(), rooms);
        loadingView = new ScrollDispatcher(new MyRoomLoadMoreListener(this)).createListViewHelper(innerListView, adapter);
        loadingView.setFooterClickListener(new MyRoomRetryClickListener(this));
        innerListView.setAdapter(adapter);

        if (rooms != null && rooms.size() >= 10) {
            loadingView.setState(LoadStatus.complete);
        }
    }
    /**
     * Clears only a non-empty adapter and does nothing when none exists yet.
     */
    final void clearAdapter() {
        if (adapter != null && !adapter.isEmpty()) {
            adapter.clearRooms();
        }
    }

}
