/*
 * Dialog callback that calls handleResult(true, null) on fragments 0 and 1 of the detail activity
 * for any button; a cancel does nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class RoomDetailTabsRefreshListener
    implements DialogCallback
{
    final KTVRoomDetailActivity activity;

    RoomDetailTabsRefreshListener(KTVRoomDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int button, Object extra)
    {
        // fragments must hold at least two non-null entries, or an exception is thrown here.
        activity.fragments[0].handleResult(true, null);
        activity.fragments[1].handleResult(true, null);
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra)
    {
    }
}
