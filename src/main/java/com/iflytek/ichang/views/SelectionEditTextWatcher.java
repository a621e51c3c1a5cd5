/*
 * Watches a SelectionEditText. When newly entered text contains '#', it sets topicInserted, saves
 * the whole text in lastText and reapplies it with applyText at the cursor. Any other edit clears
 * the flag. afterTextChanged goes to the external watcher if one is set.
 */
package com.iflytek.ichang.views;

import android.text.Editable;
import android.text.TextWatcher;

final class SelectionEditTextWatcher implements TextWatcher {

    final SelectionEditText editText;

    SelectionEditTextWatcher(SelectionEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // The change begins at start and count characters were inserted, so this takes just
        // the new text.
        String toParse = text.subSequence(start, start + count).toString();
        if (toParse.contains("#") && !editText.topicInserted) {
            // The flag is set before applyText, so if that call edits the text again, this watcher
            // only clears the flag instead of calling applyText again.
            editText.topicInserted = true;
            editText.lastText = text.toString();
            editText.applyText(editText.lastText, editText.getSelectionStart());
            return;
        } else {
            editText.topicInserted = false;
            return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editText.externalWatcher != null) {
            editText.externalWatcher.afterTextChanged(editable);
        }
    }
}
