/*
 * Click handler that reloads the message tab's list, passing false to loadMessages like the
 * pull-to-refresh listener.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class MessageTabRefreshClickListener implements View.OnClickListener {
    final MainMsgTabFragment fragment;

    MessageTabRefreshClickListener(MainMsgTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadMessages(false);
    }
}
