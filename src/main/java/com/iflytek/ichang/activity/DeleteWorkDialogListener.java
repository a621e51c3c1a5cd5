/*
 * Confirmation callback for deleting the whole work, created by WorksDetailsClickListener.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class DeleteWorkDialogListener implements DialogCallback {
    final WorksDetailsClickListener clickListener;

    DeleteWorkDialogListener(WorksDetailsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCancelDialog(Dialog dialog, Object extra) {

    }

    @Override
    public void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Index 1 is the delete button of that dialog and calls the activity's submitWorks; cancel
        // and index 0 do nothing.
        if (button == 1)
            clickListener.activity.submitWorks();
    }
}
