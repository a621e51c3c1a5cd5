/*
 * Tells an object that a particular Context has been destroyed.
 */
package com.iflytek.ichang.http;

import android.content.Context;

public interface ContextDestroyListener {
    void onContextDestroyed(Context context);
}
