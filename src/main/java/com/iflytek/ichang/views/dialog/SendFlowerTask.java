package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.ToastUtil;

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
            ToastUtil.showShortToast(2131231536);
            return;
        }

        this.dialog.sendCallback.callSend(this.count);
    }
}
