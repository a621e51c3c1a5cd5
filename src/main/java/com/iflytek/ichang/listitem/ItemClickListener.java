/*
 * Row click handler for a works list. While activity.busy is true it toggles the row's choice
 * through chooseCallback, as ChooseToggleListener does; otherwise it asks the activity to open
 * details for item.works with item.dataList.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.activity.user.AbsWorksListActivity;

final class ItemClickListener implements View.OnClickListener {

    final WorksInfoItemHolder item;
    final AbsWorksListActivity activity;

    ItemClickListener(WorksInfoItemHolder item, AbsWorksListActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.busy) {
            boolean isChoose = false;
            if (item.chooseCallback != null) {
                isChoose = item.chooseCallback.chooseWorks(item.works);
            }
            item.chooseIcon.setSelected(isChoose);
            item.works.isChoose = isChoose;
        } else {
            activity.openWorksDetails(item.works, item.dataList);
        }
    }
}
