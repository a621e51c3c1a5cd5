/*
 * Binder that carries a reference to the AppService it was created for.
 */
package com.iflytek.ichang.service;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final AppService service;

    public ServiceBinder(AppService service) {
        this.service = service;
    }
}
