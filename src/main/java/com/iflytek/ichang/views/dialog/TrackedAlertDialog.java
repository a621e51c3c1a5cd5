/*
 * AlertDialog subclass that records each instance under the Activity it was created with, in a
 * static map. Keys are weak, so an activity's entry can go once that activity is collected, and
 * each dialog is held by a weak reference so the record never keeps a dialog alive. Contexts that
 * are not activities are not recorded.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 类描述：按所属Activity记录的对话框
 */
public class TrackedAlertDialog extends AlertDialog {
	private static WeakHashMap<Activity, List<WeakReference<TrackedAlertDialog>>> activityDialogs = new WeakHashMap<Activity, List<WeakReference<TrackedAlertDialog>>>();

	/**
	 * Synchronized because the map is static and shared by all instances.
	 */
	private synchronized static void registerDialog(Context owner, TrackedAlertDialog dialog) {
		if (owner == null || !(owner instanceof Activity)) {
			return;
		}

		Activity activity = (Activity) owner;
		List<WeakReference<TrackedAlertDialog>> refList;
		if (activityDialogs.containsKey(activity)) {
			refList = activityDialogs.get(activity);
		} else {
			refList = new ArrayList<WeakReference<TrackedAlertDialog>>();
		}

		// References are only appended, so a collected dialog leaves an entry whose referent is
		// null.
		refList.add(new WeakReference<TrackedAlertDialog>(dialog));
		activityDialogs.put(activity, refList);
	}

	public TrackedAlertDialog(Context context) {
		super(context);
		registerDialog(context, this);
	}

	public TrackedAlertDialog(Context context, int theme) {
		super(context, theme);
		registerDialog(context, this);
	}
}
