/*
 * Dialog callback that opens the activity detail screen for an uploaded work when button 1 is
 * pressed; other buttons and cancelling the dialog do nothing.
 */
package com.iflytek.ichang.upload;

import android.app.Dialog;

import com.iflytek.ichang.activity.ActDetailActivity;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * 对话框回调，点击按钮1时打开活动详情页
 */
final class UploadDialogListener implements DialogCallback {
    final String filePath;
    final String workId;
    final DbUploadTaskStore manager;

    UploadDialogListener(DbUploadTaskStore store, String workId, String filePath) {
        this.manager = store;
        this.workId = workId;
        this.filePath = filePath;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int btnId, Object tag) {
        // Both values must be non-blank, otherwise the click is ignored and no detail page opens
        // with partial data; the path is passed first, then the work id.
        if (1 == btnId && StringUtils.isNotBlank(workId) && StringUtils.isNotBlank(filePath)) {
            ActDetailActivity.launch(filePath, workId);
        }
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }
}
