/*
 * Confirms clearing the keyword fragment's search history: only button 1 calls clearHistory, while
 * other buttons and cancelling leave the history untouched.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class SearchKeyWordsDialogListener implements DialogCallback {
    SearchKeyWordsDialogListener(SearchKeyWordsFragment searchKeyWordsFragment) {
        this.fragment = searchKeyWordsFragment;
    }

    public final void onButtonClicked(Dialog dialog, int button, Object extra) {
        if (1 == button) {
            this.fragment.clearHistory();
        }
    }

    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    final SearchKeyWordsFragment fragment;
}
