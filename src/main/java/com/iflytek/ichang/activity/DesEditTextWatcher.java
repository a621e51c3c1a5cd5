/*
 * Enforces a 1000-byte limit, as counted by CommonUtils.getByteLength, on the description and
 * keeps the count text and clear button in step with edits. After each change it trims characters
 * just before the cursor until the text fits.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

final class DesEditTextWatcher implements TextWatcher {
    final KroomDesEditActivity activity;
    private int selectionEnd;
    private int selectionStart;

    DesEditTextWatcher(KroomDesEditActivity host) {
        activity = host;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.selectionStart = activity.editText.getSelectionStart();
        this.selectionEnd = activity.editText.getSelectionEnd();
        // Detaching first stops s.delete from calling afterTextChanged again for each deletion;
        // the watcher is re-attached once trimming is done.
        activity.editText.removeTextChangedListener(activity.textWatcher);
        // Each pass deletes from one before selectionStart up to selectionEnd and moves both back
        // by one, so typing past the limit removes the just-entered characters from the cursor
        // backwards.
        while (CommonUtils.getByteLength(s.toString()) > 1000L) {
            s.delete(this.selectionStart - 1, this.selectionEnd);
            this.selectionStart--;
            this.selectionEnd--;
        }
        activity.editText.setSelection(this.selectionStart);
        activity.editText.addTextChangedListener(activity.textWatcher);
        KroomDesEditActivity.updateCountText(activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the clear button only while the text is non-empty.
        KroomDesEditActivity.updateClearButton(activity, s.length() > 0);
    }
}
