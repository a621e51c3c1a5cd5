/*
 * Shows one user's profile page: a pull-to-refresh list whose header is a PersonCenterTitle, with
 * three tabs that each keep their own item list and MultiTypeAdapter. tabIndex 0 holds the dynamic
 * feed, 1 holds MV works and 2 holds recommended songs. Each loader sends one paged request,
 * guarded by its own in-flight flag. Separate callback and listener classes reach back in through
 * the package-level static helpers, which clear those flags, resize the header or reload the
 * current tab. The relation string drives the follow button and the result that finish hands back.
 * onActivityResult folds changes made on other pages back into the lists.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.handmark.pulltorefresh.library.ExtendedPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.AbsDynamicController;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ChorusRecommendHolder;
import com.iflytek.ichang.listitem.HintItemHolder;
import com.iflytek.ichang.listitem.JoinActivityDynamicHolder;
import com.iflytek.ichang.listitem.JoinGoldBattleDynamicHolder;
import com.iflytek.ichang.listitem.JoinKRoomItem;
import com.iflytek.ichang.listitem.PhotoGridItem;
import com.iflytek.ichang.listitem.PostedPhotosItem;
import com.iflytek.ichang.listitem.PublicOpusDynamicHolder;
import com.iflytek.ichang.listitem.PublicWorksDynamicHolder;
import com.iflytek.ichang.listitem.SinglePhotoItem;
import com.iflytek.ichang.listitem.WorksDescriptionItem;
import com.iflytek.ichang.listitem.WorksInfoItemHolder;
import com.iflytek.ichang.listitem.WorksStatusItem;
import com.iflytek.ichang.utils.ActivityStackUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ImagePicker;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.PersonCenterTitle;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.iflytek.ttk.chang.R;

/**
 * 个人中心页
 */
public class PersonCenterActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Passed as the session argument of every HttpRequest built in this class; it stays false
     * unless a subclass or other code assigns it.
     */
    protected boolean needSession = false;
    // 是否本人
    boolean isSelf = false;
    /**
     * Page counters for the MV tab and the dynamic tab; the loaders reset them to 1 whenever they
     * are asked to reload from the server.
     */
    int mvPage = 1;
    int listPage = 1;
    /**
     * Selects the tab that loadCurrentTab and onActivityResult act on: 0 is the dynamic list, 1 is
     * the MV works list and 2 is the song recommendations; any other value loads nothing.
     */
    int tabIndex = 0;
    public int userId;
    /**
     * Read from the "resultFollow" extra that only openForResult sets; when true, finish reports
     * the final relation back to the caller.
     */
    private boolean followChanged = false;
    User user;
    String tokenText;
    String poster;
    String posterSmall;
    /**
     * Follow relation with the viewed user, one of "none", "both", "left" or "right"; null means
     * it has not been fetched yet, which makes the follow button query it instead of acting.
     */
    String relation;
    View flowerView;
    /**
     * One controller instance is handed to every dynamic item holder registered in initViews, so
     * they all share its state.
     */
    protected AbsDynamicController dynamicController = new PersonCenterDynamicController(this);
    /** 首次获取到焦点标识 */
    private boolean firstFocus = true;
    boolean pendingRefresh = false;
    /** 关系查询请求中 */
    boolean followInFlight = false;
    int unreadCount = 0;
    int headerHeight;
    private ImageLoadingListener blurLoader = null;

    DisplayImageOptions defaultImage;
    // 用户资料部分
    private ImageView coverImage; // 封面背景
    private ImageView backgroundImage; // 背景头像
    protected PersonCenterTitle titleView;
    private View chatButton;
    /** 关注按钮 */
    View followButton;
    ViewGroup headerContainer;
    private View bottomBar;
    private ImageView backButton; // 返回按钮
    private ImageView editButton;
    private View loginBar;

    // 列表
    View sectionView;
    TextView emptyHint;
    TextView genderLabel;
    TextView countText;
    ExtendedPullToRefreshListView listView;
    ListView contentListView;
    boolean dynamicLoading;
    int dynamicPage;
    List<Object> dynamicItems;
    ListFooterAdapterHelper pageLoader;
    protected MultiTypeAdapter dynamicAdapter;
    MultiTypeAdapter songAdapter;
    List<Object> songItems;

    // 作品
    MultiTypeAdapter worksAdapter;
    List<Object> worksItems;

    Handler handler;

    /**
     * Guards both the follow request in onClick and the request in unfollow, so only one of them
     * is in flight at a time.
     */
    boolean followRequesting = false; // 关注请求中。
    /**
     * Callbacks are created once per activity and reused for every page request of their tab.
     */
    HttpCallback chorusCallback = new PersonCenterChorusCallback(this);
    boolean mvLoading = false;
    HttpCallback mvCallback = new PersonCenterWorksCallback(this);
    boolean listLoading = false;
    private HttpCallback listCallback = new PersonCenterDynamicCallback(this);

    /**
     * Registers HeaderHeightListener on the title view's global layout events, so it runs each
     * time the title is laid out; nothing happens before initTitle has created the view.
     */
    static void observeTitleLayout(PersonCenterActivity activity)
    {
        if (activity.titleView != null)
        {
            activity.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(activity));
        }
    }

    /**
     * Lets the follow callbacks re-enable the follow button; it always returns false.
     */
    static boolean clearFollowRequesting(PersonCenterActivity activity)
    {
        activity.followRequesting = false;
        return false;
    }

    /**
     * The four clear helpers below work the same way: each resets one in-flight flag so the
     * matching loader will send again, and always returns false.
     */
    static boolean clearDynamicLoading(PersonCenterActivity activity)
    {
        activity.dynamicLoading = false;
        return false;
    }

    static boolean clearMvLoading(PersonCenterActivity activity)
    {
        activity.mvLoading = false;
        return false;
    }

    static boolean clearListLoading(PersonCenterActivity activity)
    {
        activity.listLoading = false;
        return false;
    }

    /**
     * Resends the current nickname and gender together with the new poster, so the edit request
     * carries a full profile and the other fields stay as they are. It does nothing until user has
     * been loaded, and it shows a progress dialog before sending.
     */
    static void savePoster(PersonCenterActivity activity)
    {
        if (activity.user != null)
        {
            HttpRequest req = new HttpRequest(ApiUrls.editUserApi);
            req.put("uid", activity.userId);
            req.put("nickname", activity.user.getNickname());
            req.put("poster", activity.poster);
            req.put("gender", activity.user.getGender());
            activity.showMessageDialog(null, true, null);
            ApiClient.sendRequest(activity.context, req, new PersonCenterAvatarCallback(activity));
        }
    }

    /**
     * Zero or negative heights are ignored, so a measurement taken before layout cannot collapse
     * the header container.
     */
    static void setHeaderHeight(PersonCenterActivity activity, int height)
    {
        if (height > 0)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.headerContainer.getLayoutParams();
            layoutParams.height = height;
            activity.headerContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called with loadServer true to start again from page 1, or false to fetch the page the tab's
     * counter currently holds.
     */
    static void loadCurrentTab(PersonCenterActivity activity, boolean loadServer)
    {
        switch (activity.tabIndex)
        {
            case 0:
                activity.loadList(loadServer);
                break;
            case 1:
                activity.loadMv(loadServer);
                break;
            case 2:
                activity.loadSongRecommend(loadServer);
                break;
            default:
                break;
        }
    }

    /**
     * A second call while followRequesting is still set sends nothing; the flag stays set until
     * clearFollowRequesting runs.
     */
    static void unfollow(PersonCenterActivity activity)
    {
        if (!activity.followRequesting)
        {
            activity.followRequesting = true;
            activity.showMessageDialog("请求中...", true, null);

            HttpRequest req = new HttpRequest(activity.getUnfollowApiName(), activity.needSession);
            req.put("fid", activity.userId);
            req.put("uid", UserManager.getInstance().getCurUser().getId());
            ApiClient.sendRequest(activity.context, req, new PersonCenterUnfollowCallback(activity));
        }
    }

    static boolean clearFollowInFlight(PersonCenterActivity activity)
    {
        activity.followInFlight = false;
        return false;
    }

    /**
     * Puts the header back to its initial look: cover fully transparent (alpha 0), hint hidden and
     * no top margin on the header container.
     */
    static void resetCover(PersonCenterActivity activity)
    {
        activity.setCoverColor(0);
        activity.emptyHint.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.headerContainer.getLayoutParams();
        layoutParams.topMargin = 0;
        activity.headerContainer.setLayoutParams(layoutParams);
    }

    /**
     * The get...ApiName methods are protected, so a subclass can override them to send the same
     * requests to another endpoint.
     */
    protected String getDynamicListApiName()
    {
        return ApiUrls.listUserDynamicApi;
    }

    protected String getFollowApiName()
    {
        return "followUser";
    }

    protected String getUnfollowApiName()
    {
        return "unFollowUser";
    }

    public final int getUserId()
    {
        return userId;
    }

    /**
     * When finishAbovePersonCenter returns true no new page is started, so the user id is not
     * opened a second time on top of the stack.
     */
    public static void open(Context context, int userId)
    {
        if (ActivityStackUtils.finishAbovePersonCenter(userId)) { return; }
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    /**
     * Same as open, but also adds "resultFollow", which turns on followChanged and makes finish
     * return the relation under requestCode.
     */
    public static void openForResult(Activity context, int userId, int requestCode)
    {
        if (ActivityStackUtils.finishAbovePersonCenter(userId)) { return; }
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("resultFollow", true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Used by the base class to get the layout, but it also does the setup that has to come first.
     * requestWindowFeature only works before content is set. The three item lists must exist
     * before initViews wraps them in adapters.
     */
    @Override
    protected final int getLayoutId()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dynamicItems = new ArrayList<Object>();
        worksItems = new ArrayList<Object>();
        songItems = new ArrayList<Object>();

        Intent intent = getIntent();
        // A missing "uid" extra yields user id 0.
        userId = intent.getIntExtra("uid", 0);
        followChanged = intent.getBooleanExtra("resultFollow", false);

        if (UserManager.getInstance().isLogin())
        {
            // isSelf is only true when someone is logged in and the id matches; onResume computes
            // it again in case the login state changed.
            isSelf = userId == UserManager.getMyUserInfo().getId();
        }
        return R.layout.activity_person_center;
    }

    @Override
    protected void initViews()
    {
        listView = (ExtendedPullToRefreshListView) findView(R.id.listView);
        // The inner ListView carries the header, adapter and scroll listeners; the wrapper only
        // handles pulling and refreshing.
        contentListView = listView.getRefreshableView();
        contentListView.setDividerHeight(0);
        contentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.hideHeaderLoadingLayout();

        coverImage = (ImageView) findView(R.id.titleImageBg);
        backgroundImage = (ImageView) findView(R.id.headImageBg);
        headerContainer = (ViewGroup) findViewById(R.id.headImageBgLayout);
        chatButton = findViewById(R.id.tabSendMsg);
        followButton = findViewById(R.id.tabFollow);
        loginBar = findViewById(R.id.tabFoot);

        backButton = (ImageView) findViewById(R.id.left_btn);
        editButton = (ImageView) findViewById(R.id.right_btn);
        sectionView = findViewById(R.id.title_container);
        emptyHint = (TextView) findView(R.id.title_tv);
        genderLabel = (TextView) findView(R.id.followText);
        bottomBar = findViewById(R.id.splitLine);
        flowerView = findViewById(R.id.sendFlowerGroup);
        countText = (TextView) findViewById(R.id.flowerCountTv);

        // The song adapter is built here but not attached; the list keeps the dynamic adapter
        // until a tab switch changes it.
        songAdapter = new MultiTypeAdapter(context, songItems);
        songAdapter.registerTypeAt(R.layout.list_item_person_center_chorus, ChorusRecommendHolder.class, new Object[0]);
        songAdapter.registerTypeAt(R.layout.hint_view_item, HintItemHolder.class, new Object[0]);

        initTitle();
        titleView.setListener(new TabSwitchListener(this));

        // The title becomes a non-selectable header row. It is added before setAdapter, because
        // older ListView versions refuse headers added after an adapter is set.
        contentListView.addHeaderView(titleView, null, false);

        dynamicAdapter = new MultiTypeAdapter(context, dynamicItems);
        // Each registration pairs a layout with a holder class and the constructor arguments for
        // that holder. All dynamic holders get the shared dynamicController, and the join-room
        // holder also gets its own KRoomAuthorityManager.
        dynamicAdapter.registerTypeAt(R.layout.dynamic_item_common, PublicOpusDynamicHolder.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_recommend_work, WorksDescriptionItem.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_gold_battle, JoinGoldBattleDynamicHolder.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_join_kroom, JoinKRoomItem.class, new Object[]{dynamicController, 1, new KRoomAuthorityManager()});
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_join_activity, JoinActivityDynamicHolder.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_set_ring, WorksStatusItem.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.dynamic_item_picture, SinglePhotoItem.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.dynamic_item_pictures, PhotoGridItem.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.list_item_dynamic_chorus, PublicWorksDynamicHolder.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.dynamic_item_my, PostedPhotosItem.class, new Object[]{dynamicController, 1});
        dynamicAdapter.registerTypeAt(R.layout.hint_view_item, HintItemHolder.class, new Object[0]);

        worksAdapter = new MultiTypeAdapter(context, worksItems);
        worksAdapter.registerTypeAt(R.layout.person_center_works_item, WorksInfoItemHolder.class, new Object[]{PersonCenterActivity.this, 1});
        worksAdapter.registerTypeAt(R.layout.hint_view_item, HintItemHolder.class, new Object[0]);

        // The footer helper is built around the dynamic adapter and the content list:
        // PersonCenterLoadMoreListener drives paging and the footer click acts as retry.
        pageLoader = new ScrollDispatcher(new PersonCenterLoadMoreListener(this)).createListViewHelper(contentListView, dynamicAdapter, new PersonCenterScrollListener(this));
        pageLoader.setFooterClickListener(new PersonCenterRetryClickListener(this));
        contentListView.setAdapter(dynamicAdapter);

        // The header starts with the hint hidden and the cover transparent, the same state
        // resetCover returns to.
        emptyHint.setVisibility(View.GONE);
        setCoverColor(0);
    }

    /**
     * Closes the send-flower UI before the page leaves the foreground.
     */
    @Override
    protected void onPause()
    {
        if (flowerView != null)
        {
            dynamicController.hideSendFlowerUI(flowerView);
        }

        super.onPause();
    }

    protected void initTitle()
    {
        titleView = new PersonCenterTitle(this, userId);
    }

    /**
     * The handler is bound to the main looper. onResume checks it before querying the relation, so
     * no relation request is sent until this has run.
     */
    @Override
    protected final void loadData()
    {
        defaultImage = CommonUtils.createDisplayOptions(R.drawable.avator_def);
        handler = new Handler(getMainLooper());
    }

    @Override
    protected final void bindListeners()
    {
        chatButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        contentListView.setOnItemClickListener(new WorksItemClickListener(this));

        // Listeners are created once and reused if bindListeners runs again. HeaderScrollListener
        // follows pull scrolling and PullRefreshListener handles refresh.
        if (pullDownListener == null)
        {
            pullDownListener = new HeaderScrollListener(this);
        }
        listView.setOnPullScrollListener(pullDownListener);

        if (pullUpListener == null)
        {
            pullUpListener = new PullRefreshListener(this);
        }
        listView.setOnRefreshListener(pullUpListener);

    }

    private PullToRefreshBase.OnRefreshListener<ListView> pullUpListener;
    private com.handmark.pulltorefresh.library.h pullDownListener;

    /**
     * Starts the first refresh the first time the window gains focus, not in onCreate. firstFocus
     * is then cleared, so later focus changes do not reload the list.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && firstFocus)
        {
            firstFocus = false;
            listView.setRefreshing();
        }
    }

    /**
     * Works out isSelf again on every resume. For another user it re-queries the relation and
     * shows the chat and follow bar; for the owner it hides that bar and uses the edit button.
     */
    @Override
    protected void onResume()
    {
        isSelf = false;

        if (UserManager.getInstance().isLogin())
        {
            isSelf = userId == UserManager.getMyUserInfo().getId();

            // Skipped before loadData has created the handler and after onDestroy has cleared it.
            if (!isSelf && handler != null)
            {
                queryRelation(userId);
            }
        }

        if (isSelf)
        {
            backButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            loginBar.setVisibility(View.GONE);

            User myInfo = UserManager.getMyUserInfo();

            // If the avatar was changed elsewhere, the stored user's poster no longer matches the
            // signed-in user's, so the blurred background is reloaded from the new large poster.
            if (user != null)
            {
                // 在个人中心修改头像
                if (!user.getPoster().equals(myInfo.getPoster()))
                {
                    ImageLoader.getInstance().loadImage(myInfo.getPosterBig(), getBlurLoader());
                }
            }
        }
        else
        {
            loginBar.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            // For other users the right button shows the "more" icon, and onClick opens
            // showMoreMenu instead of the profile editor.
            editButton.setImageResource(R.drawable.but_more);
            editButton.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    /**
     * Passing null removes every pending callback and message. Clearing the field also keeps
     * onResume from sending relation queries afterwards.
     */
    @Override
    protected synchronized void onDestroy()
    {
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    // path of the cropped image which is cropped to a bitmap and saved locally
    private String avatarFilePath;

    public final void editProfile()
    {
        PersonInfoEditActivity.launchForUser(this, user);
    }

    public final void showPhotoChoice()
    {
        DialogUtils.showStringIdsDialog(new int[]{R.string.upload_local_pic, R.string.take_photo}, new PersonCenterSheetListener(this), null);
    }

    protected String getUserDetailApiName()
    {
        return "showUserDetail";
    }

    /**
     * Fetches the profile of userId; "oid" carries the viewer's id only when someone is logged in.
     * UserInfoResultListener handles the response.
     */
    final void loadUserDetail()
    {
        HttpRequest req = new HttpRequest(getUserDetailApiName(), needSession);
        req.put("uid", userId);

        if (UserManager.getInstance().isLogin())
        {
            req.put("oid", UserManager.getInstance().getCurUser().getId());
        }

        if (isSelf)
        {
            req.setSendRaw(true);
        }

        ApiClient.sendRequest(context, req, new UserInfoResultListener(this));
    }

    /** 个人中心歌曲推荐加载 */
    private void loadSongRecommend(boolean loadServer)
    {
        // Uses dynamicLoading and dynamicPage, not the flags of the dynamic tab, and asks for 20
        // songs per page. A second call while a request is in flight sends nothing.
        if (!dynamicLoading)
        {
            if (loadServer)
            {
                dynamicPage = 1;
            }
            dynamicLoading = true;
            pageLoader.setState(LoadStatus.load);

            HttpRequest req = new HttpRequest(ApiUrls.singleRecommendApi, needSession);
            req.put("uid", userId);
            req.put("page", dynamicPage);
            req.put("limit", 20);

            if (isSelf)
            {
                req.setSendRaw(loadServer);
            }

            // loadServer is passed along with the request, so the shared callback can tell a
            // reload from page 1 apart from a later page.
            ApiClient.sendRequest(context, req, Boolean.valueOf(loadServer), chorusCallback);
        }
    }

    protected String getMvListApiName()
    {
        return "listUserMV";
    }

    /**
     * Same pattern as loadList: skipped while mvLoading is set, and the page resets to 1 on a
     * server reload. Only works whose status is "active" are requested.
     */
    private void loadMv(boolean loadServer)
    {
        if (!mvLoading)
        {
            if (loadServer)
            {
                mvPage = 1;
            }
            mvLoading = true;
            pageLoader.setState(LoadStatus.load);

            HttpRequest req = new HttpRequest(getMvListApiName(), needSession);
            req.put("uid", userId);
            req.put("page", mvPage);
            req.put("status", new String[]{"active"});

            if (isSelf)
            {
                req.setSendRaw(loadServer);
            }

            ApiClient.sendRequest(context, req, Boolean.valueOf(loadServer), mvCallback);
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Chat and follow do nothing until the user profile has loaded; both send a logged-out viewer
     * to login instead.
     */
    @Override
    public void onClick(View v)
    {
        if (v == chatButton && user != null)
        {
            if (!UserManager.getInstance().isLogin())
            {
                // 未登录时跳转到登录界面
                UserManager.getInstance().login();
            }
            else
            {
                if (user != null)
                {
                    UserChatActivity.start(context, new ImUserInfo(Integer.valueOf(userId), user.getPosterSmall(), user.getNickname()));
                }
            }
        }
        else if (v == followButton && user != null)
        {
            if (UserManager.getInstance().isLogin())
            {
                // Worked case: relation "none" or "right" sends a follow request. "both" or "left"
                // opens the unfollow confirmation. A null relation only triggers queryRelation, so
                // a second tap is needed once it arrives.
                if ("right".equals(relation) || "none".equals(relation))
                {
                    if (!followRequesting)
                    {
                        // follow
                        followRequesting = true;
                        MobclickAgent.onEvent(IchangApplication.getAppContext(), "T005");

                        showMessageDialog("请求中...", true, null);

                        HttpRequest req = new HttpRequest(getFollowApiName(), needSession);
                        req.put("fid", userId);
                        req.put("uid", UserManager.getInstance().getCurUser().getId());
                        ApiClient.sendRequest(context, req, new PersonCenterFollowCallback(this));
                    }
                }
                else
                {
                    // ConfirmDialogListener handles the answer; the package-level unfollow helper
                    // is the matching request.
                    if (relation != null)
                    {
                        // 弹出对话框，确认是否取关。
                        DialogHelper.showMessageDialog(null, "确定不再关注此人？", new String[]{"取消", "确定"}, new ConfirmDialogListener(this), true, true, null);
                    }
                    else
                    {
                        // query relation.
                        queryRelation(userId);
                    }
                }
            }
            else
            {
                // 未登录时跳转到登录界面
                UserManager.getInstance().login();
            }
        }
        else if (v == backButton)
        {
            finish();
        }
        else if (v == editButton)
        {
            if (isSelf)
            {
                PersonInfoEditActivity.launch(this);
            }
            else
            {
                showMoreMenu();
            }
        }
    }

    /**
     * onBackPressed and the back button both end here. So a caller that used openForResult gets
     * "uid" and "followStatus" with RESULT_OK however the page closes, as long as a relation is
     * known.
     */
    @Override
    public void finish()
    {
        if (followChanged && relation != null)
        {
            Intent data = new Intent();
            data.putExtra("uid", userId);
            data.putExtra("followStatus", relation);
            setResult(RESULT_OK, data);
        }

        super.finish();
    }

    protected String getRelationApiName()
    {
        return "checkRelation";
    }

    /**
     * Users for whom isMiguUser is true get no relation query; their follow button and bottom bar
     * are hidden instead. followInFlight keeps the query to one at a time. The parameter shadows
     * the userId field.
     */
    private void queryRelation(final int userId)
    {
        if (UserManager.getInstance().isLogin())
        {
            if (UserManager.isMiguUser(userId))
            {
                hideActionButtons();
            }
            else if (!followInFlight)
            {
                followInFlight = true;
                HttpRequest req = new HttpRequest(getRelationApiName(), needSession);
                req.put("uid", UserManager.getInstance().getCurUser().getId());
                // The endpoint takes an array of other user ids; only one is sent here.
                req.put("oids", new int[]{userId});

                ApiClient.sendRequest(context, req, new FriendStatusResultListener(this));
            }
        }
    }

    /** 打开关注列表 */
    protected void openFollows()
    {
        // Both list pages are opened for the profile being viewed, not for the signed-in user.
        FollowsListActivity.start(this, userId);
    }

    /** 打开粉丝列表 */
    protected void openFans()
    {
        FollowsListActivity.startFans(this, userId);
    }

    /**
     * Reads the total held by the title header.
     */
    public final int getDynamicCount()
    {
        return titleView.getTotal();
    }

    /**
     * 设置封面图片透明度
     */
    public final void setCoverColor(int alpha)
    {
        // Invalidates after changing alpha so the cover redraws straight away.
        CommonUtils.setImageViewAlpha(coverImage, alpha);
        coverImage.invalidate();
    }

    /**
     * 根据关注关系设置标签图标
     * 
     * @param relation "none" "both" "left" "right"
     */
    public final void setGenderIcon(String relation)
    {
        // "left" and "both" show person_c_right; "right", "none", null and any other value show
        // person_c_none.
        if ("left".equals(relation))
        {
            Drawable drawable = getResources().getDrawable(R.drawable.person_c_right);
            // setCompoundDrawables uses the drawable's current bounds, so they are set to the
            // intrinsic size first; without that the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            genderLabel.setCompoundDrawables(drawable, null, null, null);
        }
        else if ("right".equals(relation))
        {
            Drawable drawable = getResources().getDrawable(R.drawable.person_c_none);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            genderLabel.setCompoundDrawables(drawable, null, null, null);
        }
        else if ("both".equals(relation))
        {
            Drawable drawable = getResources().getDrawable(R.drawable.person_c_right);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            genderLabel.setCompoundDrawables(drawable, null, null, null);
        }
        else
        {
            Drawable drawable = getResources().getDrawable(R.drawable.person_c_none);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            genderLabel.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Dispatches on requestCode, and only for RESULT_OK. Code 11 comes back from
     * WorksDetailsActivity opened by openWorkDetail. 9527, 9528 and 9530 lead through ImagePicker
     * to an avatar upload. 4660 and 9029 reload the profile. 13398 and 257 update the dynamic
     * list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == 11)
            {
                // A non-blank "uuid" means the work was deleted; otherwise the result may carry an
                // updated "work" with new counts.
                String deleteWorkUuid = data.getStringExtra("uuid");

                if (StringUtils.isNotBlank(deleteWorkUuid))
                {
                    if (tabIndex == 1)
                    {
                        for (Object item : worksItems)
                        {
                            if (!(item instanceof WorksInfo))
                            {
                                continue;
                            }

                            WorksInfo work = (WorksInfo) item;

                            // Removal happens inside a for-each loop, and the break that follows
                            // at once is what stops the iterator from advancing over the changed
                            // list.
                            if (deleteWorkUuid.equals(work.uuid))
                            {
                                worksItems.remove(work);
                                break;
                            }
                        }

                        // The same work may also appear as an entry in the dynamic list, so it is
                        // removed there too, whichever tab is open.
                        removeWorkByUuid(deleteWorkUuid);
                        worksAdapter.notifyDataSetChanged();
                    }
                    else if (tabIndex == 2)
                    {
                        for (Object item : songItems)
                        {
                            if (!(item instanceof Song))
                            {
                                continue;
                            }

                            Song song = (Song) item;

                            if (deleteWorkUuid.equals(song.uuid))
                            {
                                songItems.remove(song);
                                break;
                            }
                        }

                        removeWorkByUuid(deleteWorkUuid);
                        songAdapter.notifyDataSetChanged();
                    }
                    else if (tabIndex == 0)
                    {
                        removeWorkByUuid(deleteWorkUuid);
                        dynamicAdapter.notifyDataSetChanged();
                    }

                    // Rebinds the header with the signed-in user's info, so counts shown there
                    // match after the deletion.
                    if (UserManager.getInstance().isLogin())
                    {
                        titleView.bind(UserManager.getMyUserInfo());
                    }
                }
                else
                {
                    // Pushes the flower and comment counts from the returned work into the dynamic
                    // controller.
                    if (data.getExtras().containsKey("work"))
                    {
                        if (data.getSerializableExtra("work") != null)
                        {
                            WorksInfo wi = (WorksInfo) data.getSerializableExtra("work");
                            dynamicController.refreshDynamicFromWorkDetail(wi.flowerCount, wi.commentCount);
                        }
                    }
                }
            }
            else if (requestCode == 9527)
            {
                // The first image step continues into cropping the captured photo at
                // ImagePicker.captureUri.
                ImagePicker.cropImageDefault(this, ImagePicker.captureUri, 0);
            }
            else if (requestCode == 9528)
            {
                ImagePicker.handlePickResultDefault(this, data, 0);
            }
            else if (requestCode == 9530)
            {
                // posting avatar
                avatarFilePath = ImagePicker.loadCroppedBitmap(this);
                // The cropped file path is copied into a final local before the upload starts;
                // PersonCenterUploadListener handles the outcome.
                final String posterFilePath = avatarFilePath;
                showMessageDialog("头像上传中...", true, null);
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "UPLOAD_USER_HEAD");

                UserManager.getInstance().uploadAvatar(posterFilePath, new PersonCenterUploadListener(this));
            }
            else if (requestCode == 4660)
            {
                // The profile is reloaded only when the result sets "refresh" to true.
                boolean refresh = data.getBooleanExtra("refresh", false);

                if (refresh)
                {
                    // 刷新数据
                    loadUserDetail();
                }
            }
            else if (requestCode == 9029)
            {
                loadUserDetail();
            }
            else if (requestCode == 13398)
            {
                // A deleted dynamic is removed from the list. New flowers or comments only refresh
                // the matching entry through the controller.
                if (data != null)
                {
                    if (data.getBooleanExtra("deleted", false))
                    {
                        if (data.getSerializableExtra("dynamicInfo") != null)
                        {
                            PublicDynamicInfo dynamicInfo = (PublicDynamicInfo) data.getSerializableExtra("dynamicInfo");
                            removeDynamic(dynamicInfo);
                        }

                    }
                    else if (data.getBooleanExtra("newFlowers", false) || data.getBooleanExtra("newComments", false))
                    {
                        if (data.getSerializableExtra("dynamicInfo") != null)
                        {
                            PublicDynamicInfo dynamicInfo = (PublicDynamicInfo) data.getSerializableExtra("dynamicInfo");
                            dynamicController.refreshDynamicFromDynamicDetail(dynamicInfo);
                        }
                    }
                }
            }
            // 作品评论
            else if (requestCode == 257)
            {
                // Only a non-null CommentInfo under "data" makes the controller refresh the
                // dynamic.
                if (data != null)
                {
                    if (data.getExtras().containsKey("data"))
                    {
                        CommentInfo commentInfo = (CommentInfo) data.getSerializableExtra("data");

                        if (commentInfo != null)
                        {
                            dynamicController.refreshDynamicFromWorkComment();
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores a null info or a blank uuid. Every entry with that uuid is removed, and the
     * iterator's own remove keeps the loop valid.
     */
    public final void removeDynamic(PublicDynamicInfo deleteDynamicInfo)
    {
        if (deleteDynamicInfo == null || StringUtils.isAllWhitespace(deleteDynamicInfo.uuid))
        { return; }

        Iterator<Object> iterator = dynamicItems.iterator();
        boolean deleted = false;

        while (iterator.hasNext())
        {
            Object item = iterator.next();

            if (item == null)
            {
                continue;
            }

            if (item instanceof PublicDynamicInfo)
            {
                PublicDynamicInfo dynamicInfo = (PublicDynamicInfo) item;

                if (deleteDynamicInfo.uuid.equals(dynamicInfo.uuid))
                {
                    iterator.remove();
                    deleted = true;
                }
            }
        }

        if (deleted)
        {
            // The header count drops by one per call, not per removed entry. For example, two
            // entries sharing a uuid are both removed, but a count of 10 becomes 9.
            titleView.setCount(titleView.getCount() - 1);

            // The adapter is only notified while the dynamic tab is showing. Emptying the list
            // there triggers a reload from page 1.
            if (tabIndex == 0)
            {
                dynamicAdapter.notifyDataSetChanged();

                if (dynamicItems.isEmpty())
                {
                    // 刷新处理
                    loadList(true);
                }
            }
        }
    }

    /**
     * Removes only the first dynamic entry whose payload is a WorksInfo with this uuid, then stops
     * at once, which also keeps the for-each loop from touching the changed list.
     */
    private void removeWorkByUuid(String uuid)
    {
        if (uuid == null) { return; }

        WorksInfo wi = null;

        for (Object item : dynamicItems)
        {
            if (item instanceof PublicDynamicInfo)
            {
                PublicDynamicInfo pdi = (PublicDynamicInfo) item;

                // getViewId is called first when infoData is null, and infoData is read again
                // afterwards.
                if (pdi.infoData == null)
                {
                    pdi.getViewId();
                }

                Object data = pdi.infoData;

                if (data instanceof WorksInfo)
                {
                    wi = (WorksInfo) data;

                    if (uuid.equals(wi.uuid))
                    {
                        // The header count is lowered only if the entry was actually removed.
                        if (dynamicItems.remove(pdi))
                        {
                            titleView.setCount(titleView.getCount() - 1);
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Works without a uuid are not opened. Code 11 routes the result back to the deletion and
     * count handling in onActivityResult.
     */
    protected void openWorkDetail(WorksInfo wi)
    {
        if (wi != null && StringUtils.isNotBlank(wi.uuid))
        {
            WorksDetailsActivity.startForResult(this, wi.uuid, 11);
        }
    }

    /**
     * PersonCenterMenuListener receives the index of the chosen entry.
     */
    protected void showMoreMenu()
    {
        DialogUtils.showListDialog(new String[]{"举报", "返回主页"}, "取消", new PersonCenterMenuListener(this), null);
    }

    /**
     * Null checks let this run even if the views are missing from the layout.
     */
    final void hideActionButtons()
    {
        if (followButton != null)
        {
            followButton.setVisibility(View.GONE);
        }

        if (bottomBar != null)
        {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * The blur listener is created once and cached, so every later reload of the background reuses
     * the same instance bound to backgroundImage.
     */
    final ImageLoadingListener getBlurLoader()
    {
        if (blurLoader == null)
        {
            blurLoader = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(12, 0.43f, true, backgroundImage);
        }

        return blurLoader;
    }

    /**
     * Loads the dynamic tab. Skipped while listLoading is set. loadServer true restarts at page 1;
     * false requests whatever page listPage holds. listCallback receives the reload flag along
     * with the response.
     */
    void loadList(boolean loadServer)
    {
        if (!listLoading)
        {
            listLoading = true;

            if (loadServer)
            {
                listPage = 1;
            }

            pageLoader.setState(LoadStatus.load);

            HttpRequest req = new HttpRequest(getDynamicListApiName(), needSession);

            req.put("uid", userId);
            req.put("page", listPage);

            if (isSelf)
            {
                req.setSendRaw(loadServer);
            }

            ApiClient.sendRequest(context, req, Boolean.valueOf(loadServer), listCallback);
        }
    }

}
