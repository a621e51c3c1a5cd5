package com.iflytek.ichang.karaoke;

/**
 * 录音转换进度回调接口
 */
public interface ProgressCallback {

    /**
     * 进度百分比
     */
    void onProgress(int percent);

    /**
     * 编码结束
     */
    void onFinished();

    /**
     * 编码异常
     */
    void onError();

}
