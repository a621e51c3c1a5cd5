/*
 * Forwards a selected search tag's name to the host activity through onSearchWordRemoved. Tags
 * with blank names are ignored, and nothing happens when the fragment has no host activity. The
 * host must implement SearchWordCallback.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.OnTagSelectListener;
import com.iflytek.ichang.views.SearchTag;

final class SearchKeyWordsItemClickListener implements OnTagSelectListener {
    SearchKeyWordsItemClickListener(SearchKeyWordsFragment searchKeyWordsFragment) {
        this.fragment = searchKeyWordsFragment;
    }

    public final void onTagSelected(SearchTag searchTag) {
        String text = searchTag.getName();
        if (StringUtils.isNotBlank(text)) {
            SearchWordCallback searchWordCallback = (SearchWordCallback) this.fragment.getHostActivity();
            if (searchWordCallback != null) {
                searchWordCallback.onSearchWordRemoved(text);
            }
        }
    }

    final SearchKeyWordsFragment fragment;
}
