/*
 * Answers the buttons of the retry dialog shown when a result submission fails, reaching the
 * result activity through its owning GoldResultCallback.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

 final class RetryDialogListener implements DialogCallback {
     final GoldResultCallback parent;

      RetryDialogListener(GoldResultCallback parent) {
       this.parent = parent;
     }

    @Override
	public final void onCancelDialog(Dialog dialog, Object extra) {
        
     }

    @Override
	public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        // Indexes follow the button array order: 0 restarts the challenge, 1 resubmits the result,
        // and cancelling does nothing.
        if (button == 0) {
            // 重新挑战
            SingForGoldActivity.startClearTop(parent.activity);
        } else if (button == 1) {
            // 再试一次，重新提交成绩
            parent.activity.submitResult();
        }
    }
}
