/*
 * Submits a FaceInputDialog comment from a button tap, logging an analytics event first when the
 * dialog belongs to a DynamicDetailActivity. Unlike the keyboard-action path it flattens newlines
 * and has no XML-text check. It shares that path's blank check, its five-second throttle on
 * FaceInputDialog.sharedTimestamp and its dismiss at the end.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;
import android.view.View;

import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;

final class CommentSubmitClickListener implements View.OnClickListener
{
    final FaceInputDialog dialog;

    CommentSubmitClickListener(FaceInputDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        if ((this.dialog.activity instanceof DynamicDetailActivity))
        {

            MobclickAgent.onEvent(IchangApplication.getAppContext(),"DTXQ_013");
        }
        String commentText = com.iflytek.ichang.utils.StringUtils.flattenNewlines(this.dialog.inputEdit.getText().toString().trim());
        if (com.iflytek.ichang.utils.StringUtils.isBlank(commentText))
        {
            com.iflytek.ichang.utils.ToastUtil.showShortToast("评论不能为空");
        }
        else
        {
            this.dialog.inputEdit.setText("");
            CommonUtils.toggleSoftInput(this.dialog.activity, this.dialog.inputEdit, false);
            CommentSubmitCallback callback = this.dialog.inputListener;
            if (callback != null)
            {
                // A gap of 5000 ms or more lets the comment through; anything shorter only shows
                // the too-frequent toast.
                if (System.currentTimeMillis() - FaceInputDialog.sharedTimestamp < 5000L)
                {
                    com.iflytek.ichang.utils.ToastUtil.showShortToast(R.string.info_send_comment_too_frequent);
                }
                else
                {
                    callback = this.dialog.inputListener;
                    callback.onInput(commentText);
                }
            }
        }
        // Runs on every path, including the blank-text toast, so one tap closes the dialog.
        this.dialog.dismiss();
    }
}
