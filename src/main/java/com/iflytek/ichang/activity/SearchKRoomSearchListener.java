/*
 * Receives search-history events for SearchKRoomActivity. A picked keyword fills the search box
 * with the cursor at its end, runs the search and then hides the history list.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.fragment.SearchHistoryCallback;

final class SearchKRoomSearchListener implements SearchHistoryCallback {
    final SearchKRoomActivity activity;

    SearchKRoomSearchListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onKeywordSelected(String result) {
        this.activity.searchInput.setText(result);
        this.activity.searchInput.setSelection(this.activity.searchInput.getText().length());
        // The keyword is searched as given, without the XML-validity check that the typed and
        // text-result paths apply.
        this.activity.search(result);
        this.activity.hideHistoryIfShown();
    }

    @Override
    public final void onSearch() {
        // Called after the history was cleared: with nothing left, the list is hidden.
        if (!this.activity.historyFragment.hasHistory()) {
            this.activity.hideHistoryIfShown();
        }
    }
}
