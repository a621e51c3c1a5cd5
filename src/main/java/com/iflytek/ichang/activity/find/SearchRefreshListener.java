/*
 * Pull-to-refresh handler that repeats the current search: it shows loading and, when the input is
 * not blank, fetches with mode 2, the mode SearchedUsersResultCallback uses for appending.
 */
package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ActionListener;

final class SearchRefreshListener implements ActionListener {
	SearchRefreshListener(SearchedFriendsListActivity activity) {
		this.activity = activity;
	}

	final SearchedFriendsListActivity activity;

	@Override
	public void onComplete() {
		activity.showLoading();
		// 搜索
		String queryString = activity.searchInput.getText().toString();
		if (StringUtils.isNotBlank(queryString)) {
			activity.searchByPage(queryString, 2);
		}
	}
}
