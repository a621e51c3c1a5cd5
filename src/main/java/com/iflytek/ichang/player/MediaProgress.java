/*
 * Read-only view of a media's playable length and current position, both in milliseconds.
 */
package com.iflytek.ichang.player;

public interface MediaProgress {
    /**
     * 获取当前媒体可以播放的最大时间位置毫秒数
     * @return
     */
    int getDuration();

    /**
     * 获取当前播放位置毫秒数
     * @return
     */
    int getPosition();
}
