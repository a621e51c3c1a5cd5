/*
 * Routes list row taps on the person center. When tabIndex is 0 the dynamic controller's listener
 * handles the tap. On other tabs a row opens the matching work's detail, as long as the work has a
 * uuid.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.service.TaskLauncher;
import com.iflytek.ichang.utils.EmptyUtils;

final class WorksItemClickListener implements AdapterView.OnItemClickListener {
    final PersonCenterActivity activity;

    WorksItemClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activity.tabIndex == 0) {
            activity.dynamicController.getOnDynamicItemClickListener().onItemClick(adapterView, view, position, id);
        } else if (position != 0) {
            // list rows are offset by one against the items
            if (activity.worksItems.size() != 0 && position <= activity.worksItems.size()) {
                Object item = activity.worksItems.get(position - 1);
                if ((item instanceof WorksInfo) && EmptyUtils.isNotEmpty(((WorksInfo)item).uuid)) {
                    // Tapping the first work row also passes the whole works list to
                    // TaskLauncher.collectWorksUuids before the detail opens.
                    if (position == 1) {
                        TaskLauncher.collectWorksUuids(activity.worksItems);
                    }
                    activity.openWorkDetail((WorksInfo)item);
                }
            }
        }
    }
}
