/*
 * Shows the search words fragment's history when a message with what 1 arrives. Returning false
 * lets the Handler's own handleMessage also run for every message.
 */
package com.iflytek.ichang.fragment;

import android.os.Handler;
import android.os.Message;

final class SearchWordsHandlerCallback implements Handler.Callback {
    SearchWordsHandlerCallback(SearchWordsFragment searchWordsFragment) {
        this.fragment = searchWordsFragment;
    }

    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            this.fragment.showHistory();
        }
        return false;
    }

    final SearchWordsFragment fragment;
}
