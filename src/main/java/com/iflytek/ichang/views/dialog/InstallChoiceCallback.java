/*
 * Handles the choice offered when the package is already on disk. Button 0 installs that file; any
 * other value deletes it and restarts the download through UpdateButtonListener on the dialog's
 * download button.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;

import com.iflytek.ichang.domain.CheckVersionResult;

import java.io.File;

/**
 * 类描述：已下载过安装包时的选择：按钮0直接安装，按钮1删除后重新下载
 */
final class InstallChoiceCallback implements DialogCallback {
    final UpdateDialog dialog;
    final File file;
    final CheckVersionResult versionInfo;

    InstallChoiceCallback(UpdateDialog dialog, File file, CheckVersionResult versionInfo) {
        this.dialog = dialog;
        this.file = file;
        this.versionInfo = versionInfo;
    }

    @Override
    public final void onButtonClicked(Dialog clickedDialog, int which, Object extra) {
        if (which == 0) {
            dialog.installApk(file);
        } else {
            file.delete();
            // With the old package gone, the download button starts a fresh download.
            new UpdateButtonListener(dialog).onClick(dialog.downloadButton);
        }
    }

    /**
     * Cancelling the choice leaves the file in place and starts nothing.
     */
    @Override
    public final void onCancelDialog(Dialog clickedDialog, Object extra) {
    }
}
