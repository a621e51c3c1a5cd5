/*
 * Finishes the code scan screen when the attached view is clicked, without setting any result.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class CodeScanCloseListener implements View.OnClickListener {
    final CodeScanActivity activity;

    CodeScanCloseListener(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
