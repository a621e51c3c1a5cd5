/*
 * Lets the user enter a room name, search for existing rooms and go on to create one. Text
 * changes, taps on the create button and list item taps are handled by listener classes that hold
 * this activity. The static helpers here update its state for them and for the request callbacks.
 * Searches go out as kRoomByName and kRoomList requests, 10 rooms per page, and the results go
 * through setRooms or appendRooms into one adapter. A footer helper built with that adapter shows
 * load, error and finished states.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.RoomListAdapter;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

/**
 * K房间创建界面
 */
public class KTVRoomCreateActivity extends TitleBaseActivity {
    private ListView roomListView;
    ClearEditText searchInput;
    Button createButton;
    TextView emptyView;
    TextView statusText;

    ListFooterAdapterHelper stateView;
    RoomListAdapter roomAdapter;

    /**
     * page is the page number sent with each kRoomList request and starts at 1; hasMore is updated
     * by showSearchStatus and clearHasMore.
     */
    String keyword;
    int page = 1;
    boolean hasMore = false;

    /**
     * Created lazily by getAuthorityManager and kept for the activity's lifetime.
     */
    KRoomAuthorityManager authorityManager;

    // Shows the search status line and updates the button text; sameName means a room of that
    // exact name exists
    static void showSearchStatus(KTVRoomCreateActivity activity, boolean sameName) {
        if (activity.emptyView.getVisibility() == View.VISIBLE) {
            activity.emptyView.setVisibility(View.GONE);
        }
        // Treats a missing adapter as zero rooms, e.g. before the first list arrives.
        int count = activity.roomAdapter == null ? 0 : activity.roomAdapter.getCount();
        // An exact name match clears hasMore and shows the default positive text. Any other result
        // sets hasMore and shows a fixed label with the room count in the status text, e.g. 3
        // listed rooms fill 3 into search_result_tip.
        if (sameName) {
            activity.statusText.setText(R.string.search_result_samename_tip);
            activity.hasMore = false;
            activity.createButton.setText(R.string.default_positive_text);
        } else {
            activity.statusText.setText(String.format(activity.getString(R.string.search_result_tip), Integer.valueOf(count)));
            activity.hasMore = true;
            activity.createButton.setText("\u7ee7\u7eed");
        }
        if (View.GONE == activity.statusText.getVisibility()) {
            activity.statusText.setVisibility(View.VISIBLE);
        }
    }

    static void searchRoomByName(KTVRoomCreateActivity activity, String name) {
        HttpRequest req = new HttpRequest("kRoomByName");
        req.put("name", name);
        // Uses the activity's context, while loadRoomList uses the application context.
        ApiClient.sendRequest(activity.context, req, new RoomSearchResultCallback(activity));
    }

    static void loadRoomList(KTVRoomCreateActivity activity, String key) {
        HttpRequest req = new HttpRequest("kRoomList");
        req.put("key", key);
        // Sends the current page number and a fixed limit of 10, so the caller must set page
        // before calling.
        req.put("page", activity.page);
        req.put("limit", 10);
        // This overload also passes "kRoomList" as an extra argument along with the application
        // context.
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, "kRoomList",
                new RoomListResultCallback(activity));
    }

    static KRoomAuthorityManager getAuthorityManager(KTVRoomCreateActivity activity) {
        // Creates the manager on first use and returns the same instance after that.
        if (activity.authorityManager == null) {
            activity.authorityManager = new KRoomAuthorityManager();
        }
        return activity.authorityManager;
    }

    static boolean clearHasMore(KTVRoomCreateActivity activity) {
        // Always returns false after clearing the flag.
        activity.hasMore = false;
        return false;
    }

    static void updateFooterState(KTVRoomCreateActivity activity) {
        // These helpers do nothing until setRooms or appendRooms has created the footer helper.
        // This one and completeFooterState pass the same page and count and differ only in the
        // first argument to onDataLoaded.
        if (activity.stateView != null) {
            activity.stateView.onDataLoaded(false, activity.page,
                    activity.roomAdapter == null ? 0 : activity.roomAdapter.getCount(), null);
        }
    }

    static void showFooterError(KTVRoomCreateActivity activity) {
        if (activity.stateView != null) {
            activity.stateView.setState(LoadStatus.error);
        }
    }

    static void showFooterLoading(KTVRoomCreateActivity activity) {
        // The load state is not set again while the footer is already loading.
        if (activity.stateView != null && !activity.stateView.isLoading()) {
            activity.stateView.setState(LoadStatus.load);
        }
    }

    static void completeFooterState(KTVRoomCreateActivity activity) {
        if (activity.stateView != null) {
            activity.stateView.onDataLoaded(true, activity.page,
                    activity.roomAdapter == null ? 0 : activity.roomAdapter.getCount(), null);
        }
    }

    // Hides the status line, clears the list and shows the empty view
    static void resetSearch(KTVRoomCreateActivity activity) {
        // Undoes showSearchStatus: the status line is hidden and the list is cleared, but the
        // adapter and footer helper are kept for reuse.
        if (activity.statusText.getVisibility() == View.VISIBLE) {
            activity.statusText.setVisibility(View.GONE);
        }
        if (activity.roomAdapter != null) {
            activity.roomAdapter.clearRooms();
        }
        if (View.GONE == activity.emptyView.getVisibility()) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public static void launch() {
        // SINGLE_TOP is passed so that a copy already on top of the stack is reused rather than
        // stacked.
        ActivityStack.getInstance().startTopActivity(KTVRoomCreateActivity.class,
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.room_create_layout;
    }

    @Override
    protected final void initViews() {
        setTitle(R.string.create_room_title);
        searchInput = (ClearEditText) findViewById(R.id.search_input);
        createButton = (Button) findViewById(R.id.btn_create);
        emptyView = (TextView) findViewById(R.id.empty_tip);
        statusText = (TextView) findViewById(R.id.status_indicator);
        roomListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected final void loadData() {
        addIgnoredView(searchInput);
        // Input is limited by the name filter from CommonUtils; the field is also passed to
        // addIgnoredView.
        searchInput.setFilters(new InputFilter[] { CommonUtils.createNameInputFilter() });
    }

    @Override
    protected final void bindListeners() {
        createButton.setOnClickListener(new RoomNameSearchClickListener(this));
        emptyView.setOnClickListener(new RoomNameRuleClickListener(this));
        roomListView.setOnItemClickListener(new RoomListItemClickListener(this));
        searchInput.addTextChangedListener(new RoomNameTextWatcher(this));
    }

    private ActionListener createStateListener() {
        return new RoomCreateRetryListener(this);
    }

    protected final void setRooms(List<KRoom> rooms) {
        // The first result creates the adapter, the footer helper and the list binding; later
        // results only replace the adapter's rooms.
        if (roomAdapter == null) {
            roomAdapter = new RoomListAdapter(context, rooms);
            final ScrollDispatcher sc = new ScrollDispatcher(createStateListener());
            stateView = sc.createListViewHelper(roomListView, roomAdapter);
            roomListView.setAdapter(roomAdapter);
        }
        else {
            roomAdapter.replaceRooms(rooms);
        }
    }

    protected final void appendRooms(List<KRoom> rooms) {
        // Builds the adapter and footer the same way as setRooms if this runs first; otherwise the
        // rooms are added after the current ones.
        if (roomAdapter == null) {
            roomAdapter = new RoomListAdapter(context, rooms);
            final ScrollDispatcher sc = new ScrollDispatcher(createStateListener());
            stateView = sc.createListViewHelper(roomListView, roomAdapter);
            roomListView.setAdapter(roomAdapter);
        }
        else {
            roomAdapter.appendRooms(rooms);
        }
    }
}
