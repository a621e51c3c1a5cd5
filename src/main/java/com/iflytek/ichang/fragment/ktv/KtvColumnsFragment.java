/*
 * Lists song columns in a pull-to-refresh list, asking the server for ten at a time. loadColumns
 * builds the request for the current page and passes the reply to a ColumnsResultCallback bound to
 * this fragment. The static helpers are the hooks that callback and the listeners use to reset
 * paging, report a load to the footer, or set the empty view for "no columns" or "no network".
 * initData always starts again at page 1, and the pull-down listener is attached in initListeners
 * after initViews has created the list.
 */
package com.iflytek.ichang.fragment.ktv;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.ktv.ColumnItem;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;

import java.util.ArrayList;
import java.util.List;

public class KtvColumnsFragment extends BaseFragment {
	PullToRefreshListView refreshListView = null;
	private ListView listView = null;
	MultiTypeAdapter adapter = null;
	protected ListFooterAdapterHelper loadingView = null;
	public ScrollDispatcher statusController = null;
	List<KtvColumnEntity> columns = new ArrayList<KtvColumnEntity>();
	/**
	 * One-based page number that sets the request offset in loadColumns.
	 */
	int page = 1;
	RelativeLayout emptyView;
	ImageView emptyIcon;
	TextView emptyText;
	Button retryButton;

	static int resetPage(KtvColumnsFragment fragment) {
		fragment.page = 1;
		return 1;
	}

	/**
	 * Reports the result, the current page and the row count to the footer helper; the count is 0
	 * when there is no adapter, and nothing happens before the helper exists.
	 */
	static void updateFooter(KtvColumnsFragment fragment, boolean success) {
		if (fragment.loadingView != null) {
			fragment.loadingView.onDataLoaded(success, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount(), null);
		}
	}

	/**
	 * Sets the empty view to the no-search icon and message and hides the retry button, since
	 * retrying would not produce columns.
	 */
	static void showEmptyColumns(KtvColumnsFragment fragment) {
		fragment.emptyIcon.setImageResource(R.drawable.hint_no_search);
		fragment.emptyText.setText("抱歉，暂时没有配置主题歌单");
		fragment.retryButton.setVisibility(View.GONE);
		fragment.refreshListView.setEmptyView(fragment.emptyView);
	}

	/**
	 * Same report as updateFooter, but always as a failure.
	 */
	static void updateFooterFailed(KtvColumnsFragment fragment) {
		if (fragment.loadingView != null) {
			fragment.loadingView.onDataLoaded(false, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount(), null);
		}
	}

	/**
	 * Sets the empty view to the no-network icon and text and binds retry to
	 * ColumnsRetryClickListener; the retry button's visibility is not set here.
	 */
	static void showNetworkError(KtvColumnsFragment fragment) {
		fragment.emptyIcon.setImageResource(R.drawable.ico_no_network);
		fragment.emptyText.setText(R.string.no_network);
		fragment.retryButton.setOnClickListener(new ColumnsRetryClickListener(fragment));
		fragment.refreshListView.setEmptyView(fragment.emptyView);
	}

	static void showLoadError(KtvColumnsFragment fragment) {
		if (fragment.loadingView != null) {
			fragment.loadingView.setState(LoadStatus.error);
		}
	}

	public static Fragment newInstance() {
		KtvColumnsFragment fragment = new KtvColumnsFragment();
		fragment.setArguments(null);
		return fragment;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.itings_ktv_columns;
	}

	@Override
	protected final void initViews() {
		refreshListView = (PullToRefreshListView) findView(R.id.pullList);
		listView = (ListView) refreshListView.getRefreshableView();
		emptyView = (RelativeLayout) getInflater().inflate(R.layout.listitem_ktv_empty, null);
		emptyIcon = (ImageView) emptyView.findViewById(R.id.imgEmpty);
		emptyText = (TextView) emptyView.findViewById(R.id.txtEmpty);
		retryButton = (Button) emptyView.findViewById(R.id.btnRetry);
		listView.setOnItemClickListener(itemClickListener);
		listView.setSelector(new ColorDrawable(0));
		adapter = new MultiTypeAdapter(getAppContext(), columns);
		adapter.registerType(ColumnItem.class);
		statusController = new ScrollDispatcher(new ColumnsBackListener(this));
		loadingView = statusController.createListViewHelper(listView, adapter);
		loadingView.setFooterClickListener(new ColumnsClickListener(this));
		listView.setAdapter(adapter);
		// The footer starts in the complete state until loadColumns switches it to load.
		loadingView.setState(LoadStatus.complete);
	}

	@Override
	protected final void initData() {
		page = 1;
		loadColumns();
	}

	@Override
	protected final void initListeners() {
		refreshListView.setOnRefreshListener(new ColumnsPullDownListener(this));
	}

	/**
	 * The footer is switched to load only if it is not already loading, but the request is sent
	 * either way. Example: page 2 gives start (2-1)*10+1 = 11 with count 10, so items 11 to 20.
	 */
	final void loadColumns() {
		if (null != loadingView && !loadingView.isLoading()) {
			loadingView.setState(LoadStatus.load);
		}
		HttpRequest request = new HttpRequest("pluginGetColumnByNo", true);
		request.put("programno", 0);
		request.put("start", (page - 1) * 10 + 1);
		request.put("count", 10);
		// Only first-page requests are marked to be sent raw.
		if (1 == page) {
			request.setSendRaw(true);
		}
		ApiClient.sendRequest(getAppContext(), request, null, new ColumnsResultCallback(this));
	}

	/**
	 * Field initializers run at construction, so this listener already exists when initViews
	 * attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ColumnsItemClickListener(this);
}
