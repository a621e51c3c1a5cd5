/*
 * Runnable that closes the holder activity's progress dialog and then reports a failed status
 * code. Code -509 raises a one-button message dialog with the black_user_remind text, and any
 * other code shows the upload_avatar_failed toast instead.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.R;

final class ErrorNoticeRunnable implements Runnable
{
    final ActUploadListener holder;
    final int code;

    ErrorNoticeRunnable(ActUploadListener holder, int code)
    {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final void run()
    {
        // The dialog is dismissed before either notice, so neither path leaves it open behind the
        // message.
        holder.activity.dismissDialog();
        if(code == -509)
        {
            DialogHelper.showMessageDialog(null, holder.activity.getResources().getString(R.string.black_user_remind), new String[] {
                "\u77E5\u9053\u4E86"
            }, new RoomDetailErrorDialogListener(this), false, true, null);
            return;
        } else
        {
            ToastUtil.showShortToast(R.string.upload_avatar_failed);
            return;
        }
    }
}
