/*
 * Runs AudioPlayer's decode loop on its own thread. It reads the source in blocks of up to 4 KB;
 * for network sources it first waits until enough data has downloaded. Until a header is parsed,
 * blocks collect in headerBuffer. Once 16 KB or more has collected, the parser runs, the decoder
 * is initialized, the player is paused and the listener is told. After resume, the buffered audio
 * past the data offset is fed before normal reading continues. On every exit it stops and releases
 * the decoders, marks the player finished, deletes the cache file and closes the reader.
 */
package com.iflytek.ichang.player.mp3;

import android.os.Process;

import java.io.ByteArrayInputStream;
import java.io.IOException;

final class DecodeRunnable implements Runnable {
    final AudioPlayer player;

    DecodeRunnable(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // 设置读取文件线程的优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        // Reads always ask for up to 4096 bytes, so the decoder's buffer size must be at least
        // 4096.
        byte[] buffer = new byte[player.decoder != null ? player.decoder.getBufferSize() : 1024 * 4];
        int bufferSize = 1024 * 4, filePosition = 0;

        try {
            // The AAC parser is given a path to read on its own: the cache file for URLs, the
            // source itself for local files.
            if (player.format == 1) {
                if (player.sourceType == 1) {
                    if (player.cacheFile != null) {
                        player.fileParser.setSource(player.cacheFile.getPath());
                    }
                } else {
                    player.fileParser.setSource(player.sourcePath);
                }
            }

            while (true) {
                // waitForData returns false after stop(), which ends the loop.
                if (player.sourceType == 1 && !player.waitForData()) {
                    break;
                }

                int read = 0;
                // Fills the block up to 4096 bytes. A short or empty read, such as at the end of
                // the data written so far, just ends the block early.
                do {
                    int r = player.reader.read(buffer, read, bufferSize - read);
                    if (r <= 0) {
                        break;
                    }
                    if ((read += r) >= bufferSize) {
                        break;
                    }
                } while (true);

                // End of stream reached?
                if (read == 0) {
                    break;
                }

                filePosition += read;

                if (player.audioParam == null) {
                    if (player.format == 0 || player.format == 1) {
                        // Progress over the 16 KB header window: after 8192 bytes it reports 50,
                        // and it is capped at 100.
                        int parsePercent = filePosition * 100 / (16 * 1024);
                        if (parsePercent >= 100)
                            parsePercent = 100;

                        player.listener.onDecodeProgress(parsePercent);

                        player.headerBuffer.write(buffer, 0, read);

                        /**
                         *   初始化 播放器
                         *   buffer 的大小已大于 16K字节    MP3 音频数据帧
                         */

                        if (filePosition >= (16 * 1024)) {

                            byte[] headBuffer = player.headerBuffer.toByteArray();
                            player.audioParam = player.fileParser.parseHeader(headBuffer);

                            // On a parse failure, bytesRead follows the collected length and
                            // reading continues.
                            if (player.audioParam == null) {
                                player.bytesRead = headBuffer.length;
                            } else {
                                // A header found only after more than 3 MB has collected fails the
                                // whole run.
                                if (!(headBuffer == null || headBuffer.length <= (3 * 1024 * 1024))) {
                                    throw new Exception("初始化AudioParam异常");
                                }

                                if (player.listener != null)
                                    player.listener.onDownloadProgress(player.downloadedBytes, player.totalLength);

                                /** Init Decoder  */
                                player.decoder.initialize(player.audioParam.getSampleRate(), player.audioParam.getChannelMode());

                                // bytesRead is reset because the header bytes are fed again from
                                // memory below. paused is set before onAudioInfoReady so that the
                                // thread then holds in waitWhilePaused until resume().
                                player.bytesRead = 0;
                                player.headerBuffer.reset();
                                player.headerBuffer = null;
                                player.paused = true;

                                // 将  配置参数的信息  等通知给播放器
                                player.listener.onAudioInfoReady(player.audioParam);

                                // Replays the buffered audio only if still playing and the data
                                // offset falls inside the collected bytes.
                                if (player.waitWhilePaused() && player.audioParam.getDataOffset() >= 0 && player.audioParam.getDataOffset() < headBuffer.length) {
                                    // a pending seek that lies beyond the header data skips feeding it
                                    if (!(player.seekPosition.get() > 0 && player.seekPosition.get() + player.audioParam.getDataOffset() >= headBuffer.length)) {
                                        if (player.seekPosition.get() > 0) {
                                            // the copied tail is not used any further
                                            try {
                                                byte[] skippedBuffer = new byte[headBuffer.length - (player.seekPosition.get() + player.audioParam.getDataOffset())];
                                                System.arraycopy(headBuffer, player.seekPosition.get() + player.audioParam.getDataOffset(), skippedBuffer, 0, skippedBuffer.length);
                                            } catch (Exception ignored) {
                                            }
                                        }

                                        // Treat initial buffer as the first read
                                        int totalSize = (headBuffer.length - player.audioParam.getDataOffset());
                                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(headBuffer, player.audioParam.getDataOffset(), totalSize);
                                        // Short pieces are topped up from the reader, which sits
                                        // just after the collected bytes. Example: 20000 collected
                                        // with offset 500 leaves 19500, which is four full
                                        // 4096-byte blocks and 3116 bytes topped up with 980 more.
                                        while (player.playing && (read = byteArrayInputStream.read(buffer)) > 0) {
                                            if (read < buffer.length) {
                                                int head = read;
                                                while (true) {
                                                    int r = player.reader.read(buffer, head, buffer.length - head);
                                                    if (r > 0) {
                                                        head += r;
                                                        if (head >= buffer.length) {
                                                            break;
                                                        }
                                                    } else {
                                                        break;
                                                    }
                                                }
                                                read = head;
                                            }

                                            player.feedBuffers(buffer, read);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    player.feedBuffers(buffer, read);
                }

                // Checked after each block so that stop() ends the loop even for local files,
                // which never call waitForData.
                if (!player.playing) {
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception marks the player failed and reports it; the cleanup below still runs.
            player.failed = true;
            player.listener.onError("解密失败:" + e.toString());
        }

        if (player.aacDecoder != null) {
            player.aacDecoder.stop();
        }

        if (player.decoder != null) {
            player.decoder.release();
        }

        player.finished = true;

        if (player.cacheFile != null) {
            player.cacheFile.delete();
        }

        if (player.reader != null) {
            try {
                player.reader.close();
            } catch (IOException ex) {
            }
        }
    }
}
