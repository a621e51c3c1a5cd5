/*
 * Send-invites dialog callback: the button at position 1 sends invites to the fragment's current
 * selectedUsers, reached through the InviteResponseHandler that opened the dialog, and other
 * buttons and cancelling do nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class InviteSendDialogListener implements DialogCallback {

    InviteSendDialogListener(final InviteResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancelDialog(final Dialog dialog, final Object extra) {

    }

    @Override
    public final void onButtonClicked(final Dialog dialog, final int position, final Object extra) {
        if (1 == position) {
            parent.fragment.sendInvites(parent.fragment.selectedUsers);
        }
    }

    final InviteResponseHandler parent;
}
