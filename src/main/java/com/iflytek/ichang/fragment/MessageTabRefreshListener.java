/*
 * Pull-to-refresh handler for the message tab that calls loadMessages(false), the same call the
 * refresh button makes.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class MessageTabRefreshListener implements ActionListener {
    final MainMsgTabFragment fragment;

    MessageTabRefreshListener(MainMsgTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.loadMessages(false);
    }
}
