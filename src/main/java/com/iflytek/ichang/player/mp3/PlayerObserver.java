/*
 * Empty marker interface that declares no methods.
 */
package com.iflytek.ichang.player.mp3;

public abstract interface PlayerObserver {
}
