/*
 * Receives the flower count the gift dialog decided to send.
 */
package com.iflytek.ichang.views.dialog;

public interface FlowerSendCallback {
    void callSend(long count);
}
