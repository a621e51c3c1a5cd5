package com.iflytek.ichang.karaoke;

import com.iflytek.ichang.player.playback.EffectDataSource;

/**
 * 录音任务，负责保存在线录音或者将离线文件转换成MP3<br>
 */
public final class RecordTask {
    boolean running = false;
    EffectDataSource listener;

    /**
     * 在线录音，此方法在线程中异步执行<br>
     *
     * @param outputFile 输出的wav文件路径名
     * @param callback   回调接口
     * @see com.iflytek.ichang.karaoke.ProgressCallback
     */
    public final void convertInBackground(String outputFile, ProgressCallback callback) {
        // A second call while a task runs is silently ignored and its callback never fires.
        if (running) return;
        running = true;
        new Thread(new RecordRunnable(this, outputFile, callback)).start();
    }

    /**
     * 离线文件转换，此方法在当前线程同步执行<br>
     *
     * @param pcmFile  原始pcm文件路径名（pcm或wav）
     * @param mp3File  输出的mp3文件路径名
     * @param callback 回调接口
     * @see com.iflytek.ichang.karaoke.ProgressCallback
     */
    public final void convert(String pcmFile, String mp3File, ProgressCallback callback) {
        if (running) return;
        running = true;
        // run() is called directly, so this blocks the caller until conversion ends.
        new ConvertRunnable(this, pcmFile, mp3File, callback).run();
    }

    /**
     * 异步正在录制的音频数据监听器
     */
    public final RecordTask setListener(EffectDataSource r) {
        this.listener = r;
        return this;
    }

}
