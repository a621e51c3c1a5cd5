/*
 * Converts an MP3 file into a 16-bit WAV file on its own thread. It looks for the MP3 header in at
 * most the first 3 MB, decodes every frame after it, and writes the PCM into a ".temp" file.
 * Unless cancelled, that file gets a WAV header and is renamed to the target. By default only the
 * first two bytes of each four-byte sample frame are kept; rawMode writes the decoded PCM
 * unchanged. The header and the progress use the sampleRate and channels given to the constructor,
 * not values from the MP3 header.
 */
package com.iflytek.ichang.player.mp3;

import com.iflytek.ichang.recorder.WavRecorder;
import com.iflytek.ichang.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class Mp3ToAccompanyConverter implements Runnable {
    private String sourcePath;
    private String targetPath;

    private volatile boolean running;
    private volatile boolean cancelled;

    private RandomAccessFile sourceFile = null;
    private RandomAccessFile tempFile = null;
    private final int sampleRate;
    private final int channels;

    /**
     * Milliseconds written so far, updated only while a listener is set.
     */
    private long progress;
    private boolean rawMode = false; // when false, only the first channel of each stereo frame is written
    private ConvertCallback listener;

    public Mp3ToAccompanyConverter(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public final void setRawMode(boolean rawMode) {
        this.rawMode = rawMode;
    }

    /**
     * Ignored while running is set; cancelled is reset for the new run.
     */
    public final void start(String sourcePath, String targetPath) {
        if (!running) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
            running = true;
            cancelled = false;
            new Thread(this).start();
        }
    }

    public final void setListener(ConvertCallback listener) {
        this.listener = listener;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    /**
     * Keeps bytes 0-1 of every four-byte frame. size is first rounded down to a multiple of 4.
     * Example: size 10 becomes 8, two frames give 4 bytes, and 4 is returned. dest must hold
     * size/2 bytes.
     */
    private static int compactSamples(byte[] dest, byte[] pcm, int size) {
        if (size % 4 != 0) size -= size % 4;

        int indx = 0;
        for (int i = 0; i < size; i += 4) {
            dest[indx++] = pcm[i];
            dest[indx++] = pcm[i + 1];
        }

        return size / 2;
    }

    public final void run() {
        byte[] mStereo = null;
        byte[] buf = null;
        File temp = new File(targetPath + ".temp");

        int length = 0, ret = 0, bufferSize = 0;

        try {
            if (temp.exists()) {
                temp.delete();
            }
            sourceFile = new RandomAccessFile(sourcePath, "rw");
            tempFile = new RandomAccessFile(temp, "rw");

            final Mp3Decoder decoder = new Mp3Decoder();

            byte[] b = new byte[decoder.getBufferSize()];

            long totalBytesWrite = 0;
            long startTime = System.currentTimeMillis();

            ByteArrayOutputStream myByteArrayOutputStream = new ByteArrayOutputStream(1024 * 16);

            AudioFormatInfo param = null;
            Mp3FileParser destory = new Mp3FileParser();
            // Re-parses everything collected after each block. On success it seeks to the data
            // offset so frame decoding starts at the first audio frame.
            while ((length = sourceFile.read(b)) != -1) {
                myByteArrayOutputStream.write(b, 0, length);
                if (myByteArrayOutputStream.size() > (1024 * 1024 * 3))
                    break;

                param = destory.parseHeader(myByteArrayOutputStream.toByteArray());

                if (param != null) {
                    // Frame data begins at the data offset.
                    sourceFile.seek(param.getDataOffset());

                    decoder.initialize(param.getSampleRate(), param.getChannelMode());

                    break;
                } else {
                    // A cancel stops the header search. param then stays null and nothing is
                    // decoded.
                    if (running && !cancelled) {
                        continue;
                    } else {
                        break;
                    }
                }
            }


            bufferSize = decoder.getDecodedSize();

            // The compaction buffer is sized from the decoder's decoded size and is used only when
            // not in raw mode.
            if (!rawMode && bufferSize > 0)//混合声音帧数据大小
                mStereo = new byte[bufferSize];

            if (param != null) {
                byte[] pcm;
                int size;
                while ((length = sourceFile.read(b)) > 0) {
                    pcm = decoder.decodeFrame(b, length);
                    ret = decoder.getOutputSize();

                    // A negative output size ends decoding.
                    if (ret < 0) {
                        break;
                    }

                    if (pcm != null) {
                        //1.混合帧控制
                        if (rawMode) {
                            size = ret;
                            buf = pcm;
                        } else {
                            //实际为帧的一半
                            size = compactSamples(mStereo, pcm, ret);
                            buf = mStereo;
                        }

                        tempFile.write(buf, 0, size);

                        totalBytesWrite += size;

                        if (listener != null) {
                            // Converts the bytes written, taken as 16-bit samples at the
                            // configured rate and channel count, into milliseconds.
                            progress = com.iflytek.ichang.player.playback.AudioPlayer.bytesToMs(16, sampleRate, channels, totalBytesWrite);
                        }
                    }
                    //播放完成或取消播放
                    if (!running || cancelled)
                        break;
                }
            }

            if (param == null && !cancelled) {
                // This is caught below: it is only printed, and the callback still receives
                // cancelled false.
                throw new IOException("No audio header found in " + sourcePath);
            }

            if (!cancelled) {
                // The audio length is the file length minus 44 bytes, the size of a standard WAV
                // header.
                int audioLength = (int) (tempFile.length() - 44);
                WavRecorder.writeWavHeader(tempFile, audioLength, channels, sampleRate, 16);
                temp.renameTo(new File(targetPath));
                LogUtils.printLine("Mp3ToAccompany_finish:" + (System.currentTimeMillis() - startTime));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sourceFile != null) {
                try {
                    sourceFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (tempFile != null) {
                try {
                    tempFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A cancelled run leaves no temp file behind.
            if (cancelled && temp.exists()) {
                temp.delete();
            }

            // Always called last, after both files are closed, with or without an error.
            if (listener != null)
                listener.onConvertFinished(cancelled);
        }
    }
}
