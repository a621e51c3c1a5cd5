/*
 * Callback through which a download reports bytes received against the total length, or an error
 * message.
 */
package com.iflytek.ichang.player.mp3;

/**
 * 下载监听
 */
public interface DownloadListener {

    void onProgress(int progress, int fileLength);

    void onError(String errMsg);

}
