/*
 * Lets a tap on a row's text toggle that row's checkbox, which in turn fires the checkbox's own
 * change listener.
 */
package com.iflytek.ichang.activity.setting;

import android.view.View;

final class ItemRowClickListener implements View.OnClickListener {
    final FeedbackViewHolder holder;

    final FeedbackListAdapter adapter;

    ItemRowClickListener(FeedbackListAdapter feedbackListAdapter, FeedbackViewHolder holder) {
        adapter = feedbackListAdapter;
        this.holder = holder;
    }

    // 条目（每行）的点击监听 用系统的开关状态
    @Override
    public final void onClick(View view) {
        holder.checkBox.toggle();
    }
}
