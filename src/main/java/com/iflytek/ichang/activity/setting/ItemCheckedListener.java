/*
 * Copies a row checkbox's new state into its FeedbackItem, so the item list returned by the
 * adapter reflects what the user ticked.
 */
package com.iflytek.ichang.activity.setting;

import android.widget.CompoundButton;

final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FeedbackItem item;

    final FeedbackListAdapter adapter;

    ItemCheckedListener(FeedbackListAdapter feedbackListAdapter, FeedbackItem item) {
        super();
        adapter = feedbackListAdapter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            item.checked = true;
        } else {
            item.checked = false;
        }
    }
}
