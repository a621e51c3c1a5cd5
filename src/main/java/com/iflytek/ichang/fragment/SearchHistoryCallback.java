/*
 * Receives a keyword picked from search history, or a request to search.
 */
package com.iflytek.ichang.fragment;

public interface SearchHistoryCallback {
    void onKeywordSelected(String keyword);

    void onSearch();
}
