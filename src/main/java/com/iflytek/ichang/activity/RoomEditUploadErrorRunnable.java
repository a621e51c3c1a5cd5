/*
 * Main-handler task that closes the edit screen's progress dialog and reports a failed upload
 * status. Code -509 shows a one-button black_user_remind dialog; every other code shows the
 * upload_avatar_failed toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class RoomEditUploadErrorRunnable
    implements Runnable
{

    final RoomEditUploadListener listener;
    final int code;

    RoomEditUploadErrorRunnable(RoomEditUploadListener listener, int code)
    {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run()
    {
        // The dialog is dismissed before either branch, so it never stays open behind the notice.
        listener.activity.dismissDialog();
        if(code == -509)
        {
            DialogHelper.showMessageDialog(null, listener.activity.getResources().getString(R.string.black_user_remind), new String[] {
                "\u77E5\u9053\u4E86"
            }, new RoomEditUploadErrorDialogListener(this), false, true, null);
            return;
        } else
        {
            ToastUtil.showShortToast(R.string.upload_avatar_failed);
            return;
        }
    }
}
