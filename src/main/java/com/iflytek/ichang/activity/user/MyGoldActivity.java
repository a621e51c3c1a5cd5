/*
 * Shows the signed-in user's gold tasks below a header that holds the user's details, over a
 * background image loaded from the big avatar, and plays a reward animation when gold is added. On
 * the first window focus it starts the refresh indicator and a showUserDetail request. Task pages
 * load through loadTasks, and checkTasks sends task ids with GoldStatusCallback receiving the same
 * list. The callbacks and listeners built with this can reach page, pageLoader, goldInfos, adapter
 * and titleView. addGold raises the cached user's gold, shows it and ends by calling
 * enCodeCurUserInfo.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.handmark.pulltorefresh.library.ExtendedPullToRefreshListView;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.GaussBlurImageLoaderListener;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.listitem.MyGoldHolder;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.MyGoldTitle;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的金币
 */
public class MyGoldActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView rewardCountText;
    private TextView rewardMessageText;
    ImageView backgroundView;

    private ListView listView;
    ExtendedPullToRefreshListView pullListView;
    /**
     * Created once in bindListeners and reused if it is bound again.
     */
    private com.handmark.pulltorefresh.library.h refreshListener;
    /**
     * Page of tasks to request next; loadTasks resets it to 1 on refresh and does not advance it.
     */
    int page = 1;
    ListFooterAdapterHelper pageLoader;

    User user;
    MyGoldTitle titleView;
    List<MyGoldInfo> goldInfos;
    MultiTypeAdapter adapter;
    private ImageView backButton;
    View rewardView;
    private DisplayImageOptions avatarOptions;
    private ImageLoadingListener blurLoaderListener;
    private AnimationSet rewardAnimation;
    /**
     * Makes the first load in onWindowFocusChanged run only once, not on each later focus gain.
     */
    private boolean firstFocus = true;
    int scrollOffset = 0;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyGoldActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Android accepts window feature requests only before content is added and throws
        // afterwards, so the no-title request has to come before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_my_gold;
    }

    @Override
    protected void initViews() {

        titleView = new MyGoldTitle(context);
        backButton = (ImageView) findView(R.id.leftButton);
        backgroundView = (ImageView) findView(R.id.backgroundView);
        pullListView = (ExtendedPullToRefreshListView) findView(R.id.listView);
        listView = pullListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.shared_divider_background));
        // A height of 0 removes the divider space between rows even though a drawable is set.
        listView.setDividerHeight(0);
        pullListView.hideHeaderLoadingLayout();
        // The title header is added as not selectable, so it sits above the task rows and takes no
        // item clicks.
        listView.addHeaderView(titleView, null, false);
        pullListView.setOnRefreshListener(new GoldRefreshListener(this));
        rewardView = findViewById(R.id.rewardView);
        rewardCountText = (TextView) rewardView.findViewById(R.id.rewardCountText);
        rewardMessageText = (TextView) rewardView.findViewById(R.id.rewardMessageText);

    }

    @Override
    protected void loadData() {
        goldInfos = new ArrayList<MyGoldInfo>();
        avatarOptions = CommonUtils.createDisplayOptions(R.drawable.icon_default_male);
        adapter = new MultiTypeAdapter(context, goldInfos);
        adapter.registerTypeWithArgs(MyGoldHolder.class, this);
        pageLoader = new ScrollDispatcher(new GoldRetryCallback(this)).createListViewHelper(listView, adapter, new GoldScrollListener(this));
        pageLoader.setFooterClickListener(new GoldLoadClickListener(this));
        listView.setAdapter(adapter);
        // Without a logged-in user, user stays null and neither the header nor the background is
        // bound.
        if (UserManager.getInstance().isLogin()) {
            user = UserManager.getMyUserInfo();
            titleView.setUser(user);
            // The loader listener is built once, with backgroundView as its target, and reused on
            // later calls.
            ImageLoader.getInstance().loadImage(user.getPosterBig(), avatarOptions, blurLoaderListener == null ? blurLoaderListener = GaussBlurImageLoaderListener.getGaussBlurImageLoaderListener(12, 0.43f, false, backgroundView) : blurLoaderListener);
        }
    }

    @Override
    protected void bindListeners() {
        pullListView.setOnPullScrollListener(refreshListener == null ? refreshListener = new GoldHeaderScrollListener(this) : refreshListener);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // Only the first focus gain counts; firstFocus is cleared before the login check, so a
        // logged-out first focus is never retried.
        if (focus && firstFocus) {
            firstFocus = false;
            if (UserManager.getInstance().isLogin()) {
                pullListView.setRefreshing();
                loadUserDetail(UserManager.getMyUserInfo().getId().intValue());
            }
        }
    }

    /**
     * The reply goes to GoldUserInfoCallback; uid and oid both hold the current user's id when
     * logged in.
     */
    void loadUserDetail(int userId) {
        HttpRequest request = new HttpRequest("showUserDetail");
        request.put("uid", userId);
        if (UserManager.getInstance().isLogin())
            request.put("oid", UserManager.getInstance().getCurUser().getId());
        ApiClient.sendRequest(context, request, new GoldUserInfoCallback(this));
    }

    @Override
    public void onClick(View view) {
        if (view == backButton)
            finish();
    }

    public final void addGold(int gold) {
        User user = UserManager.getMyUserInfo();
        // Changes the cached user in place, so a total of 100 plus a reward of 5 becomes 105 and
        // is shown in the title at once.
        user.gold += gold;
        titleView.setGoldCount(user.gold);
        // Clearing any running animation lets a second reward restart the effect from its
        // beginning.
        rewardView.clearAnimation();
        rewardCountText.setText(String.valueOf(gold));
        // For a reward of 5, %d becomes 5 in the message.
        rewardMessageText.setText(String.format("恭喜,你已经领取%d金币", gold));
        rewardView.setVisibility(View.VISIBLE);
        // The animation set is built on the first reward and reused after that; passing false lets
        // the scale and fade keep their own interpolators.
        if (rewardAnimation != null)
            rewardView.startAnimation(rewardAnimation);
        else {
            rewardAnimation = new AnimationSet(false);
            rewardAnimation.setAnimationListener(new GoldAnimationListener(rewardView));
            // Grows the view from 40% to full size around its centre, decelerating, while the
            // alpha animation fades it from opaque to clear, both over 2000 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation((float) 0.4, 1.0f, (float) 0.4, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float) 0.5);
            scaleAnimation.setDuration(2000);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(2000);
            rewardAnimation.addAnimation(scaleAnimation);
            rewardAnimation.addAnimation(alphaAnimation);
            rewardView.startAnimation(rewardAnimation);
        }
        // Runs last, once the cached user's gold has been changed.
        UserManager.getInstance().enCodeCurUserInfo();
    }

    // Sends the ids of the given tasks to the server for checking
    void checkTasks(List<MyGoldInfo> goldList) {
        // The ids keep the order of goldList; an empty list sends an empty tids list.
        List<String> taskIds = new ArrayList<String>();
        for (MyGoldInfo info : goldList) {
            taskIds.add(info.uuid);
        }
        HttpRequest request = new HttpRequest("taskCheck");
        // Expects a logged-in user, since getMyUserInfo is used here without a null check.
        request.put("uid", UserManager.getMyUserInfo().getId());
        request.put("token", UserManager.getMyUserInfo().getToken());
        request.put("tids", taskIds);
        // The same list is handed to GoldStatusCallback together with the reply.
        ApiClient.sendRequest(context, request, new GoldStatusCallback(this, goldList));
    }

    void loadTasks(boolean refresh) {
        // If a load is already running, the call does nothing.
        if (!pageLoader.isLoading()) {
            // The pull indicator is closed before the request is sent, not when the reply arrives.
            pullListView.onRefreshComplete();
            // Only page loads put the footer into the loading state; a refresh leaves the footer
            // alone.
            if (!refresh) {
                pageLoader.setState(LoadStatus.load);
            }
            HttpRequest request = new HttpRequest("taskListService");
            if (refresh) {
                page = 1;
            }
            request.put("page", page);
            // The limit is sent as the string "12", while page goes as a number.
            request.put("limit", "12");
            // The refresh flag goes with the request as a Boolean, alongside GoldListCallback.
            ApiClient.sendRequest(context, request, Boolean.valueOf(refresh), new GoldListCallback(this));
        }
    }
}
