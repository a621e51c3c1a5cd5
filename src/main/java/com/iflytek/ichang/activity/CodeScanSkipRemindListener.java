/*
 * On click, stores the scanPaused flag under the is_skip_remind preference, hides the tip layout
 * and resumes scanning. The saved value is whatever the flag holds at that moment, and the torch
 * listeners toggle that flag.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.IchangApplication;

final class CodeScanSkipRemindListener implements View.OnClickListener {
    final CodeScanActivity activity;

    CodeScanSkipRemindListener(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean(
                "is_skip_remind", activity.scanPaused);
        activity.tipLayout.setVisibility(View.GONE);
        activity.resumeScan();
    }
}
