/*
 * Applies the invite outcome by dismissing the progress dialog. On success it clears the selection
 * and shows the success toast; otherwise it shows the failure toast and keeps the selection as it
 * was.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class InviteResultRunnable implements Runnable {

    InviteResultRunnable(final KTVRoomDetailFriendFragment fragment, final boolean success) {
        this.fragment = fragment;
        this.success = success;
    }

    @Override
    public final void run() {
        fragment.dismissProgressDialog();
        if (success) {
            // 清除选择
            fragment.clearSelection();
            ToastUtil.showShortToast(R.string.invite_success);
        } else {
            ToastUtil.showShortToast(R.string.invite_failed);
        }
    }

    final KTVRoomDetailFriendFragment fragment;
    final boolean success;
}
