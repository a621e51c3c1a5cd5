package com.iflytek.ichang.player.video;

/**
 * 视频的播放回调的监听
 */
public interface VideoEventListener {
    /**
     * 准备好
     *
     * @param player
     */
    void onReady(VideoPlayer player);

    /**
     * 出错
     *
     * @param player
     * @param info
     */
    void onError(VideoPlayer player, String info);

    /**
     * 约进度更新
     *
     * @param player
     * @param percent
     */
    void onBufferingUpdate(VideoPlayer player, int percent);

    /**
     * 报告播放当前状态
     *
     * @param player
     * @param current  当前位置 单位毫秒
     * @param duration 总时长/可播放最大长度 单位毫秒
     */
    void onProgress(VideoPlayer player, int current, int duration);

    /**
     * 播放状态
     *
     * @param status
     */
    void onStatus(int status);

    /**
     * 完成
     */
    void onCompletion(VideoPlayer player);

    /**
     * 媒体的静音状态改变
     * @param mute mute==false, 有声音; mute==true ,静音
     */
    void onMuteChanged(boolean mute);
}
