/*
 * Shows a paged list of events filtered by a mode chosen in a dropdown fragment. loadData adds the
 * fragment once and wires the adapter to a footer loading helper. bindListeners schedules the
 * first load 300 ms later. refreshData resets to page 1, and requestActivities sends the HTTP
 * request, whose result callback updates the list, footer and empty states through the static
 * helpers. The mode and uid fields are shared across these steps, and onResume reloads under
 * "Mine" when the logged-in account has changed.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ExtendedPullToRefreshListView;
import com.iflytek.ichang.adapter.ActivityListAdapter;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.ActDropdownListFragment;
import com.iflytek.ichang.fragment.DropdownSelectionListener;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class ActivityListActivity extends BaseFragmentActivity {
	private ListView listView;
	ExtendedPullToRefreshListView refreshList;// 活动列表
	RelativeLayout emptyLayout;
	Button emptyButton;
	TextView emptyText;
	ImageView emptyImage;
	
	/**
	 * page is the page being requested and is reset to 1 by refreshData; uid is -1 when no user is
	 * logged in.
	 */
	int page, uid;
	List<ActivityInfo> activities = new ArrayList<ActivityInfo>();
	ActivityListAdapter activityAdapter;
	ListFooterAdapterHelper loadingHelper;
	
	/**
	 * The code uses the modes "Default", "Mine", "Local" and "Other"; the mode is saved under
	 * "mCurMode" in onSaveInstanceState.
	 */
	String mode = "Default";
	
	ActDropdownListFragment dropdownFragment;
	
	/**
	 * Refills the same list object the adapter was built with, instead of swapping in a new list,
	 * so the adapter keeps showing it.
	 */
	static void setActivities(ActivityListActivity activity, List list) {
		activity.activities.clear();
		activity.activities.addAll(list);
		activity.activityAdapter.notifyDataSetChanged();
	}
	
	static void requestActivitiesFor(ActivityListActivity activity, String mode) {
		activity.requestActivities(mode);
	}
	
	static void appendActivities(ActivityListActivity activity, List list) {
		activity.activities.addAll(list);
		activity.activityAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reports the current page and the adapter's item count (0 when there is no adapter) to the
	 * footer helper.
	 */
	static void notifyLoadSucceeded(ActivityListActivity activity) {
		if (activity.loadingHelper != null) {
			activity.loadingHelper.onDataLoaded(true, activity.page,
					activity.activityAdapter == null ? 0 : activity.activityAdapter.getCount(), null);
		}
	}
	
	static void clearActivities(ActivityListActivity activity) {
		if (!activity.activities.isEmpty()) {
			activity.activities.clear();
			activity.activityAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The message depends on whether the list is in "Mine" mode, and the retry button is hidden.
	 */
	static void showEmptyView(ActivityListActivity activity) {
		activity.emptyImage.setImageResource(R.drawable.no_publish);
		if ("Mine".equals(activity.mode)) {
			activity.emptyText.setText(R.string.my_activity_empty);
		} else {
			activity.emptyText.setText(R.string.activity_empty);
		}
		activity.emptyButton.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
	}
	
	static void notifyLoadFailed(ActivityListActivity activity) {
		if (activity.loadingHelper != null) {
			activity.loadingHelper.onDataLoaded(false, activity.page,
					activity.activityAdapter == null ? 0 : activity.activityAdapter.getCount(), null);
		}
	}
	
	/**
	 * Unlike the empty state, this one shows a retry button wired to reload the list.
	 */
	static void showNetworkError(ActivityListActivity activity) {
		activity.emptyImage.setImageResource(R.drawable.no_network);
		activity.emptyText.setText(R.string.no_network);
		activity.emptyButton.setOnClickListener(new ActivityListRetryClickListener(activity));
		activity.emptyButton.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
	}
	
	static void showLoadError(ActivityListActivity activity) {
		if (activity.loadingHelper != null) {
			activity.loadingHelper.setState(LoadStatus.error);
		}
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_list_view;
	}
	
	@Override
	protected final void initViews() {
		refreshList = (ExtendedPullToRefreshListView) findView(R.id.lvActs);
		listView = refreshList.getRefreshableView();
		emptyLayout = (RelativeLayout) findView(R.id.emptyLayout);
		emptyImage = (ImageView) emptyLayout.findViewById(R.id.emptyImage);
		emptyText = (TextView) emptyLayout.findViewById(R.id.emptyText);
		emptyButton = (Button) emptyLayout.findViewById(R.id.emptyButton);
	}
	
	public static void launch(Context context){
		Intent intent=new Intent(context,ActivityListActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected final void loadData() {
		// The fragment is added only once; after a restore, restoreState has already found the
		// existing one by its tag, so no second copy is added.
		if (dropdownFragment == null) {
			dropdownFragment = new ActDropdownListFragment();
			dropdownFragment.selectDefault();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tran = fm.beginTransaction();
			tran.add(R.id.dropdownFrag, dropdownFragment, ActDropdownListFragment.class.getName());
			tran.show(dropdownFragment);
			tran.attach(dropdownFragment);
			tran.commit();
		}
		if (UserManager.getInstance().isLogin()) {
			uid = UserManager.getInstance().getCurUser().getId();
		} else {
			uid = -1;
		}
		activityAdapter = new ActivityListAdapter(context, activities);
		loadingHelper = new ScrollDispatcher(new ActivityListRefreshListener(this)).createListViewHelper(listView, activityAdapter);
		loadingHelper.setFooterClickListener(new ActivityListRetryListener(this));
		listView.setAdapter(activityAdapter);
		// Ten or more entries already in the list mark the footer as complete.
		if(activities.size()>=10){
			loadingHelper.setState(LoadStatus.complete);
		}
	}
	
	@Override
	protected final void bindListeners() {
		refreshList.setPullCheck(new ActivityListLoadMoreCheck(this));
		refreshList.setOnRefreshListener(new ActivityListPullRefreshListener(this));
		
		listView.setOnItemClickListener(new ActivityListItemClickListener(this));
		// The first load is posted 300 ms after the listeners are bound.
		listView.postDelayed(new ActivityListReloadTask(this), 300);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putString("mCurMode",mode);
		}
	}
	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// The dropdown fragment is looked up only when a saved mode exists.
		if (savedInstanceState != null && savedInstanceState.containsKey("mCurMode")) {
			mode = savedInstanceState.getString("mCurMode");
			dropdownFragment =(ActDropdownListFragment) getSupportFragmentManager()
					.findFragmentByTag(ActDropdownListFragment.class.getName());
		}
	}
	@Override
	public void onResume() {
		if ("Mine".equals(mode)) {
			if (UserManager.getInstance().isLogin()) {
				int curId = UserManager.getInstance().getCurUser().getId();
				// A changed id means another account is now logged in, so its own list is
				// reloaded.
				if (curId != uid) {// 有可能切换了帐号
					uid = curId;
					refreshData(false);
				}
			} else {
				// A logged-out user cannot see "Mine", so the mode falls back to "Default", the
				// dropdown is reset, and the list is reloaded.
				uid = -1;
				mode = "Default";
				dropdownFragment.resetSelection();
				refreshData(false);
			}
		} else {
			if (UserManager.getInstance().isLogin()) {
				uid = UserManager.getInstance().getCurUser().getId();
			} else {
				uid = -1;
			}
		}
		super.onResume();
	}
	@Override
	public void onPause() {
		if (dropdownFragment != null) {
			dropdownFragment.dismissIfShown();
		}
		super.onPause();
	}
	public final DropdownSelectionListener getLoadListener(){
		return new ActivityListFilterListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open dropdown and consumes the key; the menu key toggles the
			// dropdown and then still goes to super.
			if (dropdownFragment.dismissIfShown()) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			dropdownFragment.toggle();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode && 1 == requestCode) {
			if ("Mine" == mode) {
				refreshData(false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	final void showLoading() {
		if (loadingHelper != null) {
			if (!loadingHelper.isLoading()) {
				loadingHelper.setState(LoadStatus.load);
			}
		}
	}
	
	/**
	 * The empty layout is hidden. The list is cleared only when clear is true. The loading footer
	 * is shown only for an empty list, so a refresh over existing items keeps them visible. page
	 * returns to 1 before the request.
	 */
	final void refreshData(boolean clear) {
		emptyLayout.setVisibility(View.GONE);
		if (clear && activities != null) {
			activities.clear();
			if (activityAdapter != null) {
				activityAdapter.notifyDataSetChanged();
			}
		}
		if (activityAdapter == null || activityAdapter.isEmpty()) {
			showLoading();
		}
		final String mode = this.mode;
		page = 1;
		requestActivities(mode);
	}
	
	/**
	 * Asks for 10 items per page. uid is sent only in "Mine" mode. "Local" and "Other" add
	 * cityCode and, when it is not blank, the province with every "省" removed. The mode is also
	 * passed to ApiClient alongside the result callback.
	 */
	void requestActivities(final String mode) {
		HttpRequest request = new HttpRequest(ApiUrls.listActivityApi);
		request.put("channel", ServiceConfig.baseUrl);
		request.put("mode", mode);
		request.put("page", page);
		request.put("limit", 10);
		if ("Mine".equals(mode)) {
			request.put("uid", uid);
		}
		if ("Local".equals(mode) || "Other".equals(mode)) {
			String province = UserAddress.getMyAddress().province;
			if(StringUtils.isNotBlank(province)){
				request.put("province", province.replace("省", ""));
			}
			request.put("cityCode", UserAddress.getMyAddress().cityCode);
		}
		// setSendRaw is set to true only for the first-page request.
		request.setSendRaw(page == 1);
		ApiClient.sendRequest(context, request, mode, new ActivityListResultCallback(this));
	}
	
}
