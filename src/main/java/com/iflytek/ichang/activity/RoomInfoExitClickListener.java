/*
 * Click handler that shows a two-button confirmation message dialog. The dialog's
 * RoomInfoExitDialogListener keeps a reference back to this listener to reach the activity.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import com.iflytek.ichang.views.dialog.DialogHelper;

final class RoomInfoExitClickListener
    implements android.view.View.OnClickListener
{
    final KTVRoomInfoActivity activity;

    RoomInfoExitClickListener(KTVRoomInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // RoomInfoExitDialogListener acts only on index 1, the second label in this array.
        DialogHelper.showMessageDialog(null, "\u786E\u8BA4\u9000\u51FA\u6B64\u623F\u95F4\u5417\uFF1F", new String[] {
            "\u53D6\u6D88", "\u786E\u5B9A"
        }, new RoomInfoExitDialogListener(this), false, true, null);
    }
}
