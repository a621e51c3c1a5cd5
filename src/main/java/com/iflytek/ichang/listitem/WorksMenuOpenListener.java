/*
 * Click handler that WorksInfoItemHolder creates for each row's menu overlay. It keeps the holder
 * and the activity, so a click passes the holder's current works and the holder itself to
 * showWorksMenu.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.user.AbsWorksListActivity;

/**
 * Opens the works menu for the row and turns its arrow up first.
 */
final class WorksMenuOpenListener implements View.OnClickListener {

    final AbsWorksListActivity activity;

    final WorksInfoItemHolder item;

    WorksMenuOpenListener(WorksInfoItemHolder item, AbsWorksListActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The arrow is rotated before the menu opens; turning it back is left to the menu's owner.
        item.rotateArrow(true);
        activity.showWorksMenu(item.works, item);
    }

}
