/*
 * Sends its stored message through the shared RemoteController instance when run, so the send can
 * be posted to a handler or thread like any Runnable.
 */
package com.iflytek.ichang.fragment.ktv;

import com.iflytek.ktv.alljoyn.RemoteController;

final class YidianSendMessageTask implements Runnable {
    private String message;
    final KtvYidianFragment fragment;

    public YidianSendMessageTask(KtvYidianFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        RemoteController.getInstance().sendMsg(this.message);
    }
}
