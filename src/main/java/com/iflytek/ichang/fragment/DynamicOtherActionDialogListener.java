/*
 * Confirm-report dialog callback for members who neither wrote the dynamic nor own the room: the
 * button at position 1 reports the dynamic carried as the dialog's extra through the long-click
 * listener's fragment, and other buttons and cancelling do nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class DynamicOtherActionDialogListener implements DialogCallback {

    DynamicOtherActionDialogListener(final DynamicItemLongClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onButtonClicked(final Dialog dialog, final int position, final Object dynamicObject) {
        KRoomDynamic dynamic = (KRoomDynamic) dynamicObject;
        if (1 == position) {
            parent.fragment.reportDynamic(dynamic);
        }
    }

    @Override
    public final void onCancelDialog(final Dialog dialog, final Object extra) {

    }

    final DynamicItemLongClickListener parent;
}
