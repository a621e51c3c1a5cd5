/*
 * Performs the same toggle as CodeScanTorchListener. Each click flips scanPaused, true shows the
 * selected drawable on the help button and false the unselected one, so two clicks restore the
 * starting state.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import com.iflytek.ttk.chang.R;

final class CodeScanTorchRepeatListener implements View.OnClickListener {
    final CodeScanActivity activity;

    CodeScanTorchRepeatListener(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.scanPaused) {
            activity.helpButton.setBackgroundResource(R.drawable.ico_youxuan_nor);

            activity.scanPaused = false;
        } else {
            activity.helpButton.setBackgroundResource(R.drawable.ico_youxuan_sel);

            activity.scanPaused = true;
        }
    }
}
