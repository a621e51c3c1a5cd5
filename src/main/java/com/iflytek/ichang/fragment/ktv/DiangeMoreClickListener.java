/*
 * Opens the full columns screen on top of the activity stack. DiangeResultCallback attaches it
 * only when more than four columns arrived, and the stored callback is never read.
 */
package com.iflytek.ichang.fragment.ktv;

import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.ktv.KtvColumnsActivity;

final class DiangeMoreClickListener implements View.OnClickListener {
    final DiangeResultCallback callback;

    DiangeMoreClickListener(DiangeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        ActivityStack.getInstance().startTopActivity(KtvColumnsActivity.class, new int[0]);
    }
}
