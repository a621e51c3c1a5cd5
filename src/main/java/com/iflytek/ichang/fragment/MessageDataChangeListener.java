/*
 * Reloads the message tab on any IM session data change, ignoring the event and the payload.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.im.session.DataObserver;

final class MessageDataChangeListener implements DataObserver {
    final MainMsgTabFragment fragment;

    MessageDataChangeListener(MainMsgTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void dataChange(int event, Object data) {
        // Passes true, whereas the refresh listeners pass false.
        this.fragment.loadMessages(true);
    }
}
