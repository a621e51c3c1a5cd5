/*
 * Editor action listener for the search box that runs a search when the keyboard reports the
 * search action or an unspecified action.
 */
package com.iflytek.ichang.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;
import android.view.inputmethod.EditorInfo;

final class SearchKRoomEditorActionListener implements TextView.OnEditorActionListener {
    final SearchKRoomActivity activity;

    SearchKRoomEditorActionListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other action ids return false so the framework handles them as usual.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
            return false;
        }
        // Focus moves to the header view, taking it off the search box before the text is read and
        // searched.
        this.activity.findViewById(R.id.header).requestFocus();
        String keyword = this.activity.searchInput.getText().toString();
        if (!StringUtils.isValidXmlText(keyword)) {
            ToastUtil.showShortToast(R.string.invalid_text_hint);
        } else if (EmptyUtils.isNotEmpty(keyword)) {
            this.activity.search(keyword);
        }
        // Returns true even for invalid or empty input, so every search or unspecified action
        // counts as consumed.
        return true;
    }
}
