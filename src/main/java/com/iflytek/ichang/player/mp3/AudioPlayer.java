/*
 * Plays an MP3 or AAC/M4A source, either a local file or a network URL, by decoding it to PCM on a
 * background thread and putting the PCM into a caller-supplied queue in 8192-byte chunks. start
 * picks the format from the extension and the source type from the path. It then opens a
 * RandomAccessFile on the local file or on a growing cache file that CacheDownloader fills. For
 * local files it starts DecodeRunnable at once; for URLs the first download progress report starts
 * it. The decode thread parses the header, pauses until resume, then feeds blocks through
 * feedBuffers. waitForData, wakeDecoder, waitWhilePaused and clearPause coordinate that thread
 * with the download and control threads through this object's monitor. seek only records a byte
 * target, which feedBuffers applies.
 */
package com.iflytek.ichang.player.mp3;

import android.content.Context;
import android.webkit.URLUtil;

import com.iflytek.codec.AACDecoder;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.SDCardManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class AudioPlayer {
    MediaParser fileParser;
    AACDecoder aacDecoder;
    /**
     * Ring of eight reusable chunks, created by resume. feedBuffers indexes into it, so decoding
     * relies on resume having run first.
     */
    private AudioBuffer[] buffers;
    Thread decodeThread;
    File cacheFile;
    private int bufferSize;
    private String cacheDir;
    private int channelBlockSize;
    private CacheDownloader downloader;
    RandomAccessFile reader;
    ByteArrayOutputStream headerBuffer;
    AudioFormatInfo audioParam;

    private String externalCacheDir = null;
    private String internalCacheDir = null;
    private String targetPath = null;
    /**
     * Shared with the consumer. put blocks only if the caller created the queue with a capacity
     * bound.
     */
    private LinkedBlockingQueue<AudioBuffer> bufferQueue;
    // 0: mp3, 1: aac / m4a
    int format = 0;
    // 0: local file, 1: network url
    int sourceType = 0;
    /**
     * Bytes written to the cache file so far, set from download progress. waitForData compares it
     * with bytesRead to decide whether to block.
     */
    int downloadedBytes = 0;
    int bytesRead = 0;
    private int cachedDuration = 0;
    /**
     * Local file length, or the length reported by the download; 0 means still unknown.
     */
    long totalLength = 0;

    /**
     * -1 means no seek is pending; any other value is the byte offset the reader must jump to.
     */
    AtomicInteger seekPosition = new AtomicInteger(-1);

    /**
     * Read for every chunk in feedBuffers, so a change applies from the next chunk on.
     */
    private volatile StereoChannel channelMode = StereoChannel.Center;
    boolean playing = false;
    private boolean waitingForData = false;
    boolean paused = false;
    boolean finished = false, failed = false;
    String sourcePath;
    AudioDecoder decoder = null;
    AudioPlayerListener listener;
    /**
     * Next ring slot, cycling 0 to 7.
     */
    private int bufferIndex = 0;

    public AudioPlayer(Context base, String sourcePath, String targetPath, LinkedBlockingQueue<AudioBuffer> buffers, AudioPlayerListener listener) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.bufferQueue = buffers;
        this.listener = listener;

        // Null when external storage is unavailable; start and openSource then fall back to the
        // internal cache directory.
        File file = base.getExternalFilesDir("media");
        if (file != null) {
            externalCacheDir = file.getPath();
        }
        internalCacheDir = base.getCacheDir().getPath() + "/media";
    }

    /**
     * A second call while playing returns without effect.
     */
    public final void start() {
        if (playing)
            return;

        playing = true;

        String extension = null;
        // The extension keeps its dot and is matched case-insensitively: "a.M4A" gives ".M4A",
        // which selects AAC. Any other or missing extension is treated as MP3.
        if (sourcePath != null && sourcePath.lastIndexOf(".") != -1) {
            extension = sourcePath.substring(sourcePath.lastIndexOf("."));
        }

        if (".aac".equalsIgnoreCase(extension) || ".m4a".equalsIgnoreCase(extension)) {
            format = 1;
        } else {
            format = 0;
        }

        if (URLUtil.isNetworkUrl(sourcePath)) {
            sourceType = 1;

            // External storage is chosen first, but the next check replaces it with internal
            // storage whenever the system partition has more than 5 MB free. External storage is
            // kept only when internal space is short. openSource later chooses the directory again
            // with its own rule.
            if (SDCardManager.isMounted() && SDCardManager.getAvailableExternalSize() > 5 * 1024 * 1024) {
                cacheDir = externalCacheDir;
                if (cacheDir == null)
                    cacheDir = internalCacheDir;
            }

            if (SDCardManager.getAvailableSystemSize() > 5 * 1024 * 1024 ||
                    cacheDir == null) {
                cacheDir = internalCacheDir;
            }
            if (cacheDir == null) {
                listener.onError("播放内存不足!");
                return;
            }

        } else {
            sourceType = 0;
        }

        // openSource reports its own error through the listener.
        if (!openSource())
            return;

        try {
            if (format == 0) {
                decoder = new Mp3Decoder();

                fileParser = new Mp3FileParser();
            } else if (format == 1) {
                AACDecoder decoder = AACDecoder.create();
                aacDecoder = decoder;

                this.decoder = new AacPcmDecoder(decoder);

                fileParser = new AACFileParser(decoder);
            }
        } catch (Exception e) {
            listener.onError(e.toString());
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return;
        }

        // Created only while no header has been parsed; DecodeRunnable collects the first bytes
        // here for the parser.
        this.headerBuffer = this.audioParam == null ? new ByteArrayOutputStream(1024 * 16) : null;

        // For URLs the decode thread is started by PlayerDownloadListener on the first progress
        // report, so it never runs against an empty cache file.
        if (sourceType == 1) {
            //表示后缀是  aac 或 m4a
            downloader.start(format == 1);
        } else {
            this.decodeThread = new Thread(createDecodeTask());
            this.decodeThread.start();
        }
    }

    /**
     * The ring is allocated only once. After that, resume just releases a decode thread blocked in
     * waitWhilePaused.
     */
    public final void resume() {
        if (buffers == null) {
            buffers = new AudioBuffer[8];
        }
        this.clearPause();
    }

    /**
     * Bytes per interleaved sample frame: the first half is one channel and the second half the
     * other. It must be positive before channel splitting runs, or the stepping loop never
     * advances.
     */
    public final void setChannelBlockSize(int size) {
        channelBlockSize = size;
    }

    /**
     * Converts the time to a byte offset through the parser. For URLs it wakes the decoder so the
     * wait is re-evaluated against the new target. Queued PCM and the MP3 decoder's internal
     * buffer are dropped so no audio from the old position is played.
     */
    public final synchronized void seek(int msec) {
        // Until the header is parsed no byte offset is known; Mp3Player keeps its target, and
        // Mp3PlayerCallback seeks to it from onAudioInfoReady.
        if (msec < 0 || audioParam == null)
            return;

        seekPosition.set((int) fileParser.getBytePosition(audioParam, msec));

        if (sourceType == 1) {
            this.wakeDecoder();
        }

        this.bufferQueue.clear();

        if (format == 0) {
            ((Mp3Decoder) decoder).clearBuffer();
        }
    }

    /**
     * Returns the parser's getTime for the given value, or 0 before the header is parsed.
     */
    public final int getOffsetForTime(int msec) {
        if (fileParser != null && audioParam != null) {
            return fileParser.getTime(audioParam, (long) msec);
        }
        return 0;
    }

    /**
     * Computed once from totalLength, then cached. It stays 0 while the length or the header is
     * unknown, so the call can be retried later.
     */
    public final int getDuration() {
        if (cachedDuration == 0) {
            if (totalLength > 0 && fileParser != null && audioParam != null) {
                cachedDuration = fileParser.getTime(audioParam, totalLength);
            }
        }
        return cachedDuration;
    }

    final Runnable createDecodeTask() {
        return new DecodeRunnable(this);
    }

    public final boolean isFinished() {
        return finished;
    }

    public final boolean isFailed() {
        return failed;
    }

    /**
     * A pending seek takes over the whole call. For URLs it first waits until enough data lies
     * past the target. If still playing, the reader jumps to the target and the seek is cleared.
     * In every seek case the listener gets onDataReady and this block is not decoded, because it
     * came from the old position.
     */
    final void feedBuffers(byte[] data, int size) throws IOException {
        // Counted before the seek check; a seek then overwrites it with the target offset.
        bytesRead += size;

        boolean skip = false;
        if (seekPosition.get() == -1) {
            // do nothing
        } else {
            if (sourceType == 1) {
                this.waitForData();
            }

            if (playing && seekPosition.get() != -1) {
                bytesRead = seekPosition.get();
                reader.seek(bytesRead);

                seekPosition.set(-1);
                listener.onDataReady();

                skip = true;
            } else {
                listener.onDataReady();

                skip = true;
            }
        }

        // Decode
        if (!skip) {
            int length = -1;
            byte[] buffer = null;
            // MP3 takes the length from the decoder after decodeFrame. AAC fetches the output
            // buffer first and then decodes into it, and a null buffer skips decoding.
            if (format == 0) {
                buffer = decoder.decodeFrame(data, size);
                length = (buffer != null) ? decoder.getOutputSize() : -1;
            } else if (format == 1) {
                AacPcmDecoder aacPcmDecoder = (AacPcmDecoder) decoder;
                buffer = aacPcmDecoder.getOutputBuffer();
                length = (buffer != null) ? aacPcmDecoder.decodeToPcm(data, size) : -1;
            }

            // 2. Post the decoded samples to a queue as AudioBuffer objects
            if (buffer != null && length >= 0) {
                // Example: 20000 decoded bytes give ceil(2.44) = 3 chunks, of 8192, 8192 and 3616
                // bytes.
                final int totalBuffers = (int) (Math.ceil(((float) length) / 8192.0f));

                for (int ci = 0; ci < totalBuffers; ci++) {
                    // A slot is overwritten when the index comes round again eight chunks later.
                    // Buffers are allocated once with bufferSize, so it must be at least 8192
                    // before the first chunk.
                    AudioBuffer audioBuffer = buffers[bufferIndex % 8];
                    if (audioBuffer == null) {
                        audioBuffer = new AudioBuffer(bufferSize);
                        buffers[bufferIndex % 8] = audioBuffer;
                    }

                    bufferIndex++;
                    if (bufferIndex == 8) {
                        bufferIndex = 0;
                    }

                    if (totalBuffers - 1 == ci) {
                        audioBuffer.size = length - ((totalBuffers - 1) * 8192);
                    } else {
                        audioBuffer.size = 8192;
                    }

                    final int srcPos = ci * 8192;
                    final byte[] samples = audioBuffer.data;
                    final int writeLength = audioBuffer.size;

                    // Example with a 4-byte frame in Left mode: bytes 0-1 of each frame are
                    // written to both 0-1 and 2-3. Right copies bytes 2-3 into both halves, and
                    // Center copies the chunk unchanged.
                    if (audioParam.getChannelConfig() == 3) {
                        int halfLength = channelBlockSize / 2;

                        switch (channelMode) {
                            case Left:
                                for (int si = 0; si < writeLength; si += channelBlockSize) {
                                    for (int ci2 = 0; ci2 < halfLength; ci2++) {
                                        samples[si + ci2] = buffer[srcPos + si + ci2];
                                        samples[si + ci2 + halfLength] = buffer[srcPos + si + ci2];
                                    }
                                }
                                break;

                            case Right:
                                for (int si = 0; si < writeLength; si += channelBlockSize) {
                                    for (int ci2 = 0; ci2 < halfLength; ci2++) {
                                        samples[si + ci2] = buffer[srcPos + si + ci2 + halfLength];
                                        samples[si + ci2 + halfLength] = buffer[srcPos + si + ci2 + halfLength];
                                    }
                                }
                                break;

                            default:
                                System.arraycopy(buffer, srcPos, samples, 0, writeLength);
                                break;
                        }
                    } else {
                        System.arraycopy(buffer, srcPos, samples, 0, writeLength);
                    }

                    // A seek that arrives mid-frame discards the remaining chunks of this frame
                    // along with everything already queued.
                    if (seekPosition.get() != -1) {
                        bufferQueue.clear();
                        break;
                    } else {
                        try {
                            // If interrupted while waiting for room, this chunk is silently
                            // dropped.
                            bufferQueue.put(audioBuffer);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }

    public final void setBufferSize(int size) {
        bufferSize = size;
    }

    /**
     * Local files get their length and a reader. URLs get a fresh timestamped cache file: the
     * reader opens it read-only while the downloader appends to it. Any exception is reported and
     * makes start return early.
     */
    private boolean openSource() {
        try {
            if (sourceType == 0) {
                this.totalLength = new File(sourcePath).length();
                this.reader = new RandomAccessFile(sourcePath, "r");
            } else if (sourceType == 1) {
                if (SDCardManager.isMounted() && SDCardManager.getAvailableExternalSize() > 5 * 1024 * 1024) {
                    cacheDir = externalCacheDir;
                    if (cacheDir == null) {
                        cacheDir = internalCacheDir;
                    }
                } else {
                    cacheDir = internalCacheDir;
                }
                File file = new File(cacheDir);
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    // Clears old ".dat" cache files left in the cache dir by earlier playbacks.
                    File[] fileLst = file.listFiles();
                    // Only regular files ending in ".dat" are removed; directories and other files
                    // are kept.
                    if (EmptyUtils.isNotEmpty(fileLst)) {
                        for (File oldFile : fileLst) {
                            if (!oldFile.isFile()) continue;
                            String name = oldFile.getName();
                            if (name.endsWith(".dat")) {
                                oldFile.delete();
                            }
                        }
                    }
                }

                this.cacheFile = new File(cacheDir + "/" + System.currentTimeMillis() + ".dat");
                if (!this.cacheFile.exists()) {
                    this.cacheFile.createNewFile();
                }

                this.reader = new RandomAccessFile(cacheFile, "r");

                this.downloader = new CacheDownloader(this.sourcePath, this.cacheFile.getPath(), targetPath, new PlayerDownloadListener(this));
            }
        } catch (Exception ex) {
            listener.onError("打开解密流失败!");
            return false;
        }

        return true;
    }

    /**
     * Blocks while the download is within 16 KB of the read position, or of the pending seek
     * target. Example: 40000 downloaded and 30000 read leaves a 10000-byte gap, which is at most
     * 16384, so the thread waits. Once a known total has been fully downloaded it never waits. The
     * result is playing, so callers stop after stop().
     */
    final synchronized boolean waitForData() {
        // BUFFER: 16k
        if (downloadedBytes < totalLength || totalLength == 0) {
            if (seekPosition.get() != -1 && downloadedBytes - seekPosition.get() <= (16 * 1024)) {
                waitingForData = true;
            } else if (seekPosition.get() == -1 && (downloadedBytes - bytesRead) <= (16 * 1024)) {
                waitingForData = true;
            }

            while (waitingForData) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return playing;
    }

    /**
     * Releases a waiting decoder when stopped, when a pending seek target has more than 16 KB
     * downloaded past it, or otherwise once the download is more than 16 KB ahead of bytesRead.
     */
    final synchronized void wakeDecoder() {
        if (waitingForData || seekPosition.get() != -1) {
            if (playing && (seekPosition.get() == -1 || (downloadedBytes - seekPosition.get() <= (16 * 1024)))) {
                if (!playing || (downloadedBytes - bytesRead > (16 * 1024))) {
                    waitingForData = false;
                    notify();
                }
            } else {
                waitingForData = false;
                notify();
            }
        }
    }

    /**
     * Returns playing, so a decoder woken by stop() ends instead of continuing.
     */
    final synchronized boolean waitWhilePaused() {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        return playing;
    }

    /**
     * Also notifies when stopped, so a paused decode thread wakes and sees playing false.
     */
    private synchronized void clearPause() {
        if (!playing || paused) {
            paused = false;
            notify();
        }
    }

    /**
     * playing is cleared before the waiters are woken, so waitForData and waitWhilePaused both
     * return false to the decode thread.
     */
    public final void stop() {
        playing = false;
        if (downloader != null) {
            downloader.stop();
        }
        this.wakeDecoder();
        this.clearPause();
    }
}
