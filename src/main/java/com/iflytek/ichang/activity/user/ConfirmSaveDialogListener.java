/*
 * Handles the info editor's save prompt. Position 1 saves the edits and passes along the flag
 * given at construction. Every other button finishes the activity without saving, and cancelling
 * the dialog does nothing.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ConfirmSaveDialogListener implements DialogCallback {
    /**
     * Only forwarded to saveChanges; the button that finishes without saving does not consult it.
     */
    final boolean finishOnCancel;
    final PersonInfoEditActivity activity;

    ConfirmSaveDialogListener(PersonInfoEditActivity activity, boolean finish) {
        this.activity = activity;
        this.finishOnCancel = finish;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object arg) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int position, Object arg) {
        if (1 == position) {
            activity.saveChanges(finishOnCancel);
        } else {
            activity.finish();
        }
    }
}
