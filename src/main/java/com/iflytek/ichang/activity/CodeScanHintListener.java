/*
 * On click, shows the code scan screen's tip layout and hides both its help button and its
 * manual-input text, so the tip takes their place.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class CodeScanHintListener implements View.OnClickListener {
    final CodeScanActivity activity;

    CodeScanHintListener(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipLayout.setVisibility(View.VISIBLE);
        activity.helpButton.setVisibility(View.GONE);
        activity.manualInputText.setVisibility(View.GONE);
    }
}
