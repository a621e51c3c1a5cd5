/*
 * Refreshes the home tab's new-dynamics badge when a "dynamic_notify_timer" broadcast arrives,
 * reading the count from preferences rather than from the intent.
 */
package com.iflytek.ichang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ichang.utils.PreferenceHelper;

final class DynamicNotifyReceiver extends BroadcastReceiver {
    final MainHomeTabFragment fragment;

    DynamicNotifyReceiver(MainHomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if ("dynamic_notify_timer".equals(intent.getAction())) {
            // A preference that was never set reads as 0.
            int count = PreferenceHelper.getInstance(IchangApplication.getAppContext()).getInt("new_dynamics_count", 0);
            this.fragment.updateNewDynamicsBadge(count);
        }
    }
}
