/*
 * On click, shows a two-button confirmation dialog about unbinding; the second button, index 1,
 * performs the unbind through LSKTVUnbindDialogCallback.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.views.dialog.DialogHelper;

final class LSKTVUnbindClickListener implements View.OnClickListener {
    final LSKTVActivity activity;

    LSKTVUnbindClickListener(LSKTVActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.showMessageDialog("解绑提示", "确认解除绑定包厢？", new String[]{"取消", "确定"}, new LSKTVUnbindDialogCallback(this), true, true, null);
    }
}
