/*
 * Builds a progress loading dialog from settings collected through chained setters. create
 * inflates the progress layout, adds it as content, sets the round bar's label and starting
 * progress, shows the message only when one was set, and attaches a dismiss listener. Each create
 * call makes a new dialog from the current settings.
 */
package com.iflytek.ichang.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.views.RoundProgressBar;

/**
 * 类描述：进度对话框的建造者
 * 
 */
public final class ProgressDialogBuilder {
	private Context context;
	private String message;
	private String progressLabel;
	/**
	 * Used as the bar's starting progress; resetProgress sets it to 0, which is also its default.
	 */
	private int maxProgress;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;

	public ProgressDialogBuilder(Context context) {
		this.context = context;
	}

	public ProgressDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public ProgressDialogBuilder setProgressLabel(String progressLabel) {
		this.progressLabel = progressLabel;
		return this;
	}

	public ProgressDialogBuilder resetProgress() {
		maxProgress = 0;
		return this;
	}

	public ProgressDialogBuilder clearPositiveButton() {
		positiveText = null;
		positiveListener = null;
		return this;
	}

	public ProgressDialogBuilder clearNegativeButton() {
		negativeText = null;
		negativeListener = null;
		return this;
	}

	public ProgressLoadingDialog create() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ProgressLoadingDialog dialog = new ProgressLoadingDialog(context);
		View layout = layoutInflater.inflate(R.layout.dialog_download_progress_layout, null);
		// FILL_PARENT is the older name of MATCH_PARENT, so the layout fills the width and wraps
		// its height.
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Stored in the dialog's package field so its setProgress can later move this bar,
		// ignoring values outside 0 to 100.
		dialog.progressBar = (RoundProgressBar) layout
				.findViewById(R.id.cpb_loading);
		dialog.progressBar.setLoadingText(progressLabel);
		dialog.progressBar.setProgress(maxProgress);

		dialog.messageView = (TextView) layout.findViewById(R.id.tv_loading_txt);
		// Without a message, the text view keeps the visibility set in the layout.
		if (null != message) {
			dialog.messageView.setText(message);
			dialog.messageView.setVisibility(View.VISIBLE);
		}

		dialog.setOnDismissListener(new BuilderDismissListener(this));
		return dialog;
	}
}
