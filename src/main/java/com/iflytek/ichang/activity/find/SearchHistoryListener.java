package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.adapter.MixedItemListener;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.StringUtils;

/**
 * Handles taps, deletes and expand or collapse on the search history list.
 */
final class SearchHistoryListener implements MixedItemListener {
	SearchHistoryListener(SearchedFriendsListActivity activity) {
		this.activity = activity;
	}

	final SearchedFriendsListActivity activity;

	@Override
	public void onItemClick(String key) {
		if (StringUtils.isNotBlank(key)) {
			// The cursor is placed at the end of the inserted key so that further typing extends
			// it.
			activity.searchInput.setText(key);
			activity.searchInput.setSelection(key.length());
			// 切换
			SearchedFriendsListActivity.access$2100(activity,key);
			// 搜索
			SearchedFriendsListActivity.access$2000(activity,key, 1);
		}
	}

	@Override
	public void onItemDelete(String key) {
		// Keys not in the list are ignored, so stored preferences and the list change only
		// together.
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
			SearchedFriendsListActivity.access$3400(activity);
		} else {
			// 隐藏更多
			SearchedFriendsListActivity.access$3500(activity);
			// Only collapsing refreshes the history here.
			activity.refreshHistory();
		}
	}
}
