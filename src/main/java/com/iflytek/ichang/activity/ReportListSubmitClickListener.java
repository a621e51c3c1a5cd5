package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtil;

/**
 * 提交
 * 
 */
final class ReportListSubmitClickListener implements View.OnClickListener {

    final ReportListActivity activity;

    ReportListSubmitClickListener(ReportListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A reason must be chosen in the list before it can be submitted.
        if (activity.reasonType == null) {
            ToastUtil.showShortToast("请选择举报类型!");
            return;
        }
        activity.submitReport();

    }

}
