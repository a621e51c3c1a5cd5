/*
 * Keeps the member search box within a 200-byte limit and shows or hides the clear button after
 * each edit.
 */
package com.iflytek.ichang.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;

final class SearchMemberTextWatcher implements TextWatcher {
    SearchMemberTextWatcher(SearchKRoomMemberFragment searchKRoomMemberFragment) {
        this.fragment = searchKRoomMemberFragment;
    }

    public final void afterTextChanged(Editable editable) {
        // The selection start and end are kept in the fragment's pageIndex and pageSize fields and
        // used as the deletion range below.
        this.fragment.pageIndex = this.fragment.searchEditText.getSelectionStart();
        this.fragment.pageSize = this.fragment.searchEditText.getSelectionEnd();
        // Detached while trimming so that its own deletions do not re-enter afterTextChanged; it
        // is re-attached once the cursor is restored.
        this.fragment.searchEditText.removeTextChangedListener(this);
        // Trim characters before the cursor until the text fits the length limit.
        while (CommonUtils.getByteLength(editable.toString()) > 200L) {
            // Each pass removes the character before the selection plus the selection itself and
            // moves both ends back one. With the cursor at 50 and 202 single-byte characters, the
            // characters at 49 and then 48 go, and the cursor ends at 48.
            editable.delete(this.fragment.pageIndex - 1, this.fragment.pageSize);
            this.fragment.pageIndex = this.fragment.pageIndex - 1;
            this.fragment.pageSize = this.fragment.pageSize - 1;
        }
        this.fragment.searchEditText.setSelection(this.fragment.pageIndex);
        this.fragment.searchEditText.addTextChangedListener(this);
        // Whitespace-only text shows the clear button and refreshes the fragment; any other text
        // hides the button.
        if (StringUtils.isAllWhitespace(editable.toString())) {
            this.fragment.clearButton.setVisibility(View.VISIBLE);
            this.fragment.refresh();
            return;
        }
        this.fragment.clearButton.setVisibility(View.GONE);
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    final SearchKRoomMemberFragment fragment;
}
