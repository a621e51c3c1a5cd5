/*
 * Handles the search history list's item events for the keyword fragment. A click forwards the
 * word to the host activity, and a delete removes it from stored and in-memory history. The toggle
 * either asks to clear all history or shows more entries.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.MixedItemListener;

final class SearchKeyWordsAdapterListener implements MixedItemListener {
    SearchKeyWordsAdapterListener(SearchKeyWordsFragment searchKeyWordsFragment) {
        this.fragment = searchKeyWordsFragment;
    }

    public final void onItemClick(String item) {
        // The host activity must implement SearchWordCallback; the word is passed unchanged
        // together with 30.
        SearchWordCallback searchWordCallback = (SearchWordCallback) this.fragment.getHostActivity();
        if (searchWordCallback != null) {
            searchWordCallback.onSearchWordChanged(item, 30);
        }
    }

    public final void onItemDelete(String item) {
        this.fragment.saveKeyword(item);
        // The in-memory list is updated directly so the refresh shows the removal at once.
        this.fragment.historyWords.remove(item);
        this.fragment.refreshHistoryList();
    }

    public final void onToggleClick(boolean isToggleOn) {
        if (isToggleOn) {
            this.fragment.showClearDialog();
            return;
        }
        this.fragment.expandHistoryCount();
        this.fragment.refreshHistoryList();
    }

    final SearchKeyWordsFragment fragment;
}
