/*
 * Receives per-step heights from a smooth scroll and a call when the scroll finishes.
 */
package com.iflytek.ichang.activity.studio;

public interface ScrollCallback {
    void onScrollEnd();

    void setHeight(int i);
}
