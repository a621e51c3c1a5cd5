/*
 * Infers the soft keyboard's state from layout height: a shrink means shown and a later growth
 * means hidden. The hidden transition completes a dismiss that a send deferred.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.views.IndexRangeListener;

final class ResizeKeyboardListener implements IndexRangeListener {
    // 1: keyboard hidden, 2: keyboard shown
    private int state;
    final FlowerGiftDialog dialog;

    ResizeKeyboardListener(FlowerGiftDialog flowerGiftDialog) {
        this.dialog = flowerGiftDialog;
        state = 1;
    }

    @Override
    public final void onIndexRangeChanged(int height, int oldHeight) {
        if (height < oldHeight) {
            state = 2;
            this.dialog.keyboardShown = true;
        } else if (state == 2) {
            state = 1;
            this.dialog.keyboardShown = false;
            if (this.dialog.sending) {
                this.dialog.dismiss();
            }
        }
    }
}
