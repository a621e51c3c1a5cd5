/*
 * Handles the information dialog shown before a multi-picture work is published. A button press
 * reaches back through the check callback and its login listener to start publishing; cancelling
 * does nothing.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ConfirmDialogListener implements DialogCallback {
    final PublishCheckCallback owner;

    ConfirmDialogListener(PublishCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object tag) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int index, Object tag) {
        // The button index is ignored because the dialog built in PublishCheckCallback has a
        // single button.
        this.owner.owner.activity.publishWorks();
    }
}
