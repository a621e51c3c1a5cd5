/*
 * Shows a friend list for either the Sina platform or phone contacts, chosen by the type extra.
 * Contact rows and invite rows share one MultiTypeAdapter over contactResponses. loadData clears
 * the list and shows a progress dialog. It then either fetches fresh data (Sina friends through
 * SocialShareHelper.fetchFriends, phone contacts through ContactLoadTask) or posts a runnable that
 * works without a fresh fetch. uploadContacts sends contacts to the server with addMultiContact,
 * and loadContacts reads them back one page of 20 at a time with listContact. currentPage and
 * ListFooterAdapterHelper track paging and the footer state. A result with request code 1000
 * updates one row's follow status in place.
 */
package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ContactJson;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ContactItemHolder;
import com.iflytek.ichang.listitem.InviteItemHolder;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>好友发现列表进入的朋友列表</p>
 */
public class FriendsListActivity extends TitleBaseActivity {
    static final String TAG = FriendsListActivity.class.getSimpleName();
    
    /** 列为好友进入*/
    public static final int TYPE_SINA = 1;
    /** 列为手机联系人进入*/
    public static final int TYPE_MAIL_LIST = 2;
    
    /** 是否需要加载最新的数据或者重新开始 */
    private static final String KEY_IS_NEED_LOAD_NEWEST_DATA = "key_is_need_load_newest_data";
    
    /** 当前进入的好友标识符*/
    int listType;
    
    /** 当前页索引 */
    int currentPage;
    /**
     * Not assigned in this class; loadContacts sends a fixed limit of 20 instead.
     */
    int pageSize;
    /** 好友总数 */
    int totalCount;
    private int pageOffset = 0;
    
    /**
     * Created by ScrollDispatcher in initViews. It drives the footer state through setState and
     * showState, and gets page progress through onDataLoaded.
     */
    ListFooterAdapterHelper loadingController;
    
    /** 是否加载最新的数据或者重新开始 */
    private boolean loadNewest;
    
    /** 微博列表标题 */
    TextView headerView;
    /** 微博列表页脚 */
    private TextView footerView;
    
    PullToRefreshListView refreshList;
    private ListView listView;
    
    /** 数据为空的容器 */
    private ViewGroup emptyContainer;
    
    /** 上传到服务端的用户列表 */
    List<ContactJson> contacts;
    /** 服务端返回的联系人列表 */
    List<UserContactResponse> contactResponses;
    /** 列表适配器 */
    MultiTypeAdapter contactAdapter;
    /** 分享管理器 */
    private SocialShareHelper shareManager;
    
    /**
     * 默认以微博好友类型打开并加载最新数据
     */
    public static void launch(Context context) {
        launch(context, TYPE_SINA, true);
    }

    /**
     * 加载手机联系人或者是微博联系人
     */
    public static void launch(Context context, int type, boolean newest) {
        Intent intent = new Intent(context, FriendsListActivity.class);
        // The plain "type" key is read back in initViews with a default of 0, which matches
        // neither TYPE_SINA nor TYPE_MAIL_LIST.
        intent.putExtra("type", type);
        intent.putExtra(KEY_IS_NEED_LOAD_NEWEST_DATA, newest);
        context.startActivity(intent);
    }
    
    @Override
    protected final int getLayoutId() {
        return R.layout.layout_friend_list;
    }

    @Override
    protected final void initViews() {
        listType = getIntent().getIntExtra("type", 0);
        // Defaults to true, so a launch without this extra fetches fresh data.
        loadNewest = getIntent().getBooleanExtra(KEY_IS_NEED_LOAD_NEWEST_DATA, true);
        contacts = new ArrayList<ContactJson>();
        
        shareManager = new SocialShareHelper(FriendsListActivity.this);
        
        headerView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_weibo_friend_header, null);
        footerView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_weibo_friend_footer, null);
        
        emptyContainer = (LinearLayout) findViewById(R.id.empty_container);
        refreshList = (PullToRefreshListView) findViewById(R.id.refresh_view);
        // Pull-to-refresh is off; more pages come only from ScrollDispatcher reaching the end or
        // from a footer tap.
        refreshList.setPullToRefreshEnabled(false);
        
        listView = (ListView) refreshList.getRefreshableView();
        contactResponses = new ArrayList<UserContactResponse>();
        // The adapter wraps the same contactResponses list, so changes to that list show up after
        // notifyDataSetChanged; resetList and showEmptyResult rely on this.
        contactAdapter = new MultiTypeAdapter(context, contactResponses);
        // Two row types are registered on one adapter, and only invite rows get shareManager
        // passed in.
        contactAdapter.registerTypeAt(R.layout.contact_item_holder, 
                ContactItemHolder.class, context);
        contactAdapter.registerTypeAt(R.layout.invite_item_holder,
                InviteItemHolder.class, context, shareManager);
        // Scroll events reach FriendsRefreshListener through the dispatcher, and footer taps reach
        // FriendsRefreshClickListener; both are built with this activity.
        ScrollDispatcher dispatcher = new ScrollDispatcher(new FriendsRefreshListener(FriendsListActivity.this));
        loadingController = dispatcher.createListViewHelper(listView, contactAdapter);
        loadingController.setFooterClickListener(new FriendsRefreshClickListener(FriendsListActivity.this));
        listView.setAdapter(contactAdapter);
    }
    
    private void resetList() {
        contactResponses.clear();
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void loadData() {
        // Any listType other than the two constants, including the default 0, leaves the screen
        // with no title, no dialog and no loading.
        if (TYPE_SINA == listType) {
            setTitle(R.string.unbound_weibo_title);
            resetList();
            showMessageDialog(null, true, null);
            // With loadNewest, data is fetched again. Otherwise a runnable goes through
            // runOnUiThread, which runs it at once when called on the UI thread.
            if (loadNewest) {
                shareManager.fetchFriends(new FriendsSinaFetchListener(FriendsListActivity.this), SHARE_MEDIA.SINA);
            } else {
                runOnUiThread(new FriendsSinaRunnable(FriendsListActivity.this));
            }
            
        } else if (TYPE_MAIL_LIST == listType) {
            setTitle(R.string.unbound_mobile_title);
            resetList();
            showMessageDialog(null, true, null);
            if (loadNewest) {
                ContactLoadTask loadTask = new ContactLoadTask(FriendsListActivity.this, context);
                loadTask.execute();
            } else {
                runOnUiThread(new FriendsMailListRunnable(FriendsListActivity.this));
            }
        }
    }

    @Override
    protected final void bindListeners() {
        // rightButton comes from the base title bar and closes this screen.
        rightButton.setOnClickListener(new FriendsFinishClickListener(FriendsListActivity.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is called and the event still goes to super, as in the unbound screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    /**
     * 清空列表并显示数据为空
     */
    void showEmptyResult() {
        contactResponses.clear();
        contactAdapter.notifyDataSetChanged();
        // Clears the rows and puts the footer into the complete state with an empty-data message.
        loadingController.showState(LoadStatus.complete, "数据为空");
    }
    
    /**
     * 列表有数据时更新加载完成状态
     */
    void updateLoadedState() {
        // Runs only when rows exist. It passes false where updateLoadingState passes true, along
        // with currentPage and the adapter count (0 when there is no adapter).
        if (contactResponses.size() > 0 && loadingController != null) {
            loadingController.onDataLoaded(false, currentPage, contactAdapter == null ? 0 : contactAdapter.getCount(), null);
        }
    }
    
    /**
     * Needs a logged-in user. It sends uid, token, contactType and the given contacts as one
     * fastjson array string in one addMultiContact request, with contactJson marked through
     * addExcludedKey. The parameter hides the contacts field. FriendsSyncResultCallback gets the
     * same contactType. When logged out it only starts login and sends nothing.
     */
    public final void uploadContacts(List<ContactJson> contacts, String contactType) {
        if (UserManager.getInstance().isLogin()) {
            HttpRequest request = new HttpRequest("addMultiContact");
            String json = JSONArray.toJSONString(contacts);
            request.put("uid", UserManager.getMyUserInfo().getId());
            request.put("token", UserManager.getMyUserInfo().getToken());
            request.put("contactJson", json);
            request.put("contactType", contactType);
            request.addExcludedKey("contactJson");
            ApiClient.sendRequest(context, request, null, null, new FriendsSyncResultCallback(this, contactType));
        } else {
            UserManager.getInstance().login();
        }
    }
    
    /**
     * 从服务端读取联系人
     */
    public final void loadContacts(String contactType, int actionType) {
        // 列表有数据时显示加载状态
        showLoadingIfEmpty();
        
        // actionType 1 restarts at page 1 and 2 moves to the next page; any other value sends
        // currentPage unchanged. Example: after pages 1 and 2, actionType 2 requests page 3 and
        // actionType 1 requests page 1 again.
        if (1 == actionType) {
            currentPage = 1;
        } else if (2 == actionType) {
            currentPage += 1;
        }
        
        // When logged out no request is sent, but currentPage has already changed above.
        if (UserManager.getInstance().isLogin()) {
            HttpRequest request = new HttpRequest("listContact");
            request.put("uid", UserManager.getMyUserInfo().getId());
            request.put("token", UserManager.getMyUserInfo().getToken());
            request.put("contactType", contactType);
            request.put("page", currentPage);
            // Raw sending is turned on only for the first page.
            request.setSendRaw(1 == currentPage);
            request.put("limit", 20);
            ApiClient.sendRequest(context, request, null, null, new FriendsContactResultCallback(this));
        }
    }
    
    public final void showNoPermissionDialog() {
        // The current user is cleared before the one-button notice appears; the dialog's result
        // goes to FriendsDialogCallback.
        UserManager.getInstance().clearCurUser();
        DialogHelper.showMessageDialog(null, CommonUtils.getStringRes(R.string.no_permission_tips), new String[] { "知道了" },
                new FriendsDialogCallback(FriendsListActivity.this), false, true, null);
    }
    
    public final int getTotalCount() {
        return totalCount;
    }
    
    /**
     * 根据是否有数据，决定是否显示加载状态
     */
    protected final void showLoadingIfEmpty() {
        // With an empty list nothing happens here. With rows, the footer switches to load unless a
        // load is already running, so a second call during loading does not reset it.
        if (contactResponses.size() > 0) {
            if (loadingController.isLoading()) 
                return;
            loadingController.setState(LoadStatus.load);
        }
    }
    
    /**
     * 更新加载状态
     */
    protected final void updateLoadingState(ListFooterAdapterHelper control, BaseAdapter adapter) {
        if (control != null) {
            // Reports true with currentPage and the adapter's count, or 0 when no adapter is
            // given; a null control is ignored.
            control.onDataLoaded(true, currentPage, null == adapter ? 0 : adapter.getCount(), null);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1000 is handled; anything else goes straight to super
        // and returns. A missing uid extra reads as -1.
        if (resultCode != RESULT_OK || requestCode != 1000) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data != null) {
            int uid = data.getIntExtra("uid", -1);
            String status = data.getStringExtra("followStatus");
            updateFriendStatus(uid, status);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 更新User条目关注状态
     */
    public final void updateFriendStatus(int uid, String status) {
        // Finds the first user row whose ruid equals uid and stops there, whether or not it
        // changes. The status is changed only when the stored value is non-null and different, and
        // the adapter is refreshed only then. Example: stored "none" and new "right" update the
        // row and redraw; a null stored status is left as it is.
        if (contactResponses != null) {
            boolean update = false;
            for (int i = 0; i < contactResponses.size(); i++) {
                UserContactResponse ucr = contactResponses.get(i);
                if (contactResponses.get(i).isUser && ucr.ruid == uid) {
                    if (ucr.friendStatus != null && !ucr.friendStatus.equals(status)) {
                        ucr.friendStatus = status;
                        update = true;
                    }
                    break;
                }
            }
            if (update) {
                contactAdapter.notifyDataSetChanged();
            }
        }
    }
}
