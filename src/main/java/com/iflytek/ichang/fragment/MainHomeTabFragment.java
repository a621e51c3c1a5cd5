/*
 * Hosts three child pages (recommend, topic, dynamic) behind a ViewPager with one text tab each,
 * restyling the tabs for the chosen page and showing a badge with the count of new dynamics.
 * initViews binds the views, initData fills the three-slot fragments array, and initListeners then
 * wires the page listener, tab clicks and a layout listener, so the views must already be bound. A
 * receiver for the "dynamic_notify_timer" broadcast is registered in onCreate and unregistered in
 * onDestroy. Activity results are routed by request code to the dynamic page in slot 2, which each
 * cast here treats as a DynamicFragment.
 */
package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class MainHomeTabFragment extends BaseFragment implements View.OnClickListener {

	ViewPager viewPager;

	/**
	 * Slot 0 holds the recommend page, 1 the topic page and 2 the dynamic page; these indices are
	 * the same numbers passed to setCurrentItem and used by updateTabTextStyle.
	 */
	BaseFragment fragments[];
	FrameLayout tabContainer;

	private ViewPager.OnPageChangeListener pageChangeListener;

	TextView recommendTab;
	TextView topicTab;
	TextView dynamicTab;
	private TextView newDynamicsBadge;

	/**
	 * Compared with 2 to decide whether the dynamic page is showing before it is asked to refresh
	 * or load.
	 */
	int currentPage = 0;

	/**
	 * Set when selectDynamicTab is called before the views are bound, and cleared by either select
	 * method once the pager exists.
	 */
	boolean pendingDynamicSelect = false;

	public MainHomeTabFragment() {
	}

	// 根据选中的页设置各标签的文字颜色和大小
	static void updateTabTextStyle(MainHomeTabFragment fragment, int position) {
		// getDimension returns pixels, but setTextSize(float) expects sp, so each size is divided
		// by scaledDensity; for example 36px at scaledDensity 2.0 becomes 18sp.
		float selectedSize = fragment.getResources().getDimension(R.dimen.t2);
		float normalSize = fragment.getResources().getDimension(R.dimen.t3);
		float scaledDensity = fragment.getResources().getDisplayMetrics().scaledDensity;
		// The selected tab turns white at the t2 size and the other two turn pink at the t3 size;
		// a position outside 0 to 2 leaves every tab unchanged.
		if (position == 0) {
			fragment.recommendTab.setTextColor(Color.WHITE);
			fragment.recommendTab.setTextSize(selectedSize / scaledDensity);
			fragment.topicTab.setTextColor(Color.parseColor("#f8cde0"));
			fragment.topicTab.setTextSize(normalSize / scaledDensity);
			fragment.dynamicTab.setTextColor(Color.parseColor("#f8cde0"));
			fragment.dynamicTab.setTextSize(normalSize / scaledDensity);
		} else if (position == 1) {
			fragment.topicTab.setTextColor(Color.WHITE);
			fragment.topicTab.setTextSize(selectedSize / scaledDensity);
			fragment.recommendTab.setTextColor(Color.parseColor("#f8cde0"));
			fragment.recommendTab.setTextSize(normalSize / scaledDensity);
			fragment.dynamicTab.setTextColor(Color.parseColor("#f8cde0"));
			fragment.dynamicTab.setTextSize(normalSize / scaledDensity);
		} else if (position == 2) {
			fragment.dynamicTab.setTextColor(Color.WHITE);
			fragment.dynamicTab.setTextSize(selectedSize / scaledDensity);
			fragment.topicTab.setTextColor(Color.parseColor("#f8cde0"));
			fragment.topicTab.setTextSize(normalSize / scaledDensity);
			fragment.recommendTab.setTextColor(Color.parseColor("#f8cde0"));
			fragment.recommendTab.setTextSize(normalSize / scaledDensity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册动态通知广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("dynamic_notify_timer");
		FragmentActivity context = getHostActivity();
		// The receiver instance is created once and reused, so unregistering in onDestroy targets
		// the same object that was registered.
		if (dynamicNotifyReceiver == null)
			dynamicNotifyReceiver = new DynamicNotifyReceiver(this);
		context.registerReceiver(dynamicNotifyReceiver, filter);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	protected final void initViews() {
		viewPager = (ViewPager) findView(R.id.homeTab_indicator_viewpager);
		tabContainer = (FrameLayout) findView(R.id.home_tab_container);
		recommendTab = (TextView) findView(R.id.tv_recommendTab);
		dynamicTab = (TextView) findView(R.id.tv_dynamicTab);
		newDynamicsBadge = (TextView) findView(R.id.tv_new_dynamics_badge);
		topicTab = (TextView) findView(R.id.tv_topoicTab);

	}

	@Override
	protected final void initData() {

		// Only empty slots are filled, so running initData again keeps the existing child
		// fragments and their state.
		if (fragments == null) {
			fragments = new BaseFragment[3];
		}
		if (fragments[0] == null) {
			fragments[0] = new RecommendFragment();
		}

		// 新话题
		if (fragments[1] == null) {
			fragments[1] = new TopicFragment();
		}

		// 关注的人的动态
		if (fragments[2] == null) {
			fragments[2] = new DynamicFragment();
		}

	}

	public final void selectDynamicTab() {
		// The views are not bound yet, so the request is remembered instead of being dropped.
		if (viewPager == null) {
			pendingDynamicSelect = true;
			return;
		}
		pendingDynamicSelect = false;
		// Passing false jumps straight to page 2 without the scroll animation.
		viewPager.setCurrentItem(2, false);
		DynamicFragment novFragment = (DynamicFragment) fragments[2];
		novFragment.scheduleUiTask();
	}

	public final void selectRecommendTab() {
		// Unlike selectDynamicTab, an early call here records nothing and is lost.
		if (viewPager == null) {
			return;
		}
		// Clears any remembered dynamic request so it cannot override this selection.
		pendingDynamicSelect = false;
		viewPager.setCurrentItem(0);
		((RecommendFragment) fragments[0]).scrollToTop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null tab means initViews has not run, so the badge views do not exist yet.
		if (recommendTab != null) {
			if (UserManager.getInstance().isLogin()) {
				// A missing preference reads as -1 and is handled like 0, hiding the badge; a
				// logged-out user always gets the badge hidden.
				int newDynamicsCount = PreferenceHelper.getInstance(IchangApplication.getAppContext()).getInt("new_dynamics_count", -1);
				if (newDynamicsCount > 0)
					updateNewDynamicsBadge(newDynamicsCount);
				else
					hideNewDynamicsBadge();
			} else {
				hideNewDynamicsBadge();
			}
			dynamicTab.invalidate();
		}
	}

	private BroadcastReceiver dynamicNotifyReceiver = null;

	@Override
	protected final void initListeners() {
		// Relies on initViews having bound the pager and tabs; a null view here would throw.
		ViewPager viewPager = this.viewPager;
		if (pageChangeListener == null) {
			pageChangeListener = new HomeTabPageChangeListener(this);
		}
		viewPager.setOnPageChangeListener(pageChangeListener);
		recommendTab.setOnClickListener(this);
		dynamicTab.setOnClickListener(this);
		topicTab.setOnClickListener(this);
		tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new HomeTabPagerLayoutListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled results change nothing.
		if (resultCode == Activity.RESULT_OK) {
			// For request 11, a "uuid" extra removes that work's dynamic, otherwise a "work" extra
			// refreshes its flower and comment counts.
			if (requestCode == 11) {
				if (null != data) {
					if (data.getExtras().containsKey("uuid")) {
						String dynamicWorkId = data.getStringExtra("uuid");
						if (StringUtils.isNotBlank(dynamicWorkId)) {
							((DynamicFragment) fragments[2]).deleteDynamicByWorksId(dynamicWorkId);
						}
					} else if (data.getExtras().containsKey("work")) {
						if (data.getSerializableExtra("work") != null) {
							WorksInfo workInfo = (WorksInfo) data.getSerializableExtra("work");
							((DynamicFragment) fragments[2]).refreshFromWorkDetail(workInfo.flowerCount, workInfo.commentCount);
						}
					}
				}
			} else if (requestCode == 2) {
				if (null != data) {
					if (data.getBooleanExtra("deleted", false)) {
						if (data.getSerializableExtra("dynamicInfo") != null) {
							PublicDynamicInfo dd = (PublicDynamicInfo) data.getSerializableExtra("dynamicInfo");
							((DynamicFragment) fragments[2]).removePublicDynamic(dd);
						}
					} else if (data.getBooleanExtra("newFlowers", false) || data.getBooleanExtra("newComments", false)) {
						if (data.getSerializableExtra("dynamicInfo") != null) {
							PublicDynamicInfo dd = (PublicDynamicInfo) data.getSerializableExtra("dynamicInfo");
							((DynamicFragment) fragments[2]).refreshFromDynamicDetail(dd);
						}
					}
				}
			} else if (requestCode == 3) {
				if (null != data) {
					if (data.getExtras().containsKey("dynamic")) {
						PublicDynamicInfo dynamicInfo = (PublicDynamicInfo) data.getSerializableExtra("dynamic");
						((DynamicFragment) fragments[2]).addPublishedDynamic(dynamicInfo);
					}
					if (data.getExtras().containsKey("scrollToTop")) {
						// Scrolling only happens while the dynamic page is the current page.
						if (2 == currentPage) {
							if (data.getBooleanExtra("scrollToTop", false)) {
								((DynamicFragment) fragments[2]).scheduleUiTask();
							}
						}

					}
				}
			} else if (requestCode == 257) {
				if (null != data) {
					if (data.getExtras().containsKey("data")) {
						if ((CommentInfo) data.getSerializableExtra("data") != null) {
							((DynamicFragment) fragments[2]).refreshFromWorkComment();
						}
					}
				}
			}
		}
	}

	public final void updateNewDynamicsBadge(int newDynamicsCount) {
		if (newDynamicsBadge != null) {
			if (newDynamicsCount > 0) {
				// Counts of 100 or more show "99+", so 120 displays "99+" while 7 displays "7".
				if (newDynamicsCount >= 100)
					newDynamicsBadge.setText("99+");
				else
					newDynamicsBadge.setText(String.valueOf(newDynamicsCount));
				newDynamicsBadge.setVisibility(View.VISIBLE);
				// When the dynamic page is already showing, it is also asked to load that many new
				// dynamics.
				if (2 == currentPage) {
					((DynamicFragment) fragments[2]).requestLatestDynamics(newDynamicsCount);
				}
			} else {
				newDynamicsBadge.setVisibility(View.GONE);
			}
		}

	}

	public final void hideNewDynamicsBadge() {
		// No null check here, unlike updateNewDynamicsBadge, so the views must be bound first.
		newDynamicsBadge.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// Tabs are matched by identity; the recommend and dynamic tabs log an analytics event, the
		// topic tab does not.
		if (v == recommendTab) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "S005");
			viewPager.setCurrentItem(0);
		} else if (v == topicTab) {
			viewPager.setCurrentItem(1);
		} else if (v == dynamicTab) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "S006");
			viewPager.setCurrentItem(2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dynamicNotifyReceiver != null) {
			getHostActivity().unregisterReceiver(dynamicNotifyReceiver);
		}
	}
}
