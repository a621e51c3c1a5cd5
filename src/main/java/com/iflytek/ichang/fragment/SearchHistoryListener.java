/*
 * Routes taps on the room search history list. A keyword tap goes to the fragment's listener. A
 * delete removes the entry and triggers a search. The toggle either asks to clear everything or
 * shows all history.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.MixedItemListener;

final class SearchHistoryListener implements MixedItemListener {
    final KTVRoomSearchHistoryFragment fragment;

    SearchHistoryListener(KTVRoomSearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(String item) {
        // With no listener set, keyword taps are dropped.
        if (this.fragment.listener != null) {
            this.fragment.listener.onKeywordSelected(item);
        }
    }

    @Override
    public final void onItemDelete(String item) {
        this.fragment.removeHistory(item);
        if (this.fragment.listener != null) {
            this.fragment.listener.onSearch();
        }
    }

    @Override
    public final void onToggleClick(boolean isDelete) {
        if (isDelete) {
            KTVRoomSearchHistoryFragment.showClearDialog(this.fragment);
            return;
        }
        KTVRoomSearchHistoryFragment.showAllHistory(this.fragment);
        this.fragment.refreshDisplay();
    }
}
