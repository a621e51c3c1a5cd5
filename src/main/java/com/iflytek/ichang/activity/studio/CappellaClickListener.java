/*
 * Click listener that ignores which view was tapped and only shows a short toast from a string
 * resource, leaving everything else as it was.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

/**
 * 点击时弹出提示
 */
final class CappellaClickListener implements View.OnClickListener {
    final CappellaActivity activity;

    CappellaClickListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showShortToast(R.string.cappella_channel_switch_disallowed);
    }
}
