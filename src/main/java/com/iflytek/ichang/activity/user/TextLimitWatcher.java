/*
 * Caps the description editor's text by byte length and keeps the counter current. After each edit
 * it trims characters before the cursor until the text fits in maxLength bytes. It then shows half
 * the byte count against half the cap.
 */
package com.iflytek.ichang.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

final class TextLimitWatcher implements TextWatcher {
    final PersonDescEditActivity activity;

    TextLimitWatcher(PersonDescEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.editStart = activity.editText.getSelectionStart();
        activity.editEnd = activity.editText.getSelectionEnd();
        // Each pass deletes the one character just before the cursor and moves both ends back.
        // With the cursor at 10 and the text over the cap, it deletes range 9 to 10 and then tests
        // again. Editing here fires the watcher again, but the text is within the cap by then, so
        // that call trims nothing.
        while (CommonUtils.getByteLength(editable) > activity.maxLength) {
            editable.delete(--activity.editStart, activity.editEnd--);
        }
        activity.editText.setSelection(activity.editStart);
        float length = CommonUtils.getByteLength(editable);
        // Bytes are halved and rounded: 7 bytes give 3.5, which rounds to 4. With maxLength 40 the
        // counter reads "4/20".
        int n = Math.round(length / 2.0f);
        activity.countText.setText(String.format("%d/%d", n, activity.maxLength / 2));
    }
}
