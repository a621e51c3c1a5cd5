/*
 * Text watcher that caps the search box at 200 bytes, as measured by CommonUtils.getByteLength. It
 * deletes characters just before the cursor until the text fits, restores the cursor, and then
 * sets the clear button's visibility from whether any text remains.
 */
package com.iflytek.ichang.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.CommonUtils;
import android.view.View;

final class SearchKRoomTextWatcher implements TextWatcher {
    final SearchKRoomActivity activity;

    SearchKRoomTextWatcher(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The selection start and end are saved on the activity so the trimming loop can walk them
        // back by one on each pass.
        this.activity.pendingCount = this.activity.searchInput.getSelectionStart();
        this.activity.pendingIndex = this.activity.searchInput.getSelectionEnd();
        // Detached while editing so the deletions below do not re-enter this method; it is
        // attached again after the cursor is set.
        this.activity.searchInput.removeTextChangedListener(this);
        // trim characters before the cursor until the text fits the length limit
        while (CommonUtils.getByteLength(s.toString()) > 200) {
            // Each pass deletes from one before the selection start up to the selection end. With
            // a collapsed cursor at 205, that removes the single character at 204, and both saved
            // indexes drop to 204.
            s.delete(this.activity.pendingCount - 1, this.activity.pendingIndex);
            this.activity.pendingCount--;
            this.activity.pendingIndex--;
        }
        this.activity.searchInput.setSelection(this.activity.pendingCount);
        this.activity.searchInput.addTextChangedListener(this);
        // Visibility is decided from the byte length after trimming.
        if (CommonUtils.getByteLength(s.toString()) > 0) {
            this.activity.clearButton.setVisibility(View.GONE);
        } else {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
