/*
 * Requests the Diange fragment's columns again each time the observed object notifies, whatever
 * data comes with the notification.
 */
package com.iflytek.ichang.fragment.ktv;

import java.util.Observable;
import java.util.Observer;

final class DiangeUpdateObserver implements Observer {
    final KtvDiangeFragment fragment;

    DiangeUpdateObserver(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void update(Observable observable, Object data) {
        KtvDiangeFragment.requestColumns(this.fragment);
    }
}
