/*
 * On click, opens the song history screen on top of the activity stack with an empty int array.
 * The stored fragment is not used.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.ktv.KtvHistorySongActivity;

final class DiangeHistoryClickListener implements View.OnClickListener {
    final KtvDiangeFragment fragment;

    DiangeHistoryClickListener(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ActivityStack.getInstance().startTopActivity(KtvHistorySongActivity.class, new int[0]);
    }
}
