/*
 * The two display modes; VIDEO makes the view bind a video surface.
 */
package com.iflytek.ichang.views;

public enum MediaType {
    VIDEO,
    MUSIC
}
