/*
 * Dialog callback for SearchedFriendsListActivity: only the button reported as which 1 clears the
 * history and switches to the search list; other buttons and cancel do nothing.
 */
package com.iflytek.ichang.activity.find;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class SearchDialogCallback implements DialogCallback {
	SearchDialogCallback(SearchedFriendsListActivity activity) {
		this.activity = activity;
	}

	final SearchedFriendsListActivity activity;

	@Override
	public void onButtonClicked(Dialog dialog, int which, Object param) {
		if (1 == which) {
			activity.clearHistory();
			activity.showSearchList();
		}
	}

	@Override
	public void onCancelDialog(Dialog dialog, Object param) {
	}
}
