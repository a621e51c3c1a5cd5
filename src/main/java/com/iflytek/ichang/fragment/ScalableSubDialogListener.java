/*
 * Sends the scalable sub fragment back home when any dialog button is pressed, without checking
 * which one; a cancelled dialog leaves the fragment where it is.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class ScalableSubDialogListener implements DialogCallback {
    ScalableSubDialogListener(ScalableSubFragment scalableSubFragment) {
        this.fragment = scalableSubFragment;
    }

    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        this.fragment.backToHome();
    }

    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    final ScalableSubFragment fragment;
}
