/*
 * Shows a pull-to-refresh list of works, or a placeholder panel in its place for empty and
 * no-network states. BaseFragment's setup runs initViews, then initData, then initListeners.
 * initData builds the adapter and the footer pager over data and then calls the subclass hook
 * loadData. initListeners attaches the pull listener and calls refresh(true), which hands the page
 * number and requestCallback to the subclass's loadPage. Subclasses set the four empty resource
 * fields before calling showEmptyState. showEmptyState, showNetworkError and showContent only swap
 * which of stateContainer and listView is visible.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.listitem.WorksRowHolder;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ttk.chang.R;

public abstract class AbsCoverListFragment extends BaseFragment
{
    private ViewGroup stateContainer;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptyMessage;
    private Button emptyButton;
    /**
     * Each element is one row's list of works; this same list object is given to the adapter in
     * initData.
     */
    List<List<WorksInfo>> data = new ArrayList();
    protected PullToRefreshListView listView;
    protected ListView contentList;
    protected MultiTypeAdapter adapter;
    protected ListFooterAdapterHelper pageLoader;
    /**
     * refresh(true) resets this to 1; refresh(false) requests whatever page number it currently
     * holds.
     */
    int page = 1;

    /**
     * -1 means "not set"; showEmptyState hides the matching view for any of these four fields
     * still at -1.
     */
    protected int emptyIconRes = -1;
    protected int emptyTitleRes = -1;
    protected int emptyMessageRes = -1;
    protected int emptyButtonRes = -1;

    /**
     * Each listener is built once, at field initialisation, and keeps a reference to this
     * fragment.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> scrollListener = new AbsCoverListRefreshListener(this);

    private ActionListener loaderListener = new CoverListReloadListener(this);
    private View.OnClickListener clickListener = new CoverListClickListener(this);
    private FirstResultCallback requestCallback = new CoverListResponseHandler(this);

    @Override
    protected final int getLayoutId()
    {
        return R.layout.fragment_covers_list;
    }

    @Override
    protected final void initViews()
    {
        this.listView = ((PullToRefreshListView)findView(R.id.listView));
        this.contentList = ((ListView)this.listView.getRefreshableView());
        this.stateContainer = ((ViewGroup)findView(R.id.emptyView));
        this.emptyImage = ((ImageView)findView(R.id.empty_icon));
        this.emptyTitle = ((TextView)findView(R.id.empty_tip));
        this.emptyMessage = ((TextView)findView(R.id.empty_tip2));
        this.emptyButton = ((Button)findView(R.id.reload_btn));
    }

    @Override
    protected final void initData()
    {
        this.adapter = new MultiTypeAdapter(getAppContext(), this.data);
        this.adapter.registerTypeWithArgs(WorksRowHolder.class, true);
        ScrollDispatcher scrollDispatcher = new ScrollDispatcher(this.loaderListener);
        // The pager adds a footer under contentList; scrolling or load events go to
        // loaderListener, and footer taps go to clickListener.
        this.pageLoader = scrollDispatcher.createListViewHelper(this.contentList, this.adapter);
        this.pageLoader.setFooterClickListener(this.clickListener);
        this.contentList.setAdapter(this.adapter);
        // loadData runs after the adapter and footer exist but before any listener is attached.
        loadData();
    }

    @Override
    protected final void initListeners()
    {
        this.listView.setOnRefreshListener(this.scrollListener);
        // The first request starts here, after the pull listener is in place.
        refresh(true);
    }

    /**
     * Does nothing if initData has not yet created pageLoader or if a load is already running, so
     * pulls and footer taps cannot start overlapping requests. Example: page is 3 and restart is
     * true, so page 1 is requested.
     */
    public final void refresh(boolean restart)
    {
        if ((this.pageLoader != null) && (!this.pageLoader.isLoading())) {
            if (restart) {
                this.page = 1;
            }
            this.pageLoader.setState(LoadStatus.load);
            // Pulling stays off while this request is in flight, so a second pull cannot start
            // another load.
            this.listView.setPullToRefreshEnabled(false);
            loadPage(this.page, this.requestCallback);
        }
    }

    protected abstract void loadData();

    protected abstract void loadPage(int page, FirstResultCallback callback);

    /**
     * Each of the four views gets its resource and is shown, or is hidden when its field is -1.
     * For example, with only emptyTitleRes set, just the title appears. The button listener is
     * attached again on every call.
     */
    protected final void showEmptyState()
    {
        if (-1 != this.emptyIconRes) {
            this.emptyImage.setImageResource(this.emptyIconRes);
            this.emptyImage.setVisibility(View.VISIBLE);
        }
        else {
            this.emptyImage.setVisibility(View.GONE);
        }
        if (-1 != this.emptyTitleRes) {
            this.emptyTitle.setText(this.emptyTitleRes);
            this.emptyTitle.setVisibility(View.VISIBLE);
        }
        else {
            this.emptyTitle.setVisibility(View.GONE);
        }
        if (-1 != this.emptyMessageRes) {
            this.emptyMessage.setText(this.emptyMessageRes);
            this.emptyMessage.setVisibility(View.VISIBLE);
        }
        else {
            this.emptyMessage.setVisibility(View.GONE);
        }
        if (-1 != this.emptyButtonRes) {
            this.emptyButton.setText(this.emptyButtonRes);
            this.emptyButton.setVisibility(View.VISIBLE);
            this.emptyButton.setOnClickListener(new CoverListEmptyButtonClickListener(this));
        }
        else {
            this.emptyButton.setVisibility(View.GONE);
        }
        showPlaceholder();
    }

    /**
     * Ignores the empty* fields and uses a fixed icon, title and reload button, with the message
     * hidden.
     */
    protected final void showNetworkError()
    {
        this.emptyImage.setImageResource(R.drawable.ico_no_network);
        this.emptyImage.setVisibility(View.VISIBLE);
        this.emptyTitle.setText(R.string.no_network);
        this.emptyTitle.setVisibility(View.VISIBLE);
        this.emptyMessage.setVisibility(View.GONE);

        this.emptyButton.setText(R.string.btn_reload);
        this.emptyButton.setVisibility(View.VISIBLE);
        this.emptyButton.setOnClickListener(new CoverListNetworkRetryClickListener(this));

        showPlaceholder();
    }

    /**
     * The placeholder and the list are never visible together; showContent reverses this.
     */
    private void showPlaceholder()
    {
        this.stateContainer.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
    }

    protected final void showContent()
    {
        this.stateContainer.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
    }
}
