/*
 * Starts a room member search from the keyboard's action key, using the fragment's search box
 * text.
 */
package com.iflytek.ichang.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;
import android.view.inputmethod.EditorInfo;

final class SearchMemberEditorActionListener implements TextView.OnEditorActionListener {
    SearchMemberEditorActionListener(SearchKRoomMemberFragment searchKRoomMemberFragment) {
        this.fragment = searchKRoomMemberFragment;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Runs for the search action or the unspecified action 0. The text must pass
        // isValidXmlText or a toast is shown, and valid empty text starts no search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
            String keyword = this.fragment.searchEditText.getText().toString();
            if (StringUtils.isValidXmlText(keyword)) {
                if (EmptyUtils.isNotEmpty(keyword)) {
                    this.fragment.searchMembers(keyword);
                }
            } else {
                ToastUtil.showShortToast(R.string.unsupported_text);
            }
            // Returning true consumes both handled actions; any other action returns false so
            // default handling continues.
            return true;
        }
        return false;
    }

    final SearchKRoomMemberFragment fragment;
}
