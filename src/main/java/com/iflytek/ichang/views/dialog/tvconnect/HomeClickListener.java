/*
 * Handles both home buttons of the connection dialog. When the dialog belongs to KtvHomeActivity,
 * it finishes the top activity; otherwise it starts KtvHomeActivity with finishall set to true.
 * Unlike the cancel path, it leaves the remote client and RemoteDialogManager untouched.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.content.Intent;
import android.view.View;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;

final class HomeClickListener implements View.OnClickListener {

	final TvConnectDialog	dialog;

	HomeClickListener(final TvConnectDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		if (this.dialog.ownerActivity instanceof KtvHomeActivity) {
			ActivityStack.getInstance().finishTopActivity();
		} else {
			Intent intent = new Intent(this.dialog.ownerActivity, KtvHomeActivity.class);
			intent.putExtra("finishall", true);
			this.dialog.ownerActivity.startActivity(intent);
		}
	}
}
