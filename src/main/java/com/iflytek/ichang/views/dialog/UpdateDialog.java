/*
 * Update prompt driven by a version-check result. showUpdate decides whether to show it and
 * whether the update is forced, storing versionInfo and forceUpdate for UpdateButtonListener,
 * which starts the download or exits. Cancel, back and the later button all complete the pending
 * download task through cancelDownloadTask. A forced update ends with exitApp, either from the
 * later button or after the installer is launched.
 */
package com.iflytek.ichang.views.dialog;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.domain.CheckVersionResult;
import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ttk.chang.R;

import java.io.File;

public final class UpdateDialog extends TrackedDialog {
    private View.OnClickListener buttonClickListener = new UpdateButtonListener(this);
    /**
     * Its checked state decides whether the later button stores this version as ignored.
     */
    CheckBox ignoreCheckBox;

    Dialog confirmDialog;

    /**
     * Set when the user confirms abandoning the upgrade in UpdateConfirmCallback.
     */
    boolean upgradeCancelled = false;
    Intent downloadIntent;
    Button downloadButton;
    boolean forceUpdate = false;
    Button laterButton;

    /**
     * Notification fields are filled by UpdateButtonListener for an optional download.
     */
    Notification notification;

    NotificationManager notificationManager;
    PendingIntent pendingIntent;

    /**
     * Created for a forced download and reused or replaced by the listeners.
     */
    PercentProgressDialog progressDialog;
    CheckVersionResult versionInfo;
    private TextView descText;
    private TextView titleText;


    public UpdateDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.update_apk);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width, centred.
        wl.width = ScreenMetrics.getInstance(getContext()).getScreenWidth();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        this.ignoreCheckBox = (CheckBox)findViewById(R.id.check_box);
        this.titleText = (TextView)findViewById(R.id.dialog_title);
        this.descText = (TextView)findViewById(R.id.version_desc_text);

        this.downloadButton = (Button)findViewById(R.id.download_button);
        this.laterButton = (Button)findViewById(R.id.later_button);
        this.downloadButton.setOnClickListener(this.buttonClickListener);
        this.laterButton.setOnClickListener(this.buttonClickListener);

        // Any cancel of this dialog completes the pending download task.
        setOnCancelListener(new UpdateDialogCancelListener(this));

    }

    /**
     * Returns a new listener on each call that asks before abandoning the upgrade.
     */
    final DialogInterface.OnCancelListener createCancelListener() {
        return new ExitConfirmCancelListener(this);
    }

    /**
     * 安装已下载的安装包，强制升级时随后退出应用
     */
    final void installApk(File file) {
        Intent intent = new Intent();
        // NEW_TASK lets the installer start from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        getContext().startActivity(intent);
        if (this.forceUpdate) {
            exitApp();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back also completes the download task, after the default handling.
        super.onBackPressed();
        cancelDownloadTask();
    }

    public final void showUpdate(CheckVersionResult versionResult, boolean localCheck) {
        // A stored result marks a version the user chose to ignore. A remote check (localCheck
        // false) stops when the new result equals the stored one; a local check always goes on and
        // pre-checks the box.
        boolean showUpdateDialog = true;
        PreferenceHelper preference = PreferenceHelper.getInstance(getContext());
        CheckVersionResult preferenceVersionResult = (CheckVersionResult) preference.getObject(CheckVersionResult.class);
        if (preferenceVersionResult == null || localCheck) {
            if (preferenceVersionResult != null) {
                this.ignoreCheckBox.setChecked(true);
            }
        } else if (preferenceVersionResult.equals(versionResult)) {
            cancelDownloadTask();
            return;
        }
        this.versionInfo = versionResult;
        try {
            String packageName = getContext().getPackageName();
            String versionName = getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;

            // compareToIgnoreCase compares characters, not numbers. "2.3.0" is below "2.4.0" and
            // so forced, and "1.10.0" also counts as below "1.9.0".
            if (versionName != null && versionName.compareToIgnoreCase(versionResult.minSupport) < 0) {
                this.ignoreCheckBox.setVisibility(View.GONE);
                this.laterButton.setText("退出");
                this.forceUpdate = true;
                // forceUpdate is true here, so the dialog can't be cancelled and the later button
                // reads as an exit.
                if (this.forceUpdate) {
                    showUpdateDialog = false;
                }
                setCancelable(showUpdateDialog);
                this.titleText.setText(versionResult.title);
                this.descText.setText(versionResult.desc);
                super.show();
            } else if (versionName != null && !versionResult.updateType.equals("1")) {
                this.laterButton.setText("以后再说");
                this.forceUpdate = false;
                if (!this.forceUpdate) {
                    showUpdateDialog = true;
                }
                setCancelable(showUpdateDialog);
                this.titleText.setText(versionResult.title);
                this.descText.setText(versionResult.desc);
                super.show();
            } else if (versionName != null && localCheck && versionResult.updateType.equals("1")) {
                this.ignoreCheckBox.setVisibility(View.GONE);
                this.laterButton.setText("稍后再说");
                this.forceUpdate = false;
                if (this.forceUpdate) {
                    showUpdateDialog = false;
                }
                setCancelable(showUpdateDialog);
                this.titleText.setText(versionResult.title);
                this.descText.setText(versionResult.desc);
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void cancelDownloadTask() {
        // Completes the launch task with id 100 if the manager still holds it; otherwise does
        // nothing.
        BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(100);
        if (task != null) {
            task.complete();
        }

    }

    static void exitApp() {
        // Finishes every tracked activity before killing this process; System.exit runs only if
        // the kill has not yet ended the process.
        ActivityStack.getInstance().finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
