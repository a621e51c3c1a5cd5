/*
 * Runnable that moves the percent dialog's bar to one progress value and writes the matching
 * percentage as text. It touches views, so it belongs on the UI thread.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.FileUtil;

final class ProgressUpdateTask implements Runnable {
    final PercentProgressDialog dialog;
    final int progress;

    ProgressUpdateTask(PercentProgressDialog progressDialog, int progress) {
        this.dialog = progressDialog;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.dialog.progressBar.setProgress(this.progress);
        int percent = (int) FileUtil.getPercent(this.progress, this.dialog.progressBar.getMax());
        // A negative result shows as 0%.
        if (percent < 0) {
            percent = 0;
        }
        this.dialog.messageText.setText(percent + "%");
    }
}
