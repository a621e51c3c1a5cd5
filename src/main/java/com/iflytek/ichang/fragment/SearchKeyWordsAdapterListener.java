package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.MixedItemListener;

final class SearchKeyWordsAdapterListener implements MixedItemListener {
    SearchKeyWordsAdapterListener(SearchKeyWordsFragment searchKeyWordsFragment) {
        this.fragment = searchKeyWordsFragment;
    }

    /**
     * The value 30 is passed through unchanged. Without a host activity, nothing happens.
     */
    public final void onItemClick(String str) {
        SearchWordCallback searchWordCallback = (SearchWordCallback) this.fragment.getHostActivity();
        if (searchWordCallback != null) {
            searchWordCallback.onSearchWordChanged(str, 30);
        }
    }

    public final void onItemDelete(String str) {
        // The word goes to saveKeyword, is then removed from the in-memory list, and the view is
        // redrawn.
        this.fragment.saveKeyword(str);
        this.fragment.historyWords.remove(str);
        this.fragment.refreshHistoryList();
    }

    /**
     * true and false run different fragment actions; only false also redraws.
     */
    public final void onToggleClick(boolean z) {
        if (z) {
            this.fragment.showClearDialog();
            return;
        }
        this.fragment.expandHistoryCount();
        this.fragment.refreshHistoryList();
    }

    final SearchKeyWordsFragment fragment;
}
