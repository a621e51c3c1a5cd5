/*
 * Long-press handler that, only when the activity isn't busy, rotates the row's arrow and opens
 * the works menu for that row.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.user.AbsWorksListActivity;

final class ItemLongClickListener implements View.OnLongClickListener {

    final WorksInfoItemHolder item;

    final AbsWorksListActivity activity;

    ItemLongClickListener(WorksInfoItemHolder item, AbsWorksListActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (!activity.busy) {
            item.rotateArrow(true);
            activity.showWorksMenu(item.works, item);
        }
        // Returns true even while busy, so every long press is consumed.
        return true;
    }
}
