/*
 * Dialog base class that records each instance, through a weak reference, under its owning
 * Activity in a static WeakHashMap; contexts that are not activities are skipped.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 类描述：按所属Activity记录的对话框
 */
public class TrackedDialog extends Dialog {
	private static WeakHashMap<Activity, List<WeakReference<TrackedDialog>>> activityDialogs = new WeakHashMap<Activity, List<WeakReference<TrackedDialog>>>();

	private synchronized static void registerDialog(Context owner, TrackedDialog dialog) {
		// The instanceof test alone already rejects null.
		if (owner == null || !(owner instanceof Activity)) {
			return;
		}

		Activity activity = (Activity) owner;
		List<WeakReference<TrackedDialog>> refList;
		// Reuses the activity's list or creates one, then puts it back; putting an existing list
		// again leaves the map unchanged.
		if (activityDialogs.containsKey(activity)) {
			refList = activityDialogs.get(activity);
		} else {
			refList = new ArrayList<WeakReference<TrackedDialog>>();
		}

		refList.add(new WeakReference<TrackedDialog>(dialog));
		activityDialogs.put(activity, refList);
	}

	public TrackedDialog(Context context, int theme) {
		super(context, theme);
		registerDialog(context, this);
	}
}
