/*
 * Drives search from edits to the activity's search box, using only afterTextChanged. Non-blank
 * text switches to the results list, searches with mode 1, swaps the clear button for the inline
 * clear icon and records history. Blank text shows the history view and brings the clear button
 * back.
 */
package com.iflytek.ichang.activity.find;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iflytek.ichang.utils.StringUtils;

/**
 * 关键字
 */
final class SearchTextWatcher implements TextWatcher {
	SearchTextWatcher(SearchedFriendsListActivity activity) {
		this.activity = activity;
	}

	final SearchedFriendsListActivity activity;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString();
		if (StringUtils.isNotBlank(keyword)) {
			// The flag is reset on first use here, so the keyboard is hidden once each time
			// suppressSearch is set.
			if (activity.suppressSearch) {
				// 切换
				activity.suppressSearch = false;
				activity.hideKeyboard();
			}
			// 非空时搜索
			activity.showSearchList();
			activity.searchByPage(keyword, 1);
			activity.searchInput.setClearIconVisible(true);
			activity.clearButton.setVisibility(View.GONE);
			activity.saveSearchHistory(keyword, false);
		} else {
			activity.showHistoryEmpty();
			activity.searchInput.setClearIconVisible(false);
			activity.clearButton.setVisibility(View.VISIBLE);
		}
	}
}
