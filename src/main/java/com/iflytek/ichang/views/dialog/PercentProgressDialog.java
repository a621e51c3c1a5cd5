/*
 * Shows a centred dialog with a text view and a progress bar. setProgress hands each update to the
 * bar's message queue. The cancel listener is kept in a field so a back press can call it
 * directly.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;

public final class PercentProgressDialog extends TrackedDialog {
    private DialogInterface.OnCancelListener cancelListener;
    TextView messageText;
    ProgressBar progressBar;

    public PercentProgressDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.task_handler_progress_dialog);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);

        this.messageText = (TextView) findViewById(R.id.percent_text);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public final void setProgress(int progress) {
        if (this.progressBar != null) {
            // post runs the task on the UI thread, so setProgress can be called from a worker
            // thread.
            this.progressBar.post(new ProgressUpdateTask(this, progress));
        }
    }

    public final void initProgressMax() {
        if (this.progressBar != null) {
            // Sets the range to 0 to 100, so progress values read as percentages.
            this.progressBar.setMax(100);
        }
    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // The listener is stored as well as passed to super, so onBackPressed can call it.
        this.cancelListener = onCancelListener;
        super.setOnCancelListener(onCancelListener);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The listener is called with a null dialog argument, so it must not rely on that
        // parameter.
        this.cancelListener.onCancel(null);
    }
}
