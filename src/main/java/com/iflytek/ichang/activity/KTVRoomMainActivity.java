/*
 * Hosts the karaoke room home screen, a two-page pager with a hot-rooms page (index 0) and a
 * my-rooms page (index 1). Tab clicks and pager scrolling keep the selected tab, the sliding
 * indicator and currentPage in step. A broadcast receiver and the two static broadcast helpers let
 * other screens flag either page for refresh, and those flags survive activity recreation through
 * the saved instance state. While a user is logged in, the new-message flag is shown from a stored
 * preference and then rechecked with the server, at most once per 60 time units unless forced.
 */
package com.iflytek.ichang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.KTVHotRoomFragment;
import com.iflytek.ichang.fragment.KTVMYRoomFragment;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Handles clicks for both tabs and the title bar's search button.
 */
public class KTVRoomMainActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Read by selectTab to mark the hot tab as chosen; set in initViews.
     */
    TextView tabHotRoomView;

    View tabMyRoomView;

    /**
     * Shows the red flag drawable on its right side while there are unread room messages.
     */
    private TextView newMessageHint;
    /**
     * Loaded once in initViews with bounds set, so setNewMessageIndicator can reuse it without
     * resizing.
     */
    private Drawable newMessageDrawable;

    /**
     * Scrolled by scrollIndicator so the tab indicator follows the pager.
     */
    FrameLayout scrollContainer;
    /**
     * Half the screen width in pixels, computed in loadData; it is the width of the hot tab
     * indicator.
     */
    int halfWidth;

    private ViewPager pager;

    /**
     * Brings up whichever screen already exists: the search screen if it is on the stack, else
     * this screen with everything above it cleared. When neither is on the stack, this screen is
     * opened anew.
     */
    public static void openOrResume(Context context) {
        // The search screen is checked first, so when both screens are on the stack the search
        // screen wins.
        if (ActivityStack.getInstance().findActivity(SearchKRoomActivity.class) != null) {
            SearchKRoomActivity.start(context);
            return;
        }
        if (ActivityStack.getInstance().findActivity(KTVRoomMainActivity.class) != null) {
            Intent intent = new Intent(context, KTVRoomMainActivity.class);
            // CLEAR_TOP brings the existing instance forward and finishes everything above it.
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            launch(context);
        }
    }

    /**
     * Slot 0 holds the hot-rooms fragment and slot 1 the my-rooms fragment. restoreState refills
     * the slots from recreated fragments, and loadData fills any slot still empty.
     */
    Fragment[] fragments;

    /**
     * 0 for hot rooms, 1 for my rooms; saved and restored as "mCurPageIndex".
     */
    int currentPage = 0;
    /**
     * Refresh flags for each page, set through the setters and saved in instance state so a
     * pending refresh survives recreation.
     */
    private boolean hotRoomRefresh = false;
    private boolean myRoomRefresh = false;

    /**
     * Registered in bindListeners and unregistered in onDestroy, so it lives for the whole
     * activity.
     */
    private BroadcastReceiver refreshReceiver = new RoomRefreshReceiver(this);

    /**
     * A page other than 0 or 1 leaves both tabs as they were but is still stored in currentPage.
     */
    static void selectTab(KTVRoomMainActivity activity, int page) {
        if (page == 0) {
            activity.tabHotRoomView.setSelected(true);
            activity.tabMyRoomView.setSelected(false);
        } else if (page == 1) {
            activity.tabHotRoomView.setSelected(false);
            activity.tabMyRoomView.setSelected(true);
        }
        activity.currentPage = page;
    }

    // Moves the tab indicator along with the pager scroll
    static void scrollIndicator(KTVRoomMainActivity activity, int position, int offsetPixels, int tabWidth) {
        // A zero tab width would pin the indicator at the left edge, so no scroll is made until a
        // width is known.
        if (tabWidth != 0) {
            activity.scrollContainer.scrollTo(-(position * tabWidth + offsetPixels), 0);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ktvroom_main;
    }

    @Override
    protected final void initViews() {
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set
        // here or the flag would not appear.
        newMessageDrawable = getResources().getDrawable(R.drawable.ico_red_flag_with_white_circle);
        if (newMessageDrawable != null) {
            Drawable drawable = newMessageDrawable;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tabHotRoomView = (TextView) findView(R.id.tabHot);
        // Kept as a plain View because only its selected state and click listener are used.
        tabMyRoomView = findViewById(R.id.tabMyKroom);
        newMessageHint = (TextView) findView(R.id.tabNewMessage);
        scrollContainer = (FrameLayout) findView(R.id.scrollContainer);
        pager = (ViewPager) findView(R.id.kroomPager);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.kroom_title);
        rightButton.setBackgroundResource(R.drawable.but_search_selector);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int inset = context.getResources().getDimensionPixelSize(R.dimen.kroom_common_margin);
        // Example: a 1080-pixel-wide screen gives halfWidth 540.
        halfWidth = displayMetrics.widthPixels / 2;
        View hotIndicator = findViewById(R.id.hotIndicator);
        android.view.ViewGroup.LayoutParams layoutParams = hotIndicator.getLayoutParams();
        layoutParams.width = halfWidth;
        hotIndicator.setLayoutParams(layoutParams);
        View myIndicator = findViewById(R.id.myIndicator);
        android.view.ViewGroup.LayoutParams myLayoutParams = myIndicator.getLayoutParams();
        // The my-rooms indicator is narrower by the margin on each side. With halfWidth 540 and a
        // 16-pixel margin it is 540 - 32 = 508.
        myLayoutParams.width = halfWidth - (inset * 2);
        myIndicator.setLayoutParams(myLayoutParams);
        hotIndicator.invalidate();
        // Slots that restoreState already filled are kept, so restored fragments are not paired
        // with a second new copy.
        if (fragments == null) {
            fragments = new Fragment[2];
        }
        if (fragments[0] == null) {
            fragments[0] = new KTVHotRoomFragment();
        }
        if (fragments[1] == null) {
            fragments[1] = new KTVMYRoomFragment();
        }
        // Set only after both slots are filled.
        pager.setAdapter(new RoomMainPagerAdapter(this, getSupportFragmentManager()));
    }

    @Override
    protected final void bindListeners() {
        rightButton.setOnClickListener(this);
        tabHotRoomView.setOnClickListener(this);
        tabMyRoomView.setOnClickListener(this);
        pager.setOnPageChangeListener(new KtvRoomPageChangeListener(this));
        // Opens the hot page each time listeners are bound, whatever page was saved.
        showHotPage();
        // These two actions are the ones sent by broadcastRefreshMyRoom and
        // broadcastRefreshHotRoom.
        IntentFilter intentFilter = new IntentFilter("global_key_refresh_my_kroom");
        intentFilter.addAction("global_key_refresh_hot_kroom");
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user sees the cached flag at once, then a throttled server check runs. A
        // logged-out user never sees the flag.
        if (UserManager.getInstance().isLogin()) {
            if (PreferenceHelper.getInstance(this).getBoolean("has_kroom_new_message", false)) {
                setNewMessageIndicator(true);
            } else {
                setNewMessageIndicator(false);
            }
            // Passes false, so the request is skipped when the last stored update is under 60
            // units old.
            checkNewMessages(new NewMessageCheckCallback(this), false);
        } else {
            setNewMessageIndicator(false);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in bindListeners.
        unregisterReceiver(refreshReceiver);
    }

    public static void broadcastRefreshMyRoom() {
        // Sent through the application context, so it can be called without any activity instance.
        IchangApplication.getAppContext().sendBroadcast(new Intent("global_key_refresh_my_kroom"));
    }

    public static void broadcastRefreshHotRoom() {
        IchangApplication.getAppContext().sendBroadcast(new Intent("global_key_refresh_hot_kroom"));
    }

    public final boolean getHotRoomRefresh() {
        return this.hotRoomRefresh;
    }

    public final void setHotRoomRefresh(boolean hotRoomRefresh) {
        this.hotRoomRefresh = hotRoomRefresh;
    }

    public final boolean getMyRoomRefresh() {
        return this.myRoomRefresh;
    }

    public final void setMyRoomRefresh(boolean myRoomRefresh) {
        this.myRoomRefresh = myRoomRefresh;
    }

    private void showHotPage() {
        // Index 0 is the hot-rooms page.
        pager.setCurrentItem(0);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, KTVRoomMainActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Both tab clicks log an analytics event before switching pages. The search button starts
        // a hot-room search.
        switch (v.getId()) {
            case R.id.tabHot:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K002");
                showHotPage();
                return;
            case R.id.tabMyKroom:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "K003");
                pager.setCurrentItem(1);
                return;
            case R.id.right_button:
                SearchKRoomActivity.startHotRoomSearch();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones restoreState reads back.
        if (outState != null) {
            outState.putInt("mCurPageIndex", currentPage);
            outState.putBoolean("mHotRoomRefresh", hotRoomRefresh);
            outState.putBoolean("mMyRoomRefresh", myRoomRefresh);
        }
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Each value is taken only when its key is present, so fields keep their defaults for a
        // partial bundle.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mCurPageIndex")) {
                currentPage = savedInstanceState.getInt("mCurPageIndex");
            }
            if (savedInstanceState.containsKey("mHotRoomRefresh")) {
                hotRoomRefresh = savedInstanceState.getBoolean("mHotRoomRefresh", false);
            }
            if (savedInstanceState.containsKey("mMyRoomRefresh")) {
                myRoomRefresh = savedInstanceState.getBoolean("mMyRoomRefresh", false);
            }
            if (fragments == null) {
                fragments = new Fragment[2];
            }
            // Fragments recreated by the fragment manager are matched by type back into their
            // slots. This keeps loadData from adding duplicates.
            List<Fragment> frs = getSupportFragmentManager().getFragments();
            for (Fragment fragment : frs) {
                if (fragment instanceof KTVHotRoomFragment) {
                    fragments[0] = fragment;
                } else if (fragment instanceof KTVMYRoomFragment) {
                    fragments[1] = fragment;
                }
            }
        }
    }

    public final void setNewMessageIndicator(boolean indicator) {
        // True attaches the flag with padding on the right. False removes every compound drawable
        // from the hint.
        if (indicator) {
            newMessageHint.setCompoundDrawables(null, null, newMessageDrawable, null);
            newMessageHint.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.kroom_new_comments_drawable_padding));
            return;
        }
        newMessageHint.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Returns whether a request was sent. The elapsed time is the service clock minus the stored
     * last-update time, which defaults to 0, so a missing value always passes. Example: service
     * time 1000 and stored 970 give 30, so the request is skipped unless forceRequest is true.
     * Logged-out users never trigger a request.
     */
    public final boolean checkNewMessages(HttpCallback callback, boolean forceRequest) {
        boolean isNeedRequest = false;
        long duration = CommonUtils.getServiceTime() - PreferenceHelper.getInstance(this).getLong("last_update_kroom_new_message", 0);
        if (UserManager.getInstance().isLogin()) {
            if (forceRequest || duration >= 60) {
                isNeedRequest = true;
            } else {
                isNeedRequest = false;
            }
        }
        if (isNeedRequest) {
            // Reached only while logged in, so the current user's id is read for the request.
            int uid = UserManager.getInstance().getCurUser().getId();
            HttpRequest httpRequest = new HttpRequest(ApiUrls.kRoomMessagesApi);
            httpRequest.put("uid", uid);
            ApiClient.sendRequest(this, httpRequest, callback);
        } else {
            LogUtils.logInfo("kroomMessage", "no Login or duration =" + duration);
        }
        return isNeedRequest;
    }
}
