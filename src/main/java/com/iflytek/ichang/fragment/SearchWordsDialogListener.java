/*
 * Dialog callback for the search-words screen that clears the fragment's search history only when
 * the reported button index is 1; cancelling and any other button do nothing.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

/**
 * 提示 回调
 *
 */
final class SearchWordsDialogListener implements DialogCallback {
    final SearchWordsFragment fragment;

    SearchWordsDialogListener(SearchWordsFragment fragment){
        this.fragment = fragment;
    }


	@Override
	public void onCancelDialog(Dialog dialog, Object params) {

	}

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object params) {
        if(which == 1){
            fragment.clearHistory();
        }
    }

}
