/*
 * Shows a paged list of theme song lists, with pull-to-refresh, a search button, a loading footer
 * and an inflated empty view. loadData resets to page 1 and calls loadSongLists, which requests 10
 * entries a page. The static helpers switch the footer between its loaded, no-more and error
 * states, or put the empty view into its no-themes or network-error form. The mode extra (default
 * 1) is read in getLayoutId and kept for later use.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ThemeItem;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;
import android.view.View;

/**
 * 主题歌单
 * 
 */
public class ThemeListActivity extends TitleBaseActivity {

    PullToRefreshListView pullToRefresh = null;
    private ListView listView = null;
    MultiTypeAdapter adapter = null;
    protected ListFooterAdapterHelper stateView = null;
    public ScrollDispatcher listHelper = null;

    private ViewStub emptyStub = null;
    /**
     * Inflated separately and attached to the pull-to-refresh list only when one of the empty
     * states is shown.
     */
    RelativeLayout emptyView;
    ImageView emptyIcon;
    TextView emptyText;
    Button retryButton;

    private Button footerButton = null;

    List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
    /**
     * Taken from the "MODE" extra when present, otherwise 1.
     */
    int mode = 1;
    private String filter = null;
    /**
     * Next page to request; loadData resets it to 1.
     */
    int page = 1;

    /** Updates the list footer after a load, passing true. */
    static void completeLoading(ThemeListActivity activity) {
        if (activity.stateView != null) {
            // Reports the current page and the adapter's item count, or 0 without an adapter.
            activity.stateView.onDataLoaded(true, activity.page,
                    activity.adapter == null ? 0 : activity.adapter.getCount(), null);
        }
    }

    /** Shows the empty view for a list without themes. */
    static void showNoThemes(ThemeListActivity activity) {
        activity.emptyIcon.setImageResource(R.drawable.hint_no_search);
        activity.emptyText.setText("抱歉，暂时没有配置主题歌单");
        // The no-themes state hides the retry button, unlike the network-error state.
        activity.retryButton.setVisibility(View.GONE);
        activity.pullToRefresh.setEmptyView(activity.emptyView);
    }

    /** Updates the list footer after a load, passing false. */
    static void completeLoadingNoMore(ThemeListActivity activity) {
        if (activity.stateView != null) {
            activity.stateView.onDataLoaded(false, activity.page,
                    activity.adapter == null ? 0 : activity.adapter.getCount(), null);
        }
    }

    /** Shows the empty view with a retry button. */
    static void showNetworkError(ThemeListActivity activity) {
        activity.emptyIcon.setImageResource(R.drawable.ico_no_network);
        activity.emptyText.setText(R.string.no_network);
        // The retry listener is attached only in the network-error state.
        activity.retryButton.setOnClickListener(new ThemeListRetryClickListener(activity));
        activity.pullToRefresh.setEmptyView(activity.emptyView);
    }

    static void showLoadError(ThemeListActivity activity) {
        if (activity.stateView != null) {
            activity.stateView.setState(LoadStatus.error);
        }
    }

    /**
     * 启动主题列表
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, ThemeListActivity.class);
        intent.putExtra("MODE", mode);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        // 接收参数
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("MODE")) {
                mode = getIntent().getExtras().getInt("MODE");
            }
        }
        return R.layout.activity_theme_list;
    }

    @Override
    protected final void initViews() {
        pullToRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = pullToRefresh.getRefreshableView();
        emptyStub = (ViewStub) findViewById(R.id.empty);
        emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.empty_as_view, null);
        emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_content_text);
        retryButton = (Button) emptyView.findViewById(R.id.retry);

        // 单击事件监听
        listView.setOnItemClickListener(itemClickListener);

        listView.setSelector(new ColorDrawable(0));

        adapter = new MultiTypeAdapter(this, themes);
        adapter.registerType(ThemeItem.class);

        listHelper = new ScrollDispatcher(new ThemeListEmptyRetryListener(this));
        stateView = listHelper.createListViewHelper(listView, adapter);
        stateView.setFooterClickListener(new ThemeListBackClickListener(this));
        listView.setAdapter(adapter);
        // Starts in the complete state so the first loadSongLists can switch to loading.
        stateView.setState(LoadStatus.complete);
    }

    @Override
    protected final void loadData() {
        setTitleText("主题选歌");

        page = 1;
        loadSongLists();

        rightButton.setBackgroundResource(R.drawable.btn_search);
    }

    @Override
    protected final void bindListeners() {
        // 下拉刷新
        pullToRefresh.setOnRefreshListener(new ThemeListRefreshListener(this));

        // 搜索
        rightButton.setOnClickListener(new ThemeSearchClickListener(this));
    }

    final void loadSongLists() {
        // Only the state change is skipped while a load is in progress; the request is still sent.
        if (stateView != null && !stateView.isLoading()) {
            stateView.setState(LoadStatus.load);
        }
        HttpRequest request = new HttpRequest("listSongList");
        request.put("page", page);
        request.put("limit", 10);

        // Only the first page is sent with the raw flag set.
        if (1 == page) {
            request.setSendRaw(true);
        }

        ApiClient.sendRequest(this, request, null, new ThemeListPageCallback(this));
    }

    /** 列表点击 */
    private AdapterView.OnItemClickListener itemClickListener = new ThemeListItemClickListener(this);
}
