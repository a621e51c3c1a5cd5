/*
 * Puts a text result into the member search box and searches for it, with the same checks as the
 * keyboard action. Text failing isValidXmlText gives a toast, and empty text fills the box without
 * searching.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

final class SearchMemberSuggestionListener implements ResultCallback {
    SearchMemberSuggestionListener(SearchKRoomMemberFragment searchKRoomMemberFragment) {
        this.fragment = searchKRoomMemberFragment;
    }

    public final void onTextResult(String text) {
        this.fragment.searchEditText.setText(text);
        if (StringUtils.isValidXmlText(text)) {
            if (EmptyUtils.isNotEmpty(text)) {
                this.fragment.searchMembers(text);
            }
        } else {
            ToastUtil.showShortToast(R.string.unsupported_text);
        }
    }

    final SearchKRoomMemberFragment fragment;
}
