/*
 * Handles the person center's confirmation dialog. Only the button at position 1 calls
 * PersonCenterActivity.unfollow for the activity; cancelling or pressing any other button does
 * nothing here.
 */
package com.iflytek.ichang.activity.user;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ConfirmDialogListener implements DialogCallback {
    final PersonCenterActivity activity;

    ConfirmDialogListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object arg) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int position, Object arg) {
        if (position == 1) {
            PersonCenterActivity.unfollow(activity);
        }
    }
}
