/*
 * Click handler that closes a full-screen dialog and then forwards the same click to the dialog's
 * clickListener, if one is set.
 */
package com.iflytek.ichang.views.dialog;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final FullScreenDialog dialog;

    DialogDismissClickListener(FullScreenDialog fullScreenDialog) {
        this.dialog = fullScreenDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        if (this.dialog.clickListener != null) {
            this.dialog.clickListener.onClick(v);
        }
    }
}
