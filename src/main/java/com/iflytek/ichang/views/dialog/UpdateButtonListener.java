/*
 * Handles the two buttons of the update dialog. The later button cancels the pending download
 * task, then either exits the app on a forced update or records whether this version should be
 * ignored. The download button reuses an already downloaded package if one exists. Otherwise it
 * shows a blocking progress dialog for a forced update or a status bar notification for an
 * optional one, then starts ApkDownloadTask.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.ichang.domain.CheckVersionResult;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.StoragePaths;

import java.io.File;

final class UpdateButtonListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateButtonListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onClick(View v) {
        // Both buttons close the update dialog first.
        this.dialog.dismiss();
        if (v == this.dialog.laterButton) {
            UpdateDialog.cancelDownloadTask();
            if (this.dialog.forceUpdate) {
                UpdateDialog.exitApp();
            } else if (this.dialog.ignoreCheckBox.isChecked()) {
                // UpdateDialog.showUpdate compares against this stored result, so a later remote
                // check for an equal version is skipped.
                PreferenceHelper.getInstance(this.dialog.getContext()).putObject(this.dialog.versionInfo);
            } else {
                // Unchecked clears any stored ignore, so the next check prompts again.
                PreferenceHelper.getInstance(this.dialog.getContext()).remove(CheckVersionResult.class.getName());
            }
        } else if (v == this.dialog.downloadButton) {
            this.dialog.dismiss();
            // The package path is the transient dir plus the md5 of the download URL, so the same
            // URL always maps to the same file.
            File file = new File(StoragePaths.getTransientDir() + CommonUtils.md5(this.dialog.versionInfo.downloadUrl) + ".apk");
            // An existing file leads to an install-or-redownload prompt handled by
            // InstallChoiceCallback; the return skips starting a new download here.
            if (file.exists()) {
                DialogHelper.showMessageDialog("提示", "检测到你已下载过安装包，是否直接安装?",
                        new String[]{"直接安装", "重新下载"}, new InstallChoiceCallback(this.dialog, file, this.dialog.versionInfo), !this.dialog.forceUpdate, true, null);
                return;
            }
            if (this.dialog.forceUpdate) {
                // Reuses a progress dialog left from an earlier attempt; cancelling it goes to
                // ExitConfirmCancelListener.
                if (this.dialog.progressDialog == null) {
                    this.dialog.progressDialog = new PercentProgressDialog(this.dialog.getContext());
                }
                this.dialog.progressDialog.setOnCancelListener(this.dialog.createCancelListener());
                this.dialog.progressDialog.initProgressMax();
                this.dialog.progressDialog.setCanceledOnTouchOutside(false);
                this.dialog.progressDialog.show();
            } else {
                this.dialog.downloadIntent = new Intent(this.dialog.getContext(), AppService.class);
                this.dialog.downloadIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.dialog.pendingIntent = PendingIntent.getActivity(this.dialog.getContext(), 0, this.dialog.downloadIntent, 0);
                this.dialog.notificationManager = (NotificationManager) this.dialog.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                long when = System.currentTimeMillis();
                this.dialog.notification = new Notification(R.drawable.logo32,
                        "安装包下载中...", when);
                this.dialog.notification.flags = 2;
                RemoteViews contentView = new RemoteViews(this.dialog.getContext().getPackageName(), R.layout.download_notification_layout);
                contentView.setTextViewText(R.id.title, "天天K歌");
                this.dialog.notification.contentView = contentView;
                this.dialog.notification.contentIntent = this.dialog.pendingIntent;
                this.dialog.notificationManager.notify(100123, this.dialog.notification);
            }

            // Starts the download in both branches.
            new ApkDownloadTask(this.dialog, this.dialog.versionInfo).execute(this.dialog.versionInfo);

        }
    }
}
