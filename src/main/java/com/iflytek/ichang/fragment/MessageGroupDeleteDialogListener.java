/*
 * Handles the confirmation dialog for deleting one message group from the message tab. Button 0
 * deletes the stored group and drops it from the list. Any other button, or a cancel, does
 * nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.domain.im.MessageGroup;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogCallback;

final class MessageGroupDeleteDialogListener implements DialogCallback {
    final MainMsgTabFragment fragment;
    /**
     * The list position captured when the dialog was built. The item at that position must still
     * be a MessageGroup when the button is pressed.
     */
    final int index;

    MessageGroupDeleteDialogListener(MainMsgTabFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object extra) {
        if (which == 0) {
            MessageGroup messageGroup = (MessageGroup) this.fragment.messageItems.get(this.index);
            if (MessageGroup.delete(messageGroup)) {
                this.fragment.messageItems.remove(messageGroup);
                this.fragment.adapter.notifyDataSetChanged();
                return;
            }
            ToastUtil.showShortToast("\u5220\u9664\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
        }
    }
}
