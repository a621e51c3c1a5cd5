/*
 * Opens the detail for a tapped activity entry and records the tap. Entries whose activityType is
 * "sound_box" open MenuActivity, and every other type opens ActDetailActivity with the entry.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.http.StatisticsReporter;
import com.iflytek.migu.music.MenuActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class ActivityListItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityListActivity activity;

    ActivityListItemClickListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold ActivityInfo items, since any other item type throws
        // ClassCastException here.
        ActivityInfo info = (ActivityInfo)((ListView)parent).getAdapter().getItem(position);
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "");
        if("sound_box".equals(info.activityType)) {
            MenuActivity.launch(this.activity);
        }
        else {
            ActDetailActivity.launch(info);
        }

        // Reported for both branches, after the screen launch, with the fixed string "list".
        StatisticsReporter.reportActivity(info.uuid, info.name, "list");
    }
}
