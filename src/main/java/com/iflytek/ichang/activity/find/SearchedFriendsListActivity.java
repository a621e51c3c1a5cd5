/*
 * A search screen that finds users by nickname, typed or spoken, and keeps a short history of past
 * keywords. The history is stored in preferences under friends_search_history as one comma-joined
 * string. loadData reads it and saveSearchHistory rewrites it. historyItems holds the history in
 * memory, and refreshHistory copies up to historyLimit entries plus a trailing Boolean into
 * resultItems for the MixedItemAdapter. The search key on the keyboard calls searchByPage against
 * searchUserApi (20 results per page) and then saves the keyword. Results fill UserFriendAdapter
 * over searchUsers, and the screen shows either the history container or the result container,
 * never both. VoiceInput returns recognized text through onTextResult.
 */
package com.iflytek.ichang.activity.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.util.Arrays;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MixedItemAdapter;
import com.iflytek.ichang.adapter.MixedItemListener;
import com.iflytek.ichang.adapter.UserFriendAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.VoiceInput;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDisabledListView;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;
import android.view.inputmethod.EditorInfo;

/**
 * <p>朋友发现搜索界面</p>
 */
public class SearchedFriendsListActivity extends TitleBaseActivity implements 
        View.OnClickListener, TextView.OnEditorActionListener, ResultCallback {
    
    /** 搜索朋友昵称的类型 */
    public static final int TYPE_SEARCH_NICKNAME = 1;
    /** 语音搜索的类型 */
    public static final int TYPE_SCAN_NICKNAME = 2;
    
    /** 上下文对象 */
    Context context2;
    
    /** 搜索区域Bar */
    private View searchBar;
    
    /** 搜索输入框 */
    ClearEditText searchInput;
    
    /** 语音搜索 */
    ImageButton clearButton;
    
    /** 取消按钮 */
    private Button cancelButton;
    
    /** 语音搜索帮助类 */
    private VoiceInput historyHelper;
    
    /** 历史记录显示条数 */
    int historyLimit = 3;
    
    /** 历史记录容器 */
    private View historyContainer;
    
    /** 历史记录列表 */
    private ScrollDisabledListView historyList;
    
    /** 搜索条数 */
    List<String> historyItems = new ArrayList<String>();

    /** 用户列表的搜索结果 */
    private List<User> searchUsers;
    
    /** 历史记录列表的数据 */
    private List<Object> resultItems = new ArrayList<Object>();
    
    /** 搜索结果下拉列表容器 */
    PullToRefreshListView resultContainer;
    /** 搜索结果列表 */
    private ListView resultList;
    
    /** 当前用户id */
    int currentUserId;
    
    /** 内容部分适配器 */
    UserFriendAdapter resultAdapter = null;
    
    /** 当前页索引 */
    int currentPage;
    
    /** 页面头部 */
    View headerView;
    
    /** 历史记录适配器 */
    private MixedItemAdapter userAdapter;
    
    /** 加载控制器 */
    ListFooterAdapterHelper loadingController;
    
    /** 用于抑制搜索 */
    boolean suppressSearch = false;

    /** 进入页面的类型（搜索，语音搜索）  */
    private static final String TYPE  = "type";
    
    /**
     * 输入框监听器
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(SearchedFriendsListActivity.this);
    
    /**
     * 列表的加载管理
     */
    private ActionListener loadingListener = new SearchRefreshListener(SearchedFriendsListActivity.this);

    /**
     * 删除历史记录监听器
     */
    private MixedItemListener userItemListener = new SearchHistoryListener(SearchedFriendsListActivity.this);

    /**
     * 清空历史记录回调
     */
    DialogCallback clearDialogListener = new SearchDialogCallback(SearchedFriendsListActivity.this);
    
    /** 清空历史记录对话框 */
    Dialog clearDialog;
   
    /**
     * The context must be an Activity because it is cast to apply the slide-up transition. The
     * type extra decides whether voice input starts right away.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, SearchedFriendsListActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.ani_push_up_in, R.anim.ani_no_change);
    }
    
    @Override
    protected final int getLayoutId() {
        return R.layout.layout_search_friends;
    }

    @Override
    protected final void initViews() {
        // The base title bar is hidden; the search bar at the top stands in for it.
        titleBar.setVisibility(View.GONE);
        context2 = this;
        
        searchBar = findViewById(R.id.history_header);
        searchInput = (ClearEditText) searchBar.findViewById(R.id.search_input);
        searchInput.setHint(R.string.friends_search_hint);
        searchInput.disableClear();
        
        clearButton = (ImageButton) searchBar.findViewById(R.id.scan_icon);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
       
        historyContainer = findViewById(R.id.history_container);
        historyList = (ScrollDisabledListView) historyContainer.findViewById(R.id.history_list);
        
        resultContainer = (PullToRefreshListView) findViewById(R.id.result_container);
        resultList = (ListView) resultContainer.getRefreshableView();
        // Pull-to-refresh is off, so more result pages come only through the dispatcher and the
        // footer click.
        resultContainer.setPullToRefreshEnabled(false);

        searchUsers = new ArrayList<User>();
        // Follow actions from result rows come back through SearchedUserActionListener, which is
        // built with this activity.
        resultAdapter = new UserFriendAdapter(this, searchUsers, new SearchedUserActionListener(SearchedFriendsListActivity.this));

        ScrollDispatcher dispatcher = new ScrollDispatcher(loadingListener);
        // loadingListener gets scroll-to-end events, and footer taps go to SearchClickListener.
        loadingController = dispatcher.createListViewHelper(resultList, resultAdapter);
        loadingController.setFooterClickListener(new SearchClickListener(SearchedFriendsListActivity.this));
        resultList.setAdapter(resultAdapter);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_search_friends_header, null);
    }

    @Override
    protected final void loadData() {
        // -1 when logged out; followUser sends nothing while the id is -1.
        currentUserId = UserManager.getInstance().isLogin() ? UserManager.getInstance().getCurUser().getId() : -1;

        setTitle(R.string.friends_title);
        currentPage = 1;
        // The history is one comma-separated string. String.split drops trailing empty strings, so
        // a stored "a,b," gives the entries "a" and "b".
        String stringList = PreferenceHelper.getInstance(this).getString("friends_search_history");
        if (StringUtils.isNotBlank(stringList)) {
            List<String> history = Arrays.asList(stringList.split(","));
            if (EmptyUtils.isNotEmpty(history)) {
                historyItems.addAll(history);
            }
        }
        
        // Set before refreshHistory below, which uses it to cap the visible entries at 3.
        historyLimit = 3;
        // The adapter shares resultItems, so updateResultItems changes what it shows once
        // notifyDataSetChanged runs.
        userAdapter = new MixedItemAdapter(context2, resultItems, userItemListener);
        historyList.setAdapter(userAdapter);
        
        refreshHistory();
        
        // This activity is passed as the ResultCallback, so recognized text comes back in
        // onTextResult. A TYPE_SCAN_NICKNAME launch starts listening at once.
        historyHelper = new VoiceInput(context2, this);
        if (getIntent().getIntExtra(TYPE, -1) == TYPE_SCAN_NICKNAME) {
            historyHelper.startListening();
        }
        
    }

    @Override
    protected final void bindListeners() {
        searchInput.setOnClickListener(this);
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnEditorActionListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    
    /**
     * 关注搜索到的用户
     */
    void followUser(User user) {
        // A follow request is sent only when logged in and the user's friendStatus is null, "none"
        // or "right"; any other status does nothing and gives no feedback. The progress dialog
        // appears before the request, and FriendRequestCallback gets this activity and the user.
        if (-1 != currentUserId
                && (user.friendStatus == null || "none".equals(user.friendStatus) || "right".equals(user.friendStatus))) {
            showMessageDialog(context2.getResources().getString(R.string.following_tips), true, null);
            HttpRequest request = new HttpRequest("followUser");
            request.put("uid", currentUserId);
            request.put("fid", user.uid);
            ApiClient.sendRequest(context2, request, null, new FriendRequestCallback(this, user));
        }
    }
    
    /**
     * 显示清空历史记录对话框
     */
    void showClearHistoryDialog() {
        // The dialog is built once and kept in clearDialog; later calls only show it again if it
        // is hidden.
        if (clearDialog == null) {
            clearDialog = DialogHelper.showMessageDialog("清空提示", "是否清空所有搜索历史？",
                    new String[] { "取消", "清空" }, clearDialogListener, true, true, null);
            clearDialog.setCanceledOnTouchOutside(true);
        }
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }
    
    /**
     * 清空历史记录
     */
    void clearHistory() {
        // Memory is cleared and the list refreshed before the stored key is removed.
        // refreshHistory with no entries switches to the result container.
        historyItems.clear();
        refreshHistory();
        PreferenceHelper.getInstance(this).remove("friends_search_history");
    }
    
    /**
     * 隐藏软键盘
     */
    public final void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_icon:
                // The scan_icon button stored in clearButton starts another voice capture, just as
                // a TYPE_SCAN_NICKNAME launch does.
                historyHelper.startListening();
                break;
                
            case R.id.cancel_btn:
                // Cancel closes the top activity with the slide-down animation, which undoes the
                // slide-up from launch.
                ActivityStack.getInstance().finishTopActivity();
                overridePendingTransition(R.anim.ani_no_change_back, R.anim.ani_push_down_out);
                break;
            
            case R.id.search_input:
                // A tap on the input brings the history list back, but only if there is any
                // history.
                showHistoryEmpty();
                break;
                
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed here by returning true, so the base class never sees it. The screen
        // closes with the same slide-down as cancel.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ActivityStack.getInstance().finishTopActivity();
            overridePendingTransition(R.anim.ani_no_change_back, R.anim.ani_push_down_out);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 发起搜索
     */
    void searchByPage(String keyword, int actionType) {
        // The keyword is trimmed only for the request. actionType 1 resets to page 1, 2 moves to
        // the next page, and any other value resends the current page. Example: currentPage 3 with
        // actionType 2 requests page 4.
        String sweep = keyword.trim();
        showLoading();
        if (actionType == 2) {
            currentPage += 1;
        } else if (actionType == 1) {
            currentPage = 1;
        }
        
        HttpRequest request = new HttpRequest(ApiUrls.searchUserApi);
        request.put("nickname", sweep);
        request.put("page", currentPage);
        request.put("limit", 20);
        
        // actionType goes both to sendRequest and to the result callback, so the callback can tell
        // a first page from a later one.
        ApiClient.sendRequest(this, request, actionType, null, new SearchedUsersResultCallback(SearchedFriendsListActivity.this, actionType));
    }
    
    /**
     * 显示列表加载状态
     */
    protected final void showLoading() {
        // Returns early during a load, so a repeated search does not reset the footer state.
        if (loadingController.isLoading()) {
            return;
        }
        loadingController.setState(LoadStatus.load);
    }
    
    /**
     * 更新加载状态
     */
    protected final void updateLoadingState() {
        if (loadingController != null) {
            // Reports true with currentPage and the result adapter's count, or 0 without an
            // adapter.
            loadingController.onDataLoaded(true, currentPage, null == resultAdapter ? 0 : resultAdapter.getCount(), null);
        }
    }
    
    /**
     * 显示搜索结果列表
     */
    final void showSearchList() {
        // Each branch changes visibility only when needed, hiding history before showing results.
        if (View.VISIBLE == historyContainer.getVisibility()) {
            historyContainer.setVisibility(View.GONE);
        }
        if (View.GONE == resultContainer.getVisibility()) {
            resultContainer.setVisibility(View.VISIBLE);
        }
    }
    
    final void refreshHistory() {
        // limit is the smaller of the history size and historyLimit. Example with historyLimit 3:
        // five entries show the first three and showClear is false; two entries show both and
        // showClear is true, because showClear holds only when every entry fits.
        int limit = historyItems.size() > historyLimit ? historyLimit : historyItems.size();
        if (limit <= 0) {
            // No history: resultItems is cleared and no Boolean row is added.
            updateResultItems((List<String>)null, false);
        } else {
            boolean showClear = limit == historyItems.size();
            updateResultItems(historyItems.subList(0, limit), showClear);
        }
        
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
        
        // Any history shows the history container; none shows the result container.
        if (EmptyUtils.isNotEmpty(historyItems)) {
            showHistoryEmpty();
        } else {
            showSearchList();
        }
    }
    
    /**
     * resultItems gets the given histories and then one Boolean, which tells the adapter whether
     * to show the clear title; null or empty input leaves the list empty with no Boolean.
     */
    private void updateResultItems(List<String> histories, boolean showClearTitle) {
        resultItems.clear();
        
        if (histories == null || histories.isEmpty()) {
            return;
        }
        
        resultItems.addAll(histories);
        resultItems.add(showClearTitle);
    }
    
    /**
     * 有历史记录时显示历史记录列表
     */
    final void showHistoryEmpty() {
        // Does nothing when the history is empty, so the result list stays visible.
        if (EmptyUtils.isNotEmpty(historyItems)) {
            if (View.VISIBLE == resultContainer.getVisibility()) {
                resultContainer.setVisibility(View.GONE);
            }
            if (View.GONE == historyContainer.getVisibility()) {
                historyContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * The keyword is trimmed. A blank or empty keyword skips both saving and reloading, but the
     * result list is still shown at the end. With addToList false, the history is only reloaded
     * from preferences and refreshed.
     */
    void saveSearchHistory(String keyword, boolean addToList) {
        if (EmptyUtils.isNotEmpty(keyword)) {
            keyword = keyword.trim();
            if (StringUtils.isNotBlank(keyword)) {
                
                // 保存操作记录并且不能超过10条，并且不能重复记录, 重复的放在最前面
                if (addToList) {
                    String stringList      = PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).getString("friends_search_history");
                    if (StringUtils.isNotBlank(stringList)) {
                        // A split limit of 10 gives at most 10 parts, and the tenth part keeps the
                        // rest of the string, commas included. Example: twelve stored entries a..l
                        // give nine single parts and a tenth part "j,k,l".
                        String[] oldHistory = stringList.split(",", 10);
                        if (oldHistory.length >= 10) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(keyword).append(",");
                            // currentList starts at 1 for the keyword already written, and the
                            // loop appends only while currentList < 10, so at most nine older
                            // parts follow. Example: keyword "x" with parts a..j gives
                            // "x,a,...,i,", and "j" is dropped. With keyword "c", the old "c" is
                            // skipped and "j" fits instead.
                            int currentList = 1;
                            int totalList   = 10;
                            for (int i = 0; i < oldHistory.length; i++) {
                                if (!keyword.equals(oldHistory[i])) {
                                    if (i < oldHistory.length) {
                                        if (currentList < totalList) {
                                            builder.append(oldHistory[i]);
                                            currentList++;
                                            builder.append(",");
                                        }
                                    }
                                }
                            }
                            String value = builder.toString();
                            // The stored value ends in a comma; the split on reload drops that
                            // trailing empty entry.
                            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).putString("friends_search_history", value);
                        } else {
                            // Fewer than 10 stored parts, or no stored string, hands the append to
                            // PreferenceHelper.addToStringList.
                            PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).addToStringList("friends_search_history", keyword);
                        }
                    } else {
                        PreferenceHelper.getInstance(IchangApplication.getInstance().getApplicationContext()).addToStringList("friends_search_history", keyword);
                    }
                }
                
                // 刷新历史记录列表
                String stringList      = PreferenceHelper.getInstance(this).getString("friends_search_history");
                // historyItems is cleared and rebuilt from preferences so the list matches what
                // was just stored.
                historyItems.clear();
                if (StringUtils.isNotBlank(stringList)) {
                    List<String> history = Arrays.asList(stringList.split(","));
                    if (EmptyUtils.isNotEmpty(history)) {
                        historyItems.addAll(history);
                    }
                }
                
                refreshHistory();
            }
        }
        
        showSearchList();
    }
    
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean result = false;
        // IME_ACTION_UNSPECIFIED is what a hardware enter key sends.
        if (EditorInfo.IME_ACTION_SEARCH == actionId || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            String search = searchInput.getText().toString();
            // Blank input sends nothing, but the action still counts as handled. The search goes
            // out first, then the keyboard is hidden, then the keyword is saved, which also
            // switches to the result list.
            if (StringUtils.isNotBlank(search)) {
                // 发起搜索
                searchByPage(search, 1);
                
                // 隐藏软键盘
                CommonUtils.toggleSoftInput(context2, searchInput, false);
                // 保存历史纪录
                saveSearchHistory(search, true);
            }
            // Returning true for search or enter stops the default editor action from running.
            result = true;
        }
        return result;
    }
    
    /**
     * 获取语音搜索的结果
     */
    @Override
    public final void onTextResult(String text) {
        // The flag is set before setText, whose TextWatcher callbacks run during the call, so it
        // is already true when searchWatcher sees the voice text. setSelection then puts the
        // cursor after that text.
        suppressSearch = true;
        searchInput.setText(text);
        searchInput.setSelection(text.length());
    }
    
    @Override
    protected synchronized void onDestroy() {
        // historyHelper is null if the activity is destroyed before loadData creates it.
        if (historyHelper != null) {
            historyHelper.release();
        }
        super.onDestroy();
    }
}
