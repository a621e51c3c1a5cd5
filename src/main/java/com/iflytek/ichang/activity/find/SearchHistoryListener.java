/*
 * Reacts to the search-history list of SearchedFriendsListActivity. A tapped entry fills the input
 * and runs a mode 1 search. A deleted entry is removed from both preferences and memory. The
 * toggle either opens the clear-history dialog or widens historyLimit.
 */
package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.adapter.MixedItemListener;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;

final class SearchHistoryListener implements MixedItemListener {
	SearchHistoryListener(SearchedFriendsListActivity activity) {
		this.activity = activity;
	}

	final SearchedFriendsListActivity activity;

	@Override
	public void onItemClick(String key) {
		if (StringUtils.isNotBlank(key)) {
			activity.searchInput.setText(key);
			// Puts the cursor after the last character, so typing continues at the end.
			activity.searchInput.setSelection(key.length());
			// 切换
			activity.saveSearchHistory(key, true);
			// 搜索
			activity.searchByPage(key, 1);
		}
	}

	@Override
	public void onItemDelete(String key) {
		// Keys not in historyItems are ignored, so a delete for an entry no longer listed leaves
		// preferences untouched.
		if (activity.historyItems.contains(key)) {
			PreferenceHelper.getInstance(activity).removeFromStringList("friends_search_history", key);
			activity.historyItems.remove(key);
			activity.refreshHistory();
		}
	}

	@Override
	public void onToggleClick(boolean state) {
		if (state) {
			// 显示更多
			activity.showClearHistoryDialog();
		} else {
			// 隐藏更多
			activity.historyLimit = activity.historyItems.size();
			activity.refreshHistory();
		}
	}
}
