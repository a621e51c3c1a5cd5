package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.user.AbsWorksListActivity;

/**
 * Opens the works menu for the row and turns its arrow up first.
 */
final class WorksItemClickListener2 implements View.OnClickListener {

    final AbsWorksListActivity activity1;

    final WorksItemHolder2 item;

    WorksItemClickListener2(WorksItemHolder2 item, AbsWorksListActivity activity1) {
        this.item = item;
        this.activity1 = activity1;
    }

    @Override
    public final void onClick(View v) {
        // The arrow is rotated before the menu opens; turning it back is left to the menu's owner.
        item.rotateArrow(true);
        activity1.showWorksMenu(item.works, item);
    }

}
