package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * Any button triggers the same fragment action, whatever its index; cancelling does nothing.
 */
final class ScalableSubDialogListener implements DialogCallback {
    ScalableSubDialogListener(ScalableSubFragment scalableSubFragment) {
        this.fragment = scalableSubFragment;
    }

    public final void onButtonClicked(Dialog dialog, int i, Object obj) {
        this.fragment.backToHome();
    }

    public final void onCancelDialog(Dialog dialog, Object obj) {
    }

    final ScalableSubFragment fragment;
}
