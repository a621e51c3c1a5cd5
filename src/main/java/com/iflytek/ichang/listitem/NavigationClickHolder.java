/*
 * Shows a row of three navigation shortcuts; each one logs an analytics event and opens a screen:
 * recommended covers, new covers, or the nearby finder. The host Activity comes from the first
 * initObj parameter and is held through a weak reference so the row does not keep it alive. Clicks
 * do nothing once the Activity has been collected or is finishing.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.view.View;

import com.iflytek.ichang.activity.CoversListActivity;
import com.iflytek.ichang.activity.NearbyFindActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class NavigationClickHolder implements View.OnClickListener, ItemDelegate {

	private View coversView;
	private View newCoversView;
	private View nearbyView;
	/**
	 * Stays null until initObj receives a parameter; without one, every click is ignored.
	 */
	private WeakReference<Activity> activityRef;

	@Override
	public void initObj(Object... params) {
		if (EmptyUtils.isNotEmpty(params)) {
			activityRef = new WeakReference<Activity>((Activity) params[0]);
		}
	}

	@Override
	public int layoutId() {
		return R.layout.listitem_navi_click_holder;
	}

	@Override
	public void inflateUI(View convertView) {
		coversView = convertView.findViewById(R.id.first_item);
		newCoversView = convertView.findViewById(R.id.second_item);
		nearbyView = convertView.findViewById(R.id.third_item);
		coversView.setOnClickListener(this);
		newCoversView.setOnClickListener(this);
		nearbyView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object itemData, int groupPosition, int position) {
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id, so only the three views wired in inflateUI are acted on.
		switch (v.getId()) {
			case R.id.first_item:
				Activity activity = currentActivity();
				if (activity != null) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "S_MGTD01");
					CoversListActivity.startRecommendCovers(activity);
				}
				break;
			case R.id.second_item:
				activity = currentActivity();
				if (activity != null) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "S_XGB01");
					CoversListActivity.startNewCovers(activity);
				}
				break;
			case R.id.third_item:
				activity = currentActivity();
				if (activity != null) {
					MobclickAgent.onEvent(IchangApplication.getAppContext(), "SY_009");
					NearbyFindActivity.start(activity);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the host only while it is still reachable and not finishing, so a late tap on a
	 * closing screen does not start another one.
	 */
	private Activity currentActivity() {
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}
}
