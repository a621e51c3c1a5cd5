/*
 * Each click flips the scan screen's scanPaused flag and swaps the help button's background
 * between two drawables. The selected drawable shows while the flag is true and the unselected one
 * while it is false.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import com.iflytek.ttk.chang.R;

final class CodeScanTorchListener implements View.OnClickListener {
    final CodeScanActivity activity;

    CodeScanTorchListener(CodeScanActivity activity) {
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
