/*
 * Caps the room description at 280 bytes, as measured by CommonUtils.getByteLength, by cutting
 * characters behind the cursor after each edit, then refreshes the activity's counter through
 * updateDescCount.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;

final class DescriptionTextWatcher implements TextWatcher {
    final KTVRoomCreateCompleteActivity activity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    DescriptionTextWatcher(KTVRoomCreateCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        selectionStart = activity.descEdit.getSelectionStart();
        selectionEnd = activity.descEdit.getSelectionEnd();
        // Unregistering activity.descWatcher stops the deletions below from re-triggering
        // afterTextChanged, assuming that field holds this watcher; it is registered again once
        // the text fits.
        activity.descEdit.removeTextChangedListener(activity.descWatcher);

        // trim characters before the cursor until the text fits the byte limit
        for (; CommonUtils.getByteLength(editable.toString()) > 280L;) {
            // Deletes from one before selectionStart up to selectionEnd, then moves both back by
            // one; e.g. 282 bytes with the cursor at 10 and a two-byte character at 9 removes that
            // character, leaving 280 bytes and the cursor at 9.
            editable.delete(-1 + selectionStart, selectionEnd);
            -- selectionStart;
            -- selectionEnd;
        }


        activity.descEdit.setSelection(selectionStart);
        activity.descEdit.addTextChangedListener(activity.descWatcher);
        KTVRoomCreateCompleteActivity.updateDescCount(activity);
    }
}
