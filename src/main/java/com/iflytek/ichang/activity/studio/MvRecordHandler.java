/*
 * Message handler for the recording screen, running on the looper it is given. Message 1 carries a
 * download key in obj: it looks up the task, shows its progress capped at 99, and then uses the
 * task status to continue, close the screen or keep waiting. Message 2 sets loading to 100,
 * dismisses the loading dialog and prepares the video. Message 10001 shows a processing dialog.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadController;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 处理录制相关事件
 */
final class MvRecordHandler extends Handler {
    final MvRecordActivity activity;

    public MvRecordHandler(MvRecordActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String key = (String) msg.obj;
                // An all-whitespace key returns at once without touching the screen.
                if (StringUtils.isAllWhitespace(key)) {
                    return;
                }

                DownloadController downloadController = DownloadController.getInstance();
                DownloadTask task = downloadController.getTaskByKey(key);
                // When no task is registered under the key, the video is prepared directly instead
                // of waiting for a download.
                if (task == null) {
                    activity.prepareVideo();
                    break;
                }

                // Example: 512 of 2048 bytes gives 25, and a total of 0 or less gives 0. The 100L
                // keeps the product in long arithmetic.
                int currentPercent = task.totalBytes > 0 ? (int) (task.currentBytes * 100L / task.totalBytes) : 0;
                // Capped at 99 so that 100 is shown only by message 2, once loading is actually
                // complete.
                if (currentPercent > 99) {
                    currentPercent = 99;
                }

                activity.updateLoadingProgress(currentPercent);

                int status = task.status;
                if (DownloadStatus.isErrorStatus(status)) {
                    // Among the error statuses, 600 alone is not treated as a failure: it logs an
                    // analytics event and goes on with onResourcesReady.
                    if (600 == status) {
                        MobclickAgent.onEvent(IchangApplication.getAppContext(), "QJTJ001");
                        activity.onResourcesReady();
                    } else {
                        activity.closeOnDownloadFailed(true);
                    }

                } else if (!DownloadStatus.isPending(status)) {
                    // A status that is neither an error nor pending also closes the screen, but
                    // passes false where the error path passes true.
                    activity.closeOnDownloadFailed(false);
                }
                break;
            case 2:
                activity.updateLoadingProgress(100);
                // 关闭加载对话框
                activity.dismissLoadingDialog();

                activity.prepareVideo();
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "QJTJ001");
                break;
            case 10001:
                // 显示处理中
                activity.showMessageDialog("处理中...", false, null);
                break;
        }

    }
}
