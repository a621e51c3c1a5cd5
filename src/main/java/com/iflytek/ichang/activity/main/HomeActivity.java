/*
 * Runs the app's main tabbed screen: tab indices 0 to 4 map to fragment classes, and tab clicks,
 * launch extras, restored state and onNewIntent all go through selectTab, which highlights the tab
 * and swaps in that fragment. loadData queues launch-time tasks on the BatchTaskManager keyed
 * "key_task_manager_app_launch", registers the storage and music receivers and the guestbook
 * observer, then picks the first tab. refreshListener is a shared completion point: checkSignIn
 * and refreshUserDetail each finish by completing it, and onResume queues it again. Unread
 * counters and the stored new_dynamics_count drive the dot or number badges on tabs 0 and 4. Two
 * back presses within 1200 ms set exitRequested, and onDestroy then tears down app-wide resources.
 */
package com.iflytek.ichang.activity.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.activity.NoMusicActivity;
import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.db.orm.SimpleSQLManager;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.PlayInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.RecommendNotifyController;
import com.iflytek.ichang.domain.controller.ReplaceMediaFilesController;
import com.iflytek.ichang.domain.controller.SingerDatabaseManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.UserTaskManager;
import com.iflytek.ichang.domain.im.MsgGuestbook;
import com.iflytek.ichang.fragment.MainFindTabFragment;
import com.iflytek.ichang.fragment.MainHomeTabFragment;
import com.iflytek.ichang.fragment.MainMsgTabFragment;
import com.iflytek.ichang.fragment.PersonCenterFragment;
import com.iflytek.ichang.fragment.SelectSongFragment;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.ichang.im.ImNotifier;
import com.iflytek.ichang.im.receiver.AoiReceiver2;
import com.iflytek.ichang.im.session.DataObserver;
import com.iflytek.ichang.im.session.DataObserverHub;
import com.iflytek.ichang.player.mp3.AudioFocusManager;
import com.iflytek.ichang.player.mp3.FocusListener;
import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.image.ImageUploadManager;
import com.iflytek.ichang.upload.task.PhotoUploadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JpegFaceExporter;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.SDCardManager;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 首页
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Created on the first call to setPlayAnimating(true) and reused after that, so every play
     * animation shares one drawable.
     */
    private Drawable loadingDrawable;
    /**
     * Set only in restoreState; loadData reads it to choose between opening tab 0 and reopening
     * the saved tab.
     */
    private boolean restoredFromBundle = false;// 是否从缓存数据恢复
    /**
     * -1 means no tab has been selected yet. selectTab compares against it and onSaveInstanceState
     * saves it under "lastCheckedId".
     */
    int checkedTabIndex = -1;
    /**
     * Saved with pendingActivityInfo when login is needed; onActivityResult reads it to decide
     * whether to report a "banner" statistic.
     */
    private boolean pendingFromBanner = false;
    /**
     * True from onResume until onPause.
     */
    boolean resumed = false;
    /**
     * Keyed by the child's position in the tab bar. Only ViewGroup children get a holder, so keys
     * can have gaps and get() can return null.
     */
    SparseArray<MainTabItemHolder> tabViews = new SparseArray<>();
    /**
     * Set only by the second back press; decides whether onDestroy runs the app-wide teardown.
     */
    private boolean exitRequested = false;
    private ActivityInfo pendingActivityInfo;
    RecommendNotifyController recommendNotifyController;
    ReplaceMediaFilesController replaceMediaFilesController;
    /**
     * Set to true just before the sign-in request goes out; while it is true, checkSignIn sends no
     * second request. Being volatile, a write made on another thread is seen here.
     */
    volatile boolean signInPending;
    /**
     * checkSignIn sends no request while this equals the current user's id.
     */
    int signedInUserId;
    int unusedCounter;

    /**
     * Also serves as the view whose postDelayed schedules the runnables in onNewIntent.
     */
    private ViewGroup tabContainer;
    private ImageView playButton;

    // views定义区======================================
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_tab_main;
    }

    // -----------------------------------------------------------------------------
    // 基类方法重写
    // -----------------------------------------------------------------------------
    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        // Only marks the restore path; the saved index itself is applied later in loadData.
        this.restoredFromBundle = true;
        // 恢复上次选中tab的index
        checkedTabIndex = savedInstanceState.getInt("lastCheckedId", -1);
    }

    /**
     * Summed with unreadNoticeCount in updatePersonBadge to give the badge on tab 4.
     */
    int unreadDynamicsCount = 0;
    int unreadNoticeCount = 0;

    // 返回动态未读消息
    public final int getDynamicsCount() {
        return unreadDynamicsCount;
    }

    // -----------------------------------------------------------------------------
    // UI初始化
    // -----------------------------------------------------------------------------
    @Override
    protected final void initViews() {
        // Each child's tag becomes its position, and onClick reads that tag back as the tab index.
        this.tabContainer = (ViewGroup) findView(R.id.tabBar);

        // Example: children [group, plain view, group] get tags 0, 1 and 2, but only 0 and 2 get a
        // holder and a click listener.
        int childCount = this.tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = this.tabContainer.getChildAt(i);
            if (view instanceof ViewGroup) {
                view.setOnClickListener(this);
                MainTabItemHolder holder = new MainTabItemHolder(view, i);
                this.tabViews.put(i, holder);
            }
            // The tag is set on every child, including those that are not ViewGroups and get no
            // holder.
            view.setTag(i);
        }
        this.playButton = (ImageView) findView(R.id.playBtn);
    }

    // -----------------------------------------------------------------------------
    // 数据初始化
    // -----------------------------------------------------------------------------
    @Override
    protected final void loadData() {
        this.recommendNotifyController = new RecommendNotifyController(this);
        // The same key is used in onButtonClicked to find task 105, so both places share one
        // manager.
        this.taskManager = BatchTaskManager.getInstance("key_task_manager_app_launch");
        // 有手机内存卡/sd卡
        if (SDCardManager.isMounted()) {
            IntentFilter intentFilterMounted = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            // With priority 1000 this receiver is ordered ahead of lower-priority receivers for
            // ordered broadcasts.
            intentFilterMounted.setPriority(1000);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_REMOVED);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_SHARED);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_CHECKING);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_EJECT);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_NOFS);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_BUTTON);
            intentFilterMounted.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Storage broadcasts carry a file: data URI, so a filter with no data scheme would not
            // match them.
            intentFilterMounted.addDataScheme("file");
            registerReceiver(this.mediaReceiver, intentFilterMounted);
            this.taskManager.addTask(this.mediaMountListener);
        }
        // Tasks go onto the shared manager in this order, and startWorker is called only after all
        // of them are queued.
        this.taskManager.addTask(this.launchTaskListener);

        this.taskManager.addTask(this.dailyTaskListener);

        // The storage check is repeated here so mediaScanListener is queued after the daily task
        // and only when storage is mounted.
        if (SDCardManager.isMounted()) {
            this.taskManager.addTask(this.mediaScanListener);
        }

        this.taskManager.addTask(this.refreshListener);
        this.taskManager.addTask(this.notificationTaskListener);
        this.taskManager.addTask(this.rewardTaskListener);
        this.taskManager.addTask(this.realTimeTaskListener);
        this.taskManager.startWorker();
        // 音乐广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.ichang.player.service.music.completion");
        filter.addAction("com.iflytek.ichang.player.service.music.stop");
        filter.addAction("dynamic_notify_timer");
        // The receiver is created once and reused if loadData runs again on the same instance.
        if (this.musicReceiver == null) {
            this.musicReceiver = new HomeBroadcastReceiver(this);
        }
        registerReceiver(this.musicReceiver, filter);
        // 关闭推送
        ImNotifier.getInstance().cancelAll();
        // 消息中心注册消息
        DataObserverHub.getInstance().addObserver(MsgGuestbook.MSG_GUESTBOOK_CHANGE, this.msgListener);

        // Any tab chosen here sets checkedTabIndex, so the default selectTab(0) further down is
        // skipped. Example: notification code 3 selects tab 3 and the home tab is not opened.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            String tag = extras.getString("guide_action_from");
            if ("guide_singer_list_activity".equals(tag)) {
                String singerName = extras.getString("singername");
                if (EmptyUtils.isNotEmpty(singerName)) {
                    SingerSongListActivity.startWithKey(this.context, 1, singerName, null, null);
                }
            } else if ("guid_notification_action".equals(tag)) {
                // Only an Integer payload is acted on. Codes 0, 3, 4, 6 and 7 open tab 3, code 1
                // opens the system message screen, codes 2 and 5 open tab 4, and anything else is
                // ignored.
                Serializable action = extras.getSerializable("data");
                if (action instanceof Integer) {
                    int code = (Integer) action;
                    switch (code) {
                        case 0:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                            selectTab(3);
                            break;
                        case 1:
                            SystemMsgActivity.start(this.context);
                            break;
                        case 2:
                            selectTab(4);
                            break;
                        case 5:
                            selectTab(4);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Stores this launch time and resets notify_start_app_time_count to zero on every launch.
        PreferenceHelper preference = PreferenceHelper.getInstance(IchangApplication.getInstance());
        preference.putLong("last_start_app_time", System.currentTimeMillis());
        preference.putInt("notify_start_app_time_count", 0);

        // 更新动态红点
        updateDynamicsBadge();
        // The return value is discarded; the call only makes sure the singleton exists.
        PhotoUploadManager.getInstance();
        if (!this.restoredFromBundle) {
            // On a fresh start selectTab(0) finds index 0 differs from -1, updates tab states and
            // adds the home fragment once.
            if (this.checkedTabIndex == -1) {
                selectTab(0);
            }
        } else if (this.checkedTabIndex != -1) {
            // The field is reset to -1 before selectTab so that selectTab sees a new index and
            // applies the tab highlight. With the old value it would take the early-return path
            // and skip highlighting. Example: saved 3, set to -1, selectTab(3) highlights tab 3.
            int index = this.checkedTabIndex;
            this.checkedTabIndex = -1;
            selectTab(index);
        }
        AoiReceiver2.flushPendingBundle(this);
    }

    /**
     * Kept in fields so onDestroy can remove the very same instances it registered.
     */
    private UploadListener uploadListener = new HomeUploadListener(this);
    private UserManager.OnUserState userStateListener = new HomeUserStateListener(this);

    // -----------------------------------------------------------------------------
    // 注册监听
    // -----------------------------------------------------------------------------
    @Override
    protected final void bindListeners() {
        ImageUploadManager.getInstance().addListener(uploadListener);
        UserManager.getInstance().registerUserState(userStateListener);
        this.playButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        IchangApplication.getInstance().resumeTime = System.currentTimeMillis();
        // 清除内存缓存
        ImageLoader.getInstance().clearMemoryCache();
        SocialShareHelper.resetShares();
        // The refresh task is queued again on every resume, so sign-in and user detail are checked
        // each time the screen returns.
        this.taskManager.addTask(this.refreshListener);
        // Syncs the play button's animation with the current playback state after time away from
        // the screen.
        setPlayAnimating(PlaybackController.getInstance().isPlaying());
        // 恢复数据
        loadAppData();
        refreshTaskCount();
        // Added here and removed in onPause. getPlayerListener returns one cached instance, so the
        // removal matches the addition.
        AudioFocusManager.getInstance(IchangApplication.getInstance()).addListener(getPlayerListener());
    }

    private FocusListener playerListener = null;

    private FocusListener getPlayerListener() {
        if (this.playerListener == null) {
            this.playerListener = new HomeActivityPlayerListener(this);
        }
        return this.playerListener;
    }

    // 获取任务数量
    final void refreshTaskCount() {
        // A new UserTaskManager is built on every call; HomeTaskInfoListener receives the count.
        UserTaskManager manager = new UserTaskManager(IchangApplication.getAppContext());
        manager.getRealTimeTaskCount(new HomeTaskInfoListener(this));
    }

    // 恢复应用数据
    public final void loadAppData() {
        // A new task object is built on every call, including each onResume.
        HomeDataLoadTask dataTask = new HomeDataLoadTask(this);
        dataTask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        AudioFocusManager.getInstance(IchangApplication.getInstance()).removeListener(getPlayerListener());
    }

    // 非首次进入
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 0 means no target was requested. The value is matched against layout resource ids, and
        // any other nonzero value does nothing.
        int extra = intent.getIntExtra("EXTRA_FRAGMENT_TAG", 0);
        if (extra != 0) {
            MainHomeTabFragment common;
            switch (extra) {
                case R.layout.fragment_dynamics:
                    common = (MainHomeTabFragment) selectTab(0);
                    if (this.tabContainer != null) {
                        // The 300 ms delay gives the fragment transaction from selectTab time to
                        // finish before the dynamic tab is selected. The cast assumes tab 0 always
                        // resolves to MainHomeTabFragment.
                        this.tabContainer.postDelayed(new MainTabRefreshRunnable(this, common), 300L);
                    }
                    break;
                case R.layout.activity_kroom_detail:
                // Both the room-detail and home layouts reuse the reload path on tab 0.
                case R.layout.fragment_home:
                    common = (MainHomeTabFragment) selectTab(0);
                    if (this.tabContainer != null) {
                        // The same 300 ms delay lets the tab switch finish before the fragment
                        // reloads.
                        this.tabContainer.postDelayed(new MainTabReloadRunnable(this, common), 300L);
                    }
                    break;
            }
        }
    }

    /**
     * 更新动态角标
     */
    final void updateDynamicsBadge() {
        // Example: 150 shows only the dot, 0 or less hides both, and 7 shows "7" in tipView.
        int newDynamicsCount = PreferenceHelper.getInstance(IchangApplication.getAppContext()).getInt("new_dynamics_count", 0);
        // Can be null when child 0 of the tab bar is not a ViewGroup, in which case nothing
        // changes.
        MainTabItemHolder tab = this.tabViews.get(0);
        if (tab != null) {
            if (newDynamicsCount > 99) {
                tab.dotView.setVisibility(View.VISIBLE);
                tab.tipView.setVisibility(View.GONE);
            } else if (newDynamicsCount <= 0) {
                tab.dotView.setVisibility(View.GONE);
                tab.tipView.setVisibility(View.GONE);
            } else {
                tab.dotView.setVisibility(View.GONE);
                tab.tipView.setVisibility(View.VISIBLE);
                tab.tipView.setText(newDynamicsCount + "");
            }
        }
    }

    /**
     * 清除动态的角标
     */
    public final void clearDynamicsBadge() {
        // Hides the views only; new_dynamics_count in preferences stays as it is.
        MainTabItemHolder tab = this.tabViews.get(0);
        if (tab != null) {
            tab.dotView.setVisibility(View.GONE);
            tab.tipView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新“我的”tab角标，登录时显示动态与通知未读数之和
     */
    final void updatePersonBadge() {
        MainTabItemHolder tab = this.tabViews.get(4);
        if (UserManager.getInstance().isLogin()) {
            // Example: 60 + 50 = 110 is above 99, so only the dot shows; 3 + 4 shows "7".
            // Visibility is compared before each set, so views already in the right state are left
            // alone.
            int count = this.unreadDynamicsCount + this.unreadNoticeCount;
            if (count > 0) {
                if (count > 99) {
                    if (tab.dotView.getVisibility() != View.VISIBLE) {
                        tab.dotView.setVisibility(View.VISIBLE);
                    }
                    if (View.GONE != tab.tipView.getVisibility()) {
                        tab.tipView.setVisibility(View.GONE);
                    }
                } else {
                    if (tab.tipView.getVisibility() != View.VISIBLE) {
                        tab.tipView.setVisibility(View.VISIBLE);
                    }
                    tab.tipView.setText("" + count);
                    if (View.GONE != tab.dotView.getVisibility()) {
                        tab.dotView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (View.GONE != tab.dotView.getVisibility()) {
                    tab.dotView.setVisibility(View.GONE);
                }
                if (View.GONE != tab.tipView.getVisibility()) {
                    tab.tipView.setVisibility(View.GONE);
                }
            }
            // The person center is refreshed only while it is the tab on screen; the fragment is
            // found by its class name tag.
            if (4 == this.checkedTabIndex) {
                Fragment fragment = getFragmentForTab(4);
                if (fragment != null) {
                    ((PersonCenterFragment) fragment).refreshUserInfo();
                }
            }
        } else {
            if (View.GONE != tab.tipView.getVisibility()) {
                tab.tipView.setVisibility(View.GONE);
            }
            if (View.GONE != tab.dotView.getVisibility()) {
                tab.dotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 登录状态下按需拉取当前用户详情，然后结束刷新任务
     */
    final void refreshUserDetail(boolean needRefresh) {
        // A request is sent only when logged in and needRefresh is true. uid and oid are both the
        // current user's id, so the server returns the user's own detail.
        if (UserManager.getInstance().isLogin() && needRefresh && UserManager.getInstance().isLogin()) {
            User myUserInfo = UserManager.getMyUserInfo();
            HttpRequest param = new HttpRequest("showUserDetail");
            param.put("uid", myUserInfo.getId());
            param.put("oid", myUserInfo.getId());
            ApiClient.sendRequest(getApplicationContext(), param, new HomeUserInfoCallback(this));
        }
        // Completed at once, without waiting for HomeUserInfoCallback, whether or not a request
        // was sent.
        this.refreshListener.complete();
    }

    final void runUiUpdate() {
        // Hands the work to the UI thread, so callers on background threads can use it.
        runOnUiThread(new HomeUiUpdateRunnable(this));
    }

    /**
     * 检查签到状态；只有发起签到请求时由回调结束刷新任务，其余情况直接结束
     */
    final void checkSignIn() {
        try {
            UserManager manager = UserManager.getInstance();
            if (manager.isLogin()) {
                User curUser = manager.getCurUser();
                // All three must hold: no cached sign-in for this user, no request in flight, and
                // this user's sign-in not already recorded in signedInUserId.
                if (!manager.isSignedInCache(curUser.getId()) && !this.signInPending
                        && this.signedInUserId != curUser.getId().intValue()) {
                    this.signInPending = true;
                    manager.getSignInfo(curUser.getId().intValue(), curUser.getToken(), new HomeSignInCallback(this, curUser));
                    return;
                }
            }
        } catch (Exception e) {
            // 出错时仍结束刷新任务
        }
        // Reached when logged out, when no check is needed, or after any exception, so the refresh
        // task is never left open on those paths.
        this.refreshListener.complete();
    }

    /**
     * The sign-in step of the refresh task has ended; a new sign-in changes the user's gold, so
     * the user detail is fetched again, which completes the refresh task.
     */
    final void onSignInResult(boolean signed) {
        // With signed false no request is sent, but refreshUserDetail still completes the refresh
        // task.
        refreshUserDetail(signed);
    }

    static void executeHomeBatchTask(HomeActivity activity) {
        // Static entry point that defers to runUiUpdate, so the UI update happens on the main
        // thread.
        activity.runUiUpdate();
    }

    /**
     * 在后台线程查找同一WiFi下的K集盒子
     */
    static void runKtvCheck(HomeActivity activity) {
        // Starts a new thread on every call, so the network lookup stays off the UI thread.
        new Thread(new HomeKtvFindRunnable(activity)).start();
    }

    static void scheduleKtvCheck(HomeActivity activity) {
        // Queues the KTV check task again on the shared launch manager.
        activity.taskManager.addTask(activity.realTimeTaskListener);
    }

    void setPlayAnimating(boolean isAnimating) {
        if (isAnimating) {
            if (this.loadingDrawable == null) {
                // The cast below requires ViewUtil.getDefaultDrawable to return an
                // AnimationDrawable.
                this.loadingDrawable = ViewUtil.getDefaultDrawable();
            }
            AnimationDrawable ad = (AnimationDrawable) this.loadingDrawable;
            this.playButton.setImageDrawable(ad);
            ad.start();
        } else {
            // A running animation is stopped before the drawable is removed, and then the static
            // note icon is shown.
            if (this.playButton.getDrawable() != null) {
                if (this.playButton.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) this.playButton.getDrawable()).stop();
                    this.playButton.clearAnimation();
                }
                this.playButton.setImageDrawable(null);
            }
            this.playButton.setImageResource(R.drawable.music_note_1);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        // Any view animation on the play button is cancelled before the activity goes away.
        if (this.playButton != null && this.playButton.getAnimation() != null) {
            this.playButton.getAnimation().cancel();
            this.playButton.clearAnimation();
        }
        // 注销
        DataObserverHub.getInstance().removeObserver(MsgGuestbook.MSG_GUESTBOOK_CHANGE, this.msgListener);
        // The notify dialog is dismissed and the controller dropped, so it is not shown on a
        // destroyed activity.
        if (this.recommendNotifyController != null) {
            this.recommendNotifyController.dismissNotifyDialog();
            this.recommendNotifyController = null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is guarded here.
        try {
            if (this.musicReceiver != null) {
                unregisterReceiver(this.musicReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageUploadManager.getInstance().removeListener(uploadListener);
        UserManager.getInstance().unRegisterUserState(this.userStateListener);
        super.onDestroy();
        // Runs only after the double back press. When the activity is destroyed for any other
        // reason, none of this teardown happens. It runs after super.onDestroy.
        if (this.exitRequested) {
            SingerDatabaseManager.getInstance().stopNewVersionDbFileDownload();
            JpegFaceExporter.release(this);
            ApiClient.notifyContextDestroyed(this);
            PlayBroadcaster.sendStopBroadcast(this.context);
            ImNotifier.getInstance().cancelAll();
            IchangApplication.getInstance().inForeground = false;

            SimpleSQLManager.getInstance(this).closeDatabase();
            // Closes every activity on the stack, then restarts the app service.
            ActivityStack.getInstance().finishAllActivities();
            CommonUtils.restartAppService(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 存放恢复FragmentTab Id
        outState.putInt("lastCheckedId", this.checkedTabIndex);
        super.onSaveInstanceState(outState);
    }

    // -----------------------------------------------------------------------------
    // 公共静态方法
    // -----------------------------------------------------------------------------
    public static void startWithExtras(Context context, Bundle bundle) {
        // The bundle is optional. Only NEW_TASK is set, so activities already above an existing
        // instance stay in place.
        Intent intent = new Intent(context, HomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP finishes activities above an existing instance in the task, and NEW_TASK lets
        // a non-activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWithTab(Context context, int tabIndex) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Read back in onNewIntent, which matches it against layout ids.
        intent.putExtra("EXTRA_FRAGMENT_TAG", tabIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Order: the current work opens its details page. Otherwise a saved queue with a uuid is
        // reloaded and opened without auto-play. If neither exists, the no-music screen opens.
        if (v == this.playButton) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "KJ_006");
            // The return value is discarded; the call only makes sure the broadcaster singleton
            // exists.
            PlayBroadcaster.getInstance();
            PlaybackController playback = PlaybackController.getInstance();
            WorksInfo work = playback.getCurrentWorks();
            if (work != null) {
                // 跳转到播放界面
                WorksDetailsActivity.startWithInfo(this, work);
            } else {
                PlayInfo playInfo = PlaybackController.getSavedPlayInfo();
                if ((playInfo != null) && playInfo.uuid != null) {
                    playback.loadPlayQueue();
                    WorksDetailsActivity.startWithoutAutoPlay(this, playInfo.uuid);
                } else {
                    // 跳转
                    NoMusicActivity.start(this);
                }
            }
        } else {
            // The tag is the index set in initViews; tapping the tab already active does nothing.
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int newIndex = (Integer) tag;
                if (this.checkedTabIndex != newIndex) {
                    selectTab(newIndex);
                }
            }
        }
    }

    /**
     * Three outcomes: the same index only calls switchFragment again; an index with no holder
     * returns null and changes no state; otherwise the tabs are highlighted, any dialog on the old
     * tab is closed, the index is updated, and the fragment is switched.
     */
    private Fragment selectTab(int tabIndex) {
        Fragment fragment;
        if (tabIndex == this.checkedTabIndex) {
            return CommonUtils.switchFragment(getTabFragmentClass(tabIndex), this);
        }

        MainTabItemHolder holder = this.tabViews.get(tabIndex);
        if (holder != null) {
            // 更新所有tab的选中状态
            int tabCount = this.tabViews.size();
            // Exactly one holder ends up active; holders are compared by identity.
            for (int index = 0; index < tabCount; index++) {
                MainTabItemHolder tab = this.tabViews.valueAt(index);
                tab.setActive(tab == holder);
            }

            // Looked up before checkedTabIndex changes so it finds the outgoing tab. With -1 the
            // class is null and this returns null.
            Fragment frag = getFragmentForTab(this.checkedTabIndex);
            if (frag != null && frag instanceof SelectSongFragment) {
                ((SelectSongFragment) frag).dismissDialog();
            }

            // Updated before switchFragment, so fragment code that reads checkedTabIndex during
            // the switch already sees the new tab.
            this.checkedTabIndex = tabIndex;

            return CommonUtils.switchFragment(getTabFragmentClass(tabIndex), this);
        } else {
            fragment = null;
        }
        return fragment;
    }

    final Fragment getFragmentForTab(int index) {
        // Fragments are found by their class name used as the tag; an unknown index returns null.
        Class<? extends Fragment> frgClass = getTabFragmentClass(index);
        if (frgClass != null) {
            return getSupportFragmentManager().findFragmentByTag(frgClass.getName());
        }
        return null;
    }

    private static Class<? extends Fragment> getTabFragmentClass(int index) {
        Class<? extends Fragment> frgClass;
        // Every call logs an analytics event, including lookups from getFragmentForTab and
        // updatePersonBadge, not just user taps.
        switch (index) {
            case 0:
                // 首页tab
                MobclickAgent.onEvent(IchangApplication.getInstance(), "KJ_001");
                frgClass = MainHomeTabFragment.class;
                break;
            case 1:
                // 发现tab
                MobclickAgent.onEvent(IchangApplication.getInstance(), "KJ_002");
                frgClass = MainFindTabFragment.class;
                break;
            case 2:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "KJ_003");
                // 唱歌按钮
                frgClass = SelectSongFragment.class;
                break;
            case 3:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "KJ_004");
                // 消息
                frgClass = MainMsgTabFragment.class;
                break;
            case 4:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "KJ_005");
                // 我的
                frgClass = PersonCenterFragment.class;
                break;
            default:
                frgClass = null;
        }
        return frgClass;
    }

    /**
     * Starts at construction time, so the 1200 ms window before the first press is counted from
     * creation.
     */
    private long lastBackPressTime = System.currentTimeMillis();

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key-up returns true and does nothing else, so back is handled only in onKeyDown.
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {

        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if ((KeyEvent.KEYCODE_BACK == keyCode)) {
            // 不退出
            if (System.currentTimeMillis() - this.lastBackPressTime > 1200L) {
                // 置换时间
                this.lastBackPressTime = System.currentTimeMillis();

                ToastUtil.showToast(this, "再按一次退出客户端!", Toast.LENGTH_SHORT);

            } else {
                // 退出客户端
                this.exitRequested = true;
                finish();
            }

        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    // -----------------------------------------------------------------------------
    // 跳转活动详情
    // -----------------------------------------------------------------------------

    public final void openActivityDetail(ActivityInfo activityInfo, boolean fromBanner) {
        if (activityInfo != null) {
            // Logged-in users go straight to details. Otherwise the activity is saved and login
            // starts with request code 4662, which onActivityResult matches.
            if (UserManager.getInstance().isLogin()) {
                ActDetailActivity.launch(activityInfo);
            } else {
                this.pendingActivityInfo = activityInfo;
                this.pendingFromBanner = fromBanner;
                UserManager.getInstance().login(4662);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only if login returned RESULT_OK and an activity is still pending.
        // pendingActivityInfo is not cleared, so a later matching result would open it again.
        if (4662 == requestCode && RESULT_OK == resultCode && this.pendingActivityInfo != null) {
            ActDetailActivity.launch(this.pendingActivityInfo);
            if (this.pendingFromBanner) {
                // Only the banner path is reported, using the activity's uuid and name.
                StatisticsReporter.reportActivity(this.pendingActivityInfo.uuid, this.pendingActivityInfo.name, "banner");
            }
        }
        // Called for every result, so other request codes still reach the base class and its
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver musicReceiver;
    private BatchTaskManager taskManager;
    /**
     * Each task gets this activity as a constructor argument; loadData queues them on taskManager.
     */
    private BatchTask launchTaskListener = new HomeTaskSyncStatus(this);
    private BatchTask dailyTaskListener = new HomeTaskLoginCheck(this);
    private BatchTask mediaMountListener = new HomeTaskReplaceMedia(this);
    private BatchTask mediaScanListener = new HomeTaskResumeReplaceMedia(this);
    private BroadcastReceiver mediaReceiver = new HomeNetworkReceiver(this);
    private BatchTask notificationTaskListener = new HomeTaskPlayerUpdate(this);
    private BatchTask rewardTaskListener = new HomeTaskRecommendNotify(this);
    private BatchTask realTimeTaskListener = new HomeTaskKtvCheck(this);
    /**
     * Shared completion point for the refresh work; checkSignIn and refreshUserDetail both
     * complete it, and onResume queues it again.
     */
    HomeServiceCallback refreshListener = new HomeServiceCallback(this);

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Registered for MSG_GUESTBOOK_CHANGE in loadData and removed in onDestroy.
     */
    DataObserver msgListener = new HomeDataChangeListener(this);
    Handler handler = new HomeMessageHandler(this);

    @Override
    public void onButtonClicked(Dialog dialog, int buttonIndex, Object contextData) {
        // Only dialogs tagged "ktv" are handled. Task 105 on the launch manager is completed
        // whichever button was pressed, and only button index 1 opens the KTV home screen.
        if ("ktv".equals(contextData)) {
            BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(105);
            if (task != null) {
                task.complete();
            }
            if (buttonIndex == 1) {
                ActivityStack.getInstance().startTopActivity(KtvHomeActivity.class);
            }
        }
    }
}
