/*
 * Encodes 16-bit PCM bytes into an MP3 file with the native Mp3Encoder, through one process-wide
 * instance. A session is one open, any number of write calls, then finish or cancel. open blocks
 * on a class-level flag until the previous session's finish releases it, so sessions from
 * different threads run one after another. Bytes are turned into shorts and encoded, and the
 * result goes to a buffered file stream. finish encodes any leftover buffered bytes, flushes the
 * encoder and closes the file.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.codec.Mp3Encoder;
import com.iflytek.ichang.utils.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 使用Mp3Encoder将pcm数据编码成mp3<br>
 */
public class Mp3Writer {
    /**
     * True only between a successful open and finish; write and finish do nothing while it is
     * false.
     */
    private volatile boolean started = false;   // 流开启标志
    private static Mp3Writer instance = null;   // 单例对象
    private BufferedOutputStream output;        // mp3文件输出流
    private String path;                        // mp3文件路径

    /**
     * Static, so the lock covers every user of the singleton; it is guarded by the class monitor
     * in acquireLock and releaseLock.
     */
    private static boolean busy = false;      // 等待锁定标志

    private int mp3BufferSize = 0;              // mp3缓冲区大小

    /**
     * Holds up to chunkSize bytes, with bufferedLength as its fill level; while it is null, write
     * encodes each call directly.
     */
    private byte[] buffer;
    private int bufferedLength;
    private int chunkSize;
    private byte[] mp3Buffer = null;            // mp3缓冲区
    private short[] pcmBuffer = null;           // pcm缓冲区

    /**
     * 获取MP3Writer实例
     */
    public static Mp3Writer getInstance() {
        if (instance == null) {
            synchronized (Mp3Writer.class) {
                if (instance == null) {
                    instance = new Mp3Writer();
                }
            }
        }
        return instance;
    }

    /**
     * 加入pcm数据进行编码<br>
     *
     * @throws IOException
     * @see #open(String)
     * @see #acquireLock()
     * @see #releaseLock()
     */
    public final void write(byte[] pcmData, int pcmDataLength) throws IOException {
        // Writes outside a session and zero-length writes are ignored.
        if (!started || pcmDataLength == 0) {
            return;
        }

        if (buffer == null) { // 缓存未初始化
            // On the direct path the whole call goes to the encoder, so pcmDataLength/2 must fit
            // pcmBuffer's getPCMBufferSize() shorts.
            encodeChunk(pcmData, pcmDataLength);
        } else {
            if (bufferedLength + pcmDataLength >= chunkSize) { // 缓存满
                int bufferNumber;
                int offset;
                int residue;
                if (bufferedLength == chunkSize) {
                    residue = 0;
                    System.arraycopy(pcmData, 0, buffer, 0, chunkSize);
                    bufferedLength = 0;
                    bufferNumber = (int) Math.ceil(pcmDataLength * 1.0f / chunkSize);
                    encodeChunk(buffer, chunkSize);
                } else {
                    // Fills the rest of the buffer from the front of pcmData, encodes it, then
                    // splits what is left into chunk-sized pieces. With chunkSize 4096,
                    // bufferedLength 1000 and pcmDataLength 10000: offset 3096 fills the buffer
                    // and it is encoded, 6904 bytes remain and bufferNumber is 2, so one 4096-byte
                    // chunk is encoded from index 3096 and the final 2808 bytes stay buffered.
                    offset = chunkSize - bufferedLength;
                    System.arraycopy(pcmData, 0, buffer, bufferedLength, offset);
                    bufferNumber = (int) Math.ceil((pcmDataLength - offset) * 1.0f / chunkSize);
                    residue = offset;
                    pcmDataLength -= offset;
                    encodeChunk(buffer, chunkSize);
                }
                for (int i = 0; i < bufferNumber; i++) {
                    // Only the last piece can be short; a short remainder is kept for the next
                    // call or for finish instead of being encoded.
                    if (i == bufferNumber - 1 || bufferNumber == 1) {
                        int length = pcmDataLength - chunkSize * i;
                        if (length == chunkSize) {
                            System.arraycopy(pcmData, chunkSize * i + residue, buffer, 0, chunkSize);
                            encodeChunk(buffer, chunkSize);
                            bufferedLength = 0;
                        } else {
                            bufferedLength = length;
                            System.arraycopy(pcmData, chunkSize * i + residue, buffer, 0, bufferedLength);
                        }
                    } else {
                        System.arraycopy(pcmData, chunkSize * i + residue, buffer, 0, chunkSize);
                        encodeChunk(buffer, chunkSize);
                    }
                }
            } else { // 缓存不满
                System.arraycopy(pcmData, 0, buffer, bufferedLength, pcmDataLength);
                bufferedLength += pcmDataLength;
            }
        }
    }

    private void encodeChunk(byte[] pcmData, int pcmDataLength) throws IOException {
        int writeCount;
        // The /2 turns a byte count into a sample count, so an odd last byte is dropped.
        CommonUtils.bytesToShorts(pcmData, pcmBuffer, pcmDataLength / 2);
        writeCount = Mp3Encoder.encodeBufferInterleaved(pcmBuffer, pcmDataLength / 2, mp3Buffer);
        output.write(mp3Buffer, 0, writeCount);
    }

    /**
     * 等待直到释放锁
     */
    private synchronized static void acquireLock() {
        // Calling wait on the class monitor is valid because both lock methods are static
        // synchronized; the loop checks busy again after each wakeup or interrupt.
        while (busy) {
            try {
                Mp3Writer.class.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        busy = true;
    }

    /**
     * 释放锁
     */
    private synchronized static void releaseLock() {
        busy = false;
        Mp3Writer.class.notify();
    }

    /**
     * 打开编码流，此时会等待直到上一次acquireLock的流已经结束
     *
     * @throws java.io.FileNotFoundException
     * @see #write(byte[], int)
     * @see #finish()
     * @see #cancel()
     */
    public final void open(String filePath) throws FileNotFoundException {
        acquireLock();
        // Ends any session still marked started before the encoder is initialised again.
        finish();
        int ret = Mp3Encoder.init(44100, 2, 44100, 128, 5);
        // When init fails, started stays false, write() and finish() do nothing, and the lock
        // is given back at once.
        started = ret >= 0;
        if (!started) {
            releaseLock();
        }
        if (started) {
            path = filePath;
            output = new BufferedOutputStream(new FileOutputStream(filePath));

            mp3BufferSize = Mp3Encoder.getMP3BufferSize();
            mp3Buffer = new byte[mp3BufferSize];
            pcmBuffer = new short[Mp3Encoder.getPCMBufferSize()];
        }
    }

    /**
     * 完成编码，此时会通过文件流输出最后的MP3编码数据并关闭文件流<br>
     *
     * @see #write(byte[], int)
     * @see #open(String)
     * @see #cancel()
     */
    public final void finish() {
        if (started) {
            try {
                // Leftover bytes smaller than a chunk are encoded here, then encodeFlush drains
                // what the encoder still holds.
                if (bufferedLength != 0) {
                    short[] pcmData = CommonUtils.bytesToShortArray(buffer, bufferedLength);
                    int length = Mp3Encoder.encodeBufferInterleaved(pcmData, pcmData.length, mp3Buffer);
                    output.write(mp3Buffer, 0, length);
                }
                int outputMp3size = Mp3Encoder.encodeFlush(mp3Buffer);
                if (outputMp3size > 0) {
                    output.write(mp3Buffer, 0, outputMp3size);
                    output.flush();
                }
            } catch (Exception ie) {
                ie.printStackTrace();
            }

            Mp3Encoder.unInit();
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            started = false;
            buffer = null;
            // Reached only when a session was started, so each successful open is matched by
            // exactly one release.
            releaseLock();          // 释放锁
        }
    }

    /**
     * 取消，此时会关闭文件流，并且删除文件
     *
     * @see #write(byte[], int)
     * @see #open(String)
     * @see #finish()
     */
    public final void cancel() {
        if (started) {
            finish();
            // path is the file given to open, so the partial output is removed after its stream
            // has been closed.
            new File(path).delete();
        }
    }

}
