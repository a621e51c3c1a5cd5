/*
 * When the edit area gains focus the window's soft input mode is set to always visible; losing
 * focus leaves the mode as it was.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.view.WindowManager;

/**
 * 编辑区域焦点切换回调
 */
final class RecommendWorkFocusListener implements View.OnFocusChangeListener {

    final RecommendWorkDynamicActivity activity;

    RecommendWorkFocusListener(RecommendWorkDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
