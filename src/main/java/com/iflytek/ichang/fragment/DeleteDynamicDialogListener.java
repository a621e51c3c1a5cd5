/*
 * Confirm-delete dialog callback for the user's own dynamic: the button at position 1 asks the
 * long-click listener's fragment to delete the dynamic passed as the dialog's extra, and other
 * buttons and cancelling do nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class DeleteDynamicDialogListener implements DialogCallback {

    DeleteDynamicDialogListener(final DynamicItemLongClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onButtonClicked(final Dialog dialog, final int position, final Object dynamicObject) {
        KRoomDynamic dynamic = (KRoomDynamic) dynamicObject;
        if (1 == position) {
            parent.fragment.deleteDynamic(dynamic);
        }
    }

    @Override
    public final void onCancelDialog(final Dialog dialog, final Object extra) {

    }

    final DynamicItemLongClickListener parent;

}
