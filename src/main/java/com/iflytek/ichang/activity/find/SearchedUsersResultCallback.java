/*
 * Applies a user-search reply to SearchedFriendsListActivity. On success the user list goes to
 * resultAdapter, replacing the list for mode 1 and appending for mode 2, and then the loading
 * footer is updated. A no-data reply turns headerView into the empty view on page 1 or marks the
 * footer complete on later pages. Other failures show a toast chosen by network state.
 */
package com.iflytek.ichang.activity.find;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class SearchedUsersResultCallback implements HttpCallback {
	SearchedUsersResultCallback(SearchedFriendsListActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	final SearchedFriendsListActivity activity;
	final int mode;

	@Override
	public void resultUI(VolleyError error, HttpResponse response) {
		if (response.result.isSuccess()) {
			List<User> items = response.result.getListBody(User.class);
			// Any mode other than 1 or 2 leaves the adapter unchanged but still updates the
			// loading state.
			if (1 == mode) {
				// 搜索
				activity.resultAdapter.setUsers(items);
			} else if (2 == mode) {
				// 刷新
				activity.resultAdapter.appendUsers(items);
			}
			activity.updateLoadingState();
		} else if (response.result.isNotData()) {
			// Page 1 with no data means the search found nothing, so the list is cleared; any
			// other page value, for example page 3, only marks the end of results.
			if (activity.currentPage == 1) {
				activity.resultAdapter.clear();
				ImageView emptyIcon = (ImageView) activity.headerView.findViewById(R.id.friends_empty_icon);
				TextView emptyText = (TextView) activity.headerView.findViewById(R.id.friends_empty_text);
				Button retryBtn = (Button) activity.headerView.findViewById(R.id.btn_no_has_retry);
				emptyIcon.setImageResource(R.drawable.no_data_found);
				emptyText.setText(R.string.friends_search_result_empty);
				retryBtn.setVisibility(View.GONE);
				activity.resultContainer.setEmptyView(activity.headerView);
			} else {
				activity.loadingController.showState(LoadStatus.complete, "已经到底了");
			}
		} else {
			if (!NetworkUtils.isNetworkConnected(activity.context2)) {
				ToastUtil.showToast(activity.context2, "请检查网络后再重试", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(activity.context2, "请求失败", Toast.LENGTH_SHORT);
			}
		}
	}
}
