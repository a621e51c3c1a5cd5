/*
 * Dialog callback whose every button, by any index, calls openRoomMain on the detail activity; a
 * cancel is ignored.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomDetailReloadDialogListener
    implements DialogCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailReloadDialogListener(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra)
    {
        activity.openRoomMain();
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }
}
