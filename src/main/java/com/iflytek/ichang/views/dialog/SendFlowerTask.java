/*
 * Delayed send step: passes the captured count to the dialog's sendCallback. If less than 2000 ms
 * have passed since lastSendTime, it only shows a too-frequent toast.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class SendFlowerTask implements Runnable {
    final FlowerGiftDialog dialog;
    final long count;

    SendFlowerTask(FlowerGiftDialog flowerGiftDialog, long count) {
        this.dialog = flowerGiftDialog;
        this.count = count;
    }

    @Override
    public final void run() {
        if (System.currentTimeMillis() - dialog.lastSendTime < 2000) {
            ToastUtil.showShortToast(R.string.info_send_flower_too_frequent);
            return;
        }

        // Posted only when sendCallback was non-null.
        this.dialog.sendCallback.callSend(this.count);
    }
}
