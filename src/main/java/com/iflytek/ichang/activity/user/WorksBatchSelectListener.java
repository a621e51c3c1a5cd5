/*
 * Dialog callback that confirms a batch of selected works. On button 1 it collects the uuid of
 * each selected WorksInfo value and passes the array, with the activity's response listener, to
 * handleResult. Other buttons and cancelling do nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.views.dialog.DialogCallback;

import java.util.Map;

final class WorksBatchSelectListener implements DialogCallback {
    final Map selectedWorks;
    final AbsWorksListActivity activity;

    WorksBatchSelectListener(AbsWorksListActivity absWorksListActivity, Map map) {
        this.activity = absWorksListActivity;
        this.selectedWorks = map;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        if (button == 1) {
            // The array is sized to the map, and the entries fill it in the map's iteration order.
            String[] strArr = new String[this.selectedWorks.size()];
            int index = 0;
            for (Object value : this.selectedWorks.entrySet()) {
                int next = index + 1;
                strArr[index] = ((WorksInfo) ((Map.Entry) value).getValue()).uuid;
                index = next;
            }
            this.activity.handleResult(strArr, this.activity.responseListener);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }
}
