/*
 * Handles the menu on a works list item. The parent handler runs first for every position.
 * Position 0 logs an event and asks the list activity to confirm deletion. Position 1 logs an
 * event and builds a local copy of the network work, then opens the template screen either with a
 * matching local work or with the newly added copy.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class WorkCopyItemListener extends WorksMenuArrowResetListener {
    final WorksInfo info;
    final AbsWorksListActivity worksActivity;

    WorkCopyItemListener(AbsWorksListActivity listActivity, WorksInfo info) {
        super(listActivity, (byte) 0);
        this.worksActivity = listActivity;
        this.info = info;
    }

    @Override
    public final void onClickItem(View view, int position, Object arg) {
        super.onClickItem(view, position, arg);
        switch (position) {
            case 0: {
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZP006");
                worksActivity.confirmDelete(info);
                break;
            }

            case 1: {
                // copy work
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZP003");
                Works works = new Works();
                // The copy gets a fresh id from DeviceUuid, while its hashCode is taken from the
                // network work.
                works.workId = DeviceUuid.createDeviceUuid(worksActivity.context);
                works.copyNetWorkToWorks(info);
                works.hashCode = info.hashCode;
                // An existing local work is looked up first by MD5 hash and then by cover uuid. If
                // one is found, the template opens in "local_copy" mode with both works.
                Works localWorks = WorksManager.getInstance().searchLocalWorksByMD5(info.hashCode);
                if (localWorks == null) {
                    localWorks = WorksManager.getInstance().searchLocalWorksByCoverId(info.uuid);
                }
                if (localWorks == null) {
                    // With no local match, the copy is added, and the template opens in "net" mode
                    // only if addWork returns true; otherwise nothing more happens.
                    if (WorksManager.getInstance().addWork(works, true)) {
                        TemplateActivity.start(worksActivity.context, "net", works);
                        return;
                    }
                } else {
                    TemplateActivity.startWithLocal(worksActivity.context, "local_copy", works, localWorks);
                    return;
                }
            }
        }
    }
}
