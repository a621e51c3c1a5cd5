/*
 * Keeps the flower count field within the user's balance. After each edit the text is parsed; an
 * amount above the balance is replaced by the last accepted text and opens the exchange prompt,
 * while an allowed amount becomes the new last accepted text.
 */
package com.iflytek.ichang.views.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.domain.controller.UserManager;

final class FlowerCountWatcher implements TextWatcher {
    final FlowerGiftDialog dialog;

    FlowerCountWatcher(FlowerGiftDialog flowerGiftDialog) {
        this.dialog = flowerGiftDialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty or non-numeric text counts as 0.
        long count = 0;
        try {
            count = Long.valueOf(this.dialog.countEdit.getText().toString());
        } catch (Exception e) {
        }

        if (count > UserManager.getMyUserInfo().flower) {
            long lc = 0;
            if (this.dialog.lastInputText != null) {
                try {
                    lc = Long.valueOf(this.dialog.lastInputText);
                    if (lc > UserManager.getMyUserInfo().flower) {
                        lc = UserManager.getMyUserInfo().flower;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: with balance 5 and last text "3", typing "30" resets the field to "3". This
            // setText re-enters the watcher, which takes the else branch because 3 is within 5. A
            // missing or unparsable last text resets the field to 0.
            this.dialog.countEdit.setText(lc + "");
            this.dialog.showExchangeDialog();
        } else {
            this.dialog.lastInputText = this.dialog.countEdit.getText().toString();
        }

        // Keeps the cursor at the end after any reset.
        this.dialog.countEdit.setSelection(this.dialog.countEdit.getText().length());
    }
}
