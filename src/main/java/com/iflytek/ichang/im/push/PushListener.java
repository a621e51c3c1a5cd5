/*
 * Receives push tokens and log text from PushReceiver's notify methods.
 */
package com.iflytek.ichang.im.push;

public interface PushListener {
    void onLog(String log);
    void onToken(String token);
}
