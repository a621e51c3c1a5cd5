/*
 * Handles cancelling of the connection dialog. When the owner activity is KtvHomeActivity, it
 * releases the remote client, resets RemoteDialogManager and finishes the top activity. From any
 * other activity, it instead starts KtvHomeActivity with the finishall extra set to true.
 */
package com.iflytek.ichang.views.dialog.tvconnect;

import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ktv.alljoyn.RemoteController;
import com.iflytek.ktv.connectdialog.RemoteDialogManager;

/**
 * Dialog取消时
 * 
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

	final TvConnectDialog	dialog;

	DialogCancelListener(final TvConnectDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {

		if (this.dialog.ownerActivity instanceof KtvHomeActivity) {
			RemoteController.getInstance().releaseClient();
			RemoteDialogManager.reset();
			ActivityStack.getInstance().finishTopActivity();
		} else {
			Intent intent = new Intent(this.dialog.ownerActivity, KtvHomeActivity.class);
			intent.putExtra("finishall", true);
			this.dialog.ownerActivity.startActivity(intent);
		}
	}
}
