/*
 * Search button listener for SearchedFriendsListActivity: it shows loading, then searches the
 * input text only when the text is not blank.
 */
package com.iflytek.ichang.activity.find;

import android.view.View;

import com.iflytek.ichang.utils.StringUtils;

final class SearchClickListener implements View.OnClickListener {
	SearchClickListener(SearchedFriendsListActivity activity) {
		this.activity = activity;
	}

	final SearchedFriendsListActivity activity;

	@Override
	public void onClick(View v) {
		activity.showLoading();
		// 搜索
		String queryString = activity.searchInput.getText().toString();
		if (StringUtils.isNotBlank(queryString)) {
			// Mode 2 is the value SearchedUsersResultCallback handles by appending results.
			activity.searchByPage(queryString, 2);
		}
	}
}
