/*
 * Handles the clear-history confirmation dialog for room search. Only button 1 clears the history;
 * other buttons and a cancel leave it alone.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogCallback;

final class SearchHistoryDialogListener implements DialogCallback {
    final KTVRoomSearchHistoryFragment fragment;

    SearchHistoryDialogListener(KTVRoomSearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancelDialog(Dialog dialog, Object extra) {
    }

    @Override
    public final void onButtonClicked(Dialog dialog, int which, Object extra) {
        if (1 == which) {
            KTVRoomSearchHistoryFragment.clearHistory(this.fragment);
        }
    }
}
