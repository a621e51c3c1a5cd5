/*
 * Holds the FaceInputDialog it was built with and dismisses it on any click of the view.
 */
package com.iflytek.ichang.views.dialog;

import android.view.View;

/**
 * 对话框消失的点击事件类
 */
final class DismissClickListener implements View.OnClickListener
{
    final FaceInputDialog dialog;

    DismissClickListener(FaceInputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
