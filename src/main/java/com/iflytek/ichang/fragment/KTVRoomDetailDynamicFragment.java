/*
 * Shows a KTV room's comment feed in a list that cannot be pulled to refresh, and fetches it from
 * the "kRoomCommentList" API ten entries per page. The room id travels in the fragment arguments
 * from newInstance. initData builds an empty adapter and footer helper, and later loads come from
 * onResume (once, while scalable is set) or from handleResult. Each request goes to a
 * CommentListResponseHandler holding this fragment, and the update, append, footer and empty-view
 * methods here change the shared adapter, stateLayout and page fields. isContentReady tells the
 * host whether the list is scrolled away from its top.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.CommonUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.ReportTarget;
import com.iflytek.ichang.adapter.RoomDynamicAdapter;
import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

public class KTVRoomDetailDynamicFragment extends ScalableSubFragment {
	static final String TAG = KTVRoomDetailDynamicFragment.class.getSimpleName();

	ImageView emptyImage;
	TextView emptyText;
	Button emptyButton;
	RoomDynamicAdapter adapter; // 动态

	String roomId;
	/**
	 * Page number sent with the next request and handed to the footer helper; it stays 0 until
	 * reloadFirstPage sets it to 1.
	 */
	int page = 0;

	/**
	 * Footer load-state helper, replaced each time createAdapter runs; the footer methods
	 * null-check it because it only exists once an adapter has been built.
	 */
	com.iflytek.ichang.views.ListFooterAdapterHelper stateLayout;

	View emptyContainer;
	/**
	 * Inflated without a parent and installed as the list's empty view by showNoDynamicsView or
	 * showRetryView.
	 */
	RelativeLayout emptyView;

	/**
	 * Stores the room id under "kRoomId", the same key initData reads, so the id is still there
	 * when the framework re-creates the fragment.
	 */
	public static KTVRoomDetailDynamicFragment newInstance(String roomId) {
		KTVRoomDetailDynamicFragment instance = new KTVRoomDetailDynamicFragment();
		Bundle bundle = new Bundle();
		bundle.putString("kRoomId", roomId);
		instance.setArguments(bundle);
		LogUtils.logInfo("restore", instance.toString() + " created!");
		return instance;
	}

	@Override protected final int getLayoutId() {
		return R.layout.ktvroom_detail_dynamic_fragment;
	}

	@Override protected final void initViews() {
		pullRefreshList = findView(R.id.vRefreshListView);
		listView = pullRefreshList.getRefreshableView();

		// Inflated once and reused; the no-data and no-network states only swap its image, text
		// and button.
		emptyView = (RelativeLayout)LayoutInflater.from(getAppContext()).inflate(R.layout.comm_emptyview_layout, null);
		emptyContainer = emptyView.findViewById(R.id.vEmptyContainer);
		emptyImage = (ImageView)emptyView.findViewById(R.id.vEmptyImg);
		emptyText = (TextView)emptyView.findViewById(R.id.vEmptyText);
		emptyButton = (Button)emptyView.findViewById(R.id.vEmptyButton);

	}

	@Override protected final void initData() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			roomId = bundle.getString("kRoomId");
		}
		// Builds the adapter with no data, so listView and stateLayout are wired before any
		// response arrives.
		createAdapter((List<KRoomDynamic>)null);
	}

	@Override protected final void initListeners() {
		emptyButton.setOnClickListener(new DynamicRefreshClickListener(this));
		// Paging is driven by the footer helper and scroll dispatcher, not by pull gestures.
		pullRefreshList.setPullToRefreshEnabled(false);
		listView.setOnItemClickListener(new DynamicItemClickListener(this));
		listView.setOnItemLongClickListener(new DynamicItemLongClickListener(this));
	}

	/**
	 * Reloads page 1 when a refresh is forced or the network is up, and only while isRoomActive(0)
	 * holds. For example, refresh false with no connection returns false and sends nothing.
	 */
	@Override public final boolean handleResult(boolean refresh, Object extra) {
		boolean success = true;
		if ((refresh || NetworkUtils.isNetworkConnected(getAppContext()))
				&& isRoomActive(0)) {
			reloadFirstPage();
		}
		else {
			success = false;
		}
		return success;
	}


	public final void selectTab() {
		if (getHostActivity() != null) {
			((KTVRoomDetailActivity)getHostActivity()).refreshIfCurrent(0);
		}
	}

	@Override public void onResume() {
		super.onResume();
		// scalable works as a one-shot flag; clearing it before loading keeps later resumes from
		// reloading.
		if (scalable) {
			scalable = false;
			loadInitialData();
		}
	}


	final void showLoadingState() {
		// Leaves the footer alone if it already shows the loading state.
		if (stateLayout != null && !stateLayout.isLoading()) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.load);
		}
	}

	final void requestDynamics() {
		LogUtils.logInfo(TAG, "requestDynamics at page=" + this.page);
		// Uses the application context rather than the fragment's, and tags the call
		// "kRoomCommentList".
		HttpRequest request = new HttpRequest("kRoomCommentList");
		request.put("kRoomId", roomId);
		request.put("page", this.page);
		request.put("limit", 10);
		ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "kRoomCommentList",
				new CommentListResponseHandler(this));
	}

	public final void reloadFirstPage() {
		// Resets paging to 1 without clearing the adapter.
		page = 1;
		requestDynamics();
	}

	final void loadInitialData() {
		// The loading state is only shown over an empty list, so a reload keeps the comments
		// already on screen as they are.
		if (adapter == null || adapter.isEmpty()) {
			showLoadingState();
		}
		reloadFirstPage();
	}

	protected final void updateDynamics(List<KRoomDynamic> dynamics) {
		if (adapter == null) {
			createAdapter(dynamics);
		}
		else {
			adapter.setData(dynamics);
		}
	}

	protected final void appendDynamics(List<KRoomDynamic> dynamics) {
		if (adapter == null) {
			createAdapter(dynamics);
		}
		else {
			adapter.addAll(dynamics);
		}
	}

	/**
	 * Rebuilds the adapter, scroll dispatcher and footer helper together, and each listener built
	 * here holds this fragment.
	 */
	private void createAdapter(List<KRoomDynamic> dynamics) {
		adapter = new RoomDynamicAdapter(getAppContext(), dynamics, new DynamicItemActionListener(this));
		stateLayout = new ScrollDispatcher(new DynamicReloadListener(this)).createListViewHelper(listView, adapter);
		stateLayout.setFooterClickListener(new DynamicFooterReloadClickListener(this));
		listView.setAdapter(adapter);
		// Ten matches the request limit, so a full first page marks the footer complete.
		if (adapter.getCount() >= 10) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.complete);
		}
	}


	protected final void clearDynamics() {
		if (adapter != null && !adapter.isEmpty()) {
			adapter.clear();
		}
	}

	void deleteDynamic(KRoomDynamic dynamic) {
		// Reads the token and id straight from the current user, so a signed-in user is a
		// precondition.
		String token = UserManager.getInstance().getCurUser().getToken();
		int uid = UserManager.getInstance().getCurUser().getId();
		HttpRequest request = new HttpRequest("kRoomCommentDel");
		request.put("token", token);
		request.put("kRoomId", roomId);
		request.put("kRoomCommentId", dynamic.kRoomCommentId);
		request.put("uid", uid);
		ApiClient.sendRequest(getAppContext(), request, new DynamicActionResultHandler(this));
	}

	void reportDynamic(KRoomDynamic dynamic) {
		// Passes the comment id to the report screen with the kroomComment target; nothing is sent
		// from here.
		ReportListActivity.start(getAppContext(), dynamic.kRoomCommentId, ReportTarget.kroomComment);
	}

	void updateFooterLoaded() {
		if (stateLayout != null) {
			// Reports a successful load with the current page and item count, which is 0 when no
			// adapter exists.
			stateLayout.onDataLoaded(true, page, adapter == null ? 0 : adapter.getCount(), null);
		}
	}

	void showNoDynamicsView() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)emptyContainer.getLayoutParams();
		// drop the centering rule so the top margin takes effect
		layoutParams.addRule(13, 0);
		// Converts 75 dp to pixels for the current screen density.
		layoutParams.topMargin = CommonUtils.dpToPxApp(75.0F);
		emptyContainer.setLayoutParams(layoutParams);
		emptyImage.setImageResource(R.drawable.hint_no_comment);
		emptyText.setText(R.string.kroom_dynamic_empty_tip);
		// Hides the button, because an empty feed has nothing to retry.
		emptyButton.setVisibility(View.GONE);
		pullRefreshList.setEmptyView(emptyView);
	}

	void updateFooterNotLoaded() {
		if (stateLayout != null) {
			// Same report as updateFooterLoaded, but for a load that did not succeed.
			stateLayout.onDataLoaded(false, page, adapter == null ? 0 : adapter.getCount(), null);
		}
	}

	void showRetryView() {
		emptyImage.setImageResource(R.drawable.ico_no_network);
		emptyText.setText(R.string.no_network);
		// Replaces the refresh listener set in initListeners; the button's visibility is left as
		// it was last set.
		emptyButton.setOnClickListener(new DynamicNetworkRetryClickListener(this));
		pullRefreshList.setEmptyView(emptyView);
	}

	void showFooterError() {
		if (stateLayout != null) {
			stateLayout.setState(com.iflytek.ichang.views.LoadStatus.error);
		}
	}

	/**
	 * Ready means the list has rows and is scrolled more than 10 px past its top. With the first
	 * item at position 0, height 100 and bottom 95, 95 >= 90 gives false, while bottom 80 gives
	 * true. Any first visible position other than 0 gives true.
	 */
	@Override public final boolean isContentReady() {
		boolean ready;
		if (listView == null || listView.getChildCount() == 0) {
			ready = false;
		}
		else {
			if (listView.getFirstVisiblePosition() != 0 || listView.getChildCount() == 0) {
				ready = true;
			}
			else {
				View child = listView.getChildAt(0);
				if (child != null && child.getBottom() >= (child.getHeight() - 10))
					ready = false;
				else
					ready = true;
			}
		}
		return ready;
	}

}
