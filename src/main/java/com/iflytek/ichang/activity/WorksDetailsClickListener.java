/*
 * Routes taps on the works menu items to a delete confirmation, the report screen or the recommend
 * screen, based on the view's tag.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class WorksDetailsClickListener implements View.OnClickListener {
    final WorksDetailsActivity activity;

    WorksDetailsClickListener(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // the tag holds the menu item's drawable resource id, or 3 for recommending the work
        int tag = (Integer) v.getTag();
        if (R.drawable.ico_delete_works == tag)
            DialogHelper.showMessageDialog("删除提示", "你确定要删除该作品吗?", new String[]{"取消", "删除"}, new DeleteWorkDialogListener(this), true, true, null);
        else if (R.drawable.ico_report_bg == tag)
            ReportListActivity.start(activity.context, activity.worksUuid, ReportTarget.works);
        else if (3 == tag) {
            RecommendWorkDynamicActivity.start(activity, activity.worksInfo);
        }
    }
}
