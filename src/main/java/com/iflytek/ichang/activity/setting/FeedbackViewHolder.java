/*
 * Caches a feedback row's checkbox and text view so a recycled row needs no lookups; the
 * byte-taking constructor just delegates to the private one.
 */
package com.iflytek.ichang.activity.setting;

import android.widget.CheckBox;
import android.widget.TextView;

final class FeedbackViewHolder {
    CheckBox checkBox;
    TextView textView;

    final FeedbackListActivity activity;

    private FeedbackViewHolder(FeedbackListActivity activity) {
        this.activity = activity;
    }

    FeedbackViewHolder(FeedbackListActivity activity, byte unused) {
        this(activity);
    }
}
