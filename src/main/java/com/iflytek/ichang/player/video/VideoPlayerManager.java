/*
 * Holds at most one shared VideoPlayer, created lazily by getPlayer and dropped by release.
 * VideoPreparedListener uses it to check whether a prepared player still matches.
 */
package com.iflytek.ichang.player.video;

/**
 * 音视频播放器 的管理类
 */
public final class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private VideoPlayer player;

    /**
     * 获取单例
     *
     * @return
     */
    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * 释放播放器的资源
     */
    public final synchronized void release() {
        if (player != null) {
            // VideoPlayer.release also fires its listener's onCompletion.
            player.release();
        }
        // The next getPlayer call builds a new player.
        player = null;
    }

    /**
     * 获取当前的播放器
     *
     * @return
     */
    public final synchronized VideoPlayer getPlayer() {
        if (player == null) {
            player = new VideoPlayer();
        }
        return player;
    }

    /**
     * 判断是否已有播放器
     *
     * @return
     */
    public final boolean hasPlayer() {
        return player != null;
    }

    /**
     * 判断是否是同一个视频源
     *
     * @param aplayer 某个播放器
     * @return
     */
    public final synchronized boolean isSameSource(VideoPlayer aplayer) {
        // Compares urls, not identity: another player with an equal url counts as the same. It
        // returns false when no player is held or the given url is null.
        return hasPlayer() && aplayer.getUrl() != null && aplayer.getUrl().equals(player.getUrl());
    }
}
