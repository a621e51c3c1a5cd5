/*
 * Handler on the given looper that holds its person center fragment and overrides no message
 * handling.
 */
package com.iflytek.ichang.fragment;

import android.os.Handler;
import android.os.Looper;

final class PersonCenterHandler extends Handler {
    final PersonCenterFragment fragment;

    public PersonCenterHandler(PersonCenterFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }
}
