/*
 * Receives a text result for SearchKRoomActivity and places it in the search box with the cursor
 * at its end. The text is searched if it passes the XML-validity check and is not empty; invalid
 * text is rejected with a toast.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class SearchInputListener implements ResultCallback {
    final SearchKRoomActivity activity;

    SearchInputListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onTextResult(String result) {
        this.activity.searchInput.setText(result);
        // The cursor moves to the end so further typing appends to the inserted text.
        this.activity.searchInput.setSelection(this.activity.searchInput.getText().length());
        if (!StringUtils.isValidXmlText(result)) {
            ToastUtil.showShortToast(R.string.invalid_text_hint);
        } else if (EmptyUtils.isNotEmpty(result)) {
            this.activity.search(result);
        }
    }
}
