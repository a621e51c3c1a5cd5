/*
 * Passes CacheDownloader events to an AudioPlayer. Errors are forwarded to the player's listener.
 * Each progress report stores the downloaded and total byte counts, forwards them, and wakes a
 * decoder waiting for data. The first report also starts the decode thread, which is not started
 * until a download has produced data. decodeThread is checked without a lock, so reports are
 * expected from a single download thread.
 */
package com.iflytek.ichang.player.mp3;

final class PlayerDownloadListener implements DownloadListener {
    final AudioPlayer player;

    PlayerDownloadListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onError(String error) {
        if (player.listener != null)
            player.listener.onError(error);
    }

    @Override
    public final void onProgress(int current, int total) {
        player.downloadedBytes = current;
        player.totalLength = total;

        if (player.listener != null)
            player.listener.onDownloadProgress(current, total);

        // Let a decoder waiting for data continue
        player.wakeDecoder();

        // Start the decode thread if it isn't running already
        if (player.decodeThread == null) {
            player.decodeThread = new Thread(player.createDecodeTask());
            player.decodeThread.start();
        }
    }
}
