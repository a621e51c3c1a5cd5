package com.iflytek.ichang.activity;

import android.view.View;

/**
 * Toggles scanPaused and swaps the help button background to match the new state.
 */
final class CodeScanTorchListener implements View.OnClickListener {
    final CodeScanActivity activity;

    CodeScanTorchListener(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.scanPaused) {
            activity.helpButton.setBackgroundResource(2130838359);

            activity.scanPaused = false;
        } else {
            activity.helpButton.setBackgroundResource(2130838360);

            activity.scanPaused = true;
        }
    }
}
