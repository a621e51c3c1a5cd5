/*
 * Shows recommended topic tags in a pull-to-refresh list backed by a MultiTypeAdapter over items.
 * Pages come from the listRecommendTag request, sent with the page number and the user's location,
 * and each answer goes to TopicTagResultCallback along with the refresh flag. Loads start on
 * resume when the list is empty, on a pull, from the no-network hint, and from the footer click
 * listener.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.TopicTagItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment {

	MultiTypeAdapter adapter;
	/**
	 * Backing list handed to the adapter; onResume loads whenever it holds no rows.
	 */
	List<Object> items;
	PullToRefreshListView refreshView;
	private ListView listView;
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
	ListFooterAdapterHelper loader = null;
	private ScrollDispatcher listController = null;
	BaseHintView hintView;
	/**
	 * Page to request next; loadData resets it to 1 on refresh.
	 */
	int page = 1;

	/**
	 * Static forwarder to loadData for code that holds a TopicFragment reference.
	 */
	static void callLoadData(TopicFragment fragment, boolean refresh) {
		fragment.loadData(refresh);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_specify_topic_new;
	}

	@Override
	protected final void initViews() {
		this.refreshView = ((PullToRefreshListView) findView(R.id.lvContainer));
		this.listView = ((ListView) this.refreshView.getRefreshableView());
		this.hintView = ((BaseHintView) findView(R.id.hintView));
		this.hintView.setBackgroundColor(getResources().getColor(R.color.native_f3f3f3));
	}

	@Override
	protected final void initData() {
		this.items = new ArrayList<Object>();
		this.adapter = new MultiTypeAdapter(getAppContext(), this.items);
		this.adapter.registerTypeWithArgs(TopicTagItem.class, new Object[0]);
		// The footer helper comes from a ScrollDispatcher that holds a TopicReloadListener; the
		// list's adapter is set only after the helper is created.
		this.listController = new ScrollDispatcher(new TopicReloadListener(this));
		this.loader = this.listController.createListViewHelper(this.listView, this.adapter);
		this.loader.setFooterClickListener(new TopicRefreshClickListener(this));
		this.listView.setAdapter(this.adapter);
	}

	@Override
	protected final void initListeners() {
		// The refresh listener is built once and reused if initListeners runs again.
		if (this.refreshListener == null) {
			this.refreshListener = new TopicRefreshListener(this);
		}
		this.refreshView.setOnRefreshListener(this.refreshListener);
		this.hintView.setNoNetworkListener(new TopicLoadClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.items.size() == 0) {
			loadData(true);
		}
	}

	/**
	 * refresh true restarts at page 1 and sends the request raw; false fetches the page
	 * stored in page.
	 */
	void loadData(boolean refresh) {
		this.hintView.showState(HintType.GONE);
		// A request in flight blocks further loads except when page is 1, so a first-page load may
		// overlap one already running.
		if ((this.loader.isLoading()) && (this.page != 1)) {
			return;
		}
		if (refresh) {
			this.page = 1;
		}
		this.loader.setState(LoadStatus.load);
		HttpRequest request = new HttpRequest("listRecommendTag");
		request.put("page", this.page);
		request.put("lng", UserAddress.getMyAddress().longitude);
		request.put("lat", UserAddress.getMyAddress().latitude);
		request.addExcludedKey("lng");
		request.addExcludedKey("lat");
		request.setSendRaw(refresh);
		ApiClient.sendRequest(this.getAppContext(), request, new TopicTagResultCallback(this, refresh));
	}
}
