/*
 * Grid of recommended users that the logged-in user can select and then follow with one request.
 * loadData reads the "mode" extra (1 shows a skip button and hides back, 2 shows back and hides
 * skip), builds the adapter over the shared users list and fetches page 1 of "listRecommendUser".
 * The listener and callback objects receive this activity and work on its package-visible fields:
 * users, selectedIds, page, loader and the empty-state views. Either the grid or the empty hint is
 * shown, switched by hideEmptyView and showEmptyState.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.UserItem;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.GridFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserActivity extends TitleBaseActivity implements View.OnClickListener {
    private Button followButton;
    private View headerView;
    /**
     * Defaults to 1 when the intent carries no "mode" extra.
     */
    private int mode = 1;
    PullToRefreshGridViewWithHeaderAndFooter pullToRefreshGrid;
    private GridViewWithHeaderAndFooter gridView;
    MultiTypeAdapter adapter;
    GridFooterAdapterHelper loader;
    List<User> users = new ArrayList<>();

    View emptyView = null;
    ImageView emptyIcon = null;
    TextView emptyText = null;
    Button emptyButton = null;

    /**
     * Selected users keyed by int; only the values are read when building the follow request.
     */
    SparseIntArray selectedIds = new SparseIntArray();

    /**
     * Page number passed to loadUsers; it starts at 1 for the first request.
     */
    int page = 1;

    private ActionListener loaderListener = new RecommendUserRefreshListener(this);
    private View.OnClickListener headerClickListener = new RecommendUserClickListener(this);
    private View.OnClickListener emptyClickListener = new RecommendUserFollowClickListener(this);
    private HttpCallback requestCallback = new RecommendUserResultCallback(this);

    /**
     * These static helpers take the activity so the separate listener and callback classes can
     * drive the empty state.
     */
    static void hideEmptyView(RecommendUserActivity activity) {
        activity.emptyView.setVisibility(View.GONE);
        activity.pullToRefreshGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Used when there is nothing to recommend; the button gets a reload listener, which replaces
     * any listener set before.
     */
    static void showNoRecommendHint(RecommendUserActivity activity) {
        activity.emptyIcon.setImageResource(R.drawable.ic_hint_empty);
        activity.emptyText.setText("暂无推荐关注用户");
        activity.emptyButton.setOnClickListener(new RecommendUserReloadClickListener(activity));
        activity.showEmptyState();
    }

    /**
     * Used when loading fails; the button gets a reset listener instead, so the same button acts
     * differently depending on which hint was shown last.
     */
    static void showLoadErrorHint(RecommendUserActivity activity) {
        activity.emptyIcon.setImageResource(R.drawable.ic_hint_error);
        activity.emptyText.setText(R.string.hint_load_failed);
        activity.emptyButton.setOnClickListener(new RecommendUserResetClickListener(activity));
        activity.showEmptyState();
    }

    public static void start(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        // Started through the activity stack with the mode in a bundle, so no Context argument is
        // needed.
        ActivityStack.getInstance().startTopActivityWithFinish(RecommendUserActivity.class, false, bundle, new int[0]);
    }

    @Override
    protected final int getLayoutId() {
        // When nobody is logged in the activity finishes, but the layout id is still returned.
        if (!UserManager.getInstance().isLogin()) {
            finish();
        }
        return R.layout.activity_recommend_user;
    }

    @Override
    protected final void initViews() {
        this.headerView = findViewById(R.id.recommend_user_header);
        this.pullToRefreshGrid = (PullToRefreshGridViewWithHeaderAndFooter) findViewById(R.id.gridview);
        this.followButton = (Button) findViewById(R.id.recommend_user_follow_button);
        this.emptyView = findViewById(R.id.layout_hint);
        this.emptyIcon = (ImageView) findViewById(R.id.iv_hint);
        this.emptyText = (TextView) findViewById(R.id.tv_hint);
        this.emptyButton = (Button) findViewById(R.id.btn_hint);
        this.gridView = (GridViewWithHeaderAndFooter) this.pullToRefreshGrid.getRefreshableView();
    }

    @Override
    protected final void loadData() {
        setTitleText("推荐关注");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("mode")) {
                this.mode = bundle.getInt("mode");
            }
        }
        // Modes other than 1 and 2 leave the title buttons and the follow button text as the
        // layout defines them.
        if (1 == this.mode) {
            this.leftButton.setVisibility(View.GONE);
            this.rightButton.setText("跳过");
            adjustRightButtonMargin();
            this.rightButton.setVisibility(View.VISIBLE);
            this.followButton.setText(R.string.follow_selected_user);
        } else if (2 == this.mode) {
            this.leftButton.setVisibility(View.VISIBLE);
            this.rightButton.setVisibility(View.GONE);
            this.followButton.setText(R.string.unfollow_selected_user);
        }
        this.adapter = new MultiTypeAdapter(getApplicationContext(), this.users);
        // Each UserItem is registered with emptyClickListener as its extra argument.
        this.adapter.registerTypeWithArgs(UserItem.class, this.emptyClickListener);
        this.loader = new ScrollDispatcher(this.loaderListener).createGridViewHelper(this.gridView, this.adapter);
        this.loader.setFooterClickListener(this.headerClickListener);
        this.gridView.setAdapter(this.adapter);
        loadUsers(this.page);
    }

    @Override
    protected final void bindListeners() {
        this.followButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int[] fids = null;
        // With at least one selection, the follow button sends "followMultiUser" with the user id,
        // token and the selected values as fids, then returns; with none it only shows a toast.
        if (this.followButton == view) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "TJGZ_001");
            if (this.selectedIds.size() > 0) {
                showMessageDialog(null, true, null);
                HttpRequest request = new HttpRequest("followMultiUser");
                request.put("uid", UserManager.getInstance().getCurUser().getId());
                int size = this.selectedIds.size();
                if (size > 0) {
                    fids = new int[size];
                    // Copies the values in index order; for example, three selected entries give
                    // an fids array of length 3.
                    for (int i = 0; i < size; i++) {
                        fids[i] = this.selectedIds.valueAt(i);
                    }
                }
                request.put("fids", fids);
                request.put("token", UserManager.getInstance().getCurUser().getToken());
                ApiClient.sendRequest(this, request, new RecommendUserExitCallback(this));
                return;
            }
            ToastUtil.showShortToast(R.string.toast_follow_selected);
        } else if (this.rightButton == view) {
            MobclickAgent.onEvent(IchangApplication.getAppContext(), "TJGZ_002");
            finish();
        }
    }

    final void showEmptyState() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.pullToRefreshGrid.setVisibility(View.GONE);
    }

    /**
     * Requests 21 users for the given page unless a load is already running; the page number is
     * also passed to sendRequest as a boxed Integer alongside the callback.
     */
    final void loadUsers(int page) {
        if (!this.loader.isLoading()) {
            this.loader.setState(LoadStatus.load);
            HttpRequest request = new HttpRequest("listRecommendUser");
            request.put("page", page);
            request.put("limit", 21);
            ApiClient.sendRequest(this, request, Integer.valueOf(page), this.requestCallback);
        }
    }
}
