package com.iflytek.ichang.player.audio;

/**
 * 播放器 的事件 回调监听
 */
public interface PlaybackListener {
    /**
     * 准备好
     */
    void onPrepared();

    /**
     * 完成
     */
    void onCompletion();

    /**
     * 出错了
     */
    void onError();

    /**
     * 进度位于
     *
     * @param position 播放的位置
     */
    void onProgress(long position);
}
