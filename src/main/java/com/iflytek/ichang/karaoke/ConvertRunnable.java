/*
 * Converts a PCM or WAV file to MP3 through the shared Mp3Writer, writing to targetPath plus
 * ".temp" and renaming it on success. The WAV check decides whether the 44-byte header is skipped,
 * and progress reaches the callback as whole percents. The finally block always clears
 * owner.running so that RecordTask.convert accepts the next call.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.audio.wav.WavFileReader;
import com.iflytek.codec.Mp3Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class ConvertRunnable implements Runnable {
    final RecordTask owner;
    final String sourcePath;
    final String targetPath;
    final ProgressCallback callback;

    ConvertRunnable(RecordTask recordTask, String sourcePath, String mp3Filepath, ProgressCallback progressCallback) {
        owner = recordTask;
        this.sourcePath = sourcePath;
        this.targetPath = mp3Filepath;
        this.callback = progressCallback;
    }

    @Override
    public void run() {
        File wavFile = new File(sourcePath);

        boolean isWav = false; // 是否为wav
        try {
            // Only success or failure matters: a file that parses as WAV has its 44-byte header
            // skipped below, and anything else is encoded from byte 0.
            new WavFileReader().read(wavFile);
            isWav = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        File tempFile = new File(targetPath + ".temp");

        FileInputStream fileInputStream = null;
        try {
            final long fileLength = wavFile.length();
            fileInputStream = new FileInputStream(sourcePath);

            if (isWav) {
                fileInputStream.skip(44);
            }

            Mp3Writer.getInstance().open(tempFile.getPath());

            // Each read is getPCMBufferSize() samples of two bytes, the most that Mp3Writer can
            // encode in one direct call.
            int bufferSize = Mp3Encoder.getPCMBufferSize() * 2;
            byte[] buffer = new byte[bufferSize];

            int readCount;
            // Counting the skipped header makes a WAV's total match fileLength at the end; with
            // fileLength 1,000,044, after 500,000 data bytes totalRead is 500,044, which gives 50.
            long totalRead = 44; // 从wav头长度开始计数
            int lastProgress = 0;

            while ((readCount = fileInputStream.read(buffer)) != -1) {
                totalRead += readCount;

                Mp3Writer.getInstance().write(buffer, readCount);

                // The callback fires only when the integer percent changes, not on every read.
                if (callback != null && lastProgress != (int) (totalRead * 100 / fileLength)) {
                    lastProgress = (int) (totalRead * 100 / fileLength);
                    callback.onProgress(lastProgress);
                }
            }
            if (callback != null) {
                callback.onProgress(100);
            }
            Mp3Writer.getInstance().finish();

            boolean renamed = tempFile.renameTo(new File(targetPath));
            // onFinished fires once the MP3 is complete at targetPath; otherwise onError fires.
            if (callback != null) {
                if (renamed) {
                    callback.onFinished();
                } else {
                    callback.onError();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // cancel ends the encoder session, releasing its lock, and deletes the partial temp
            // file.
            Mp3Writer.getInstance().cancel();

            if (callback != null) {
                callback.onError();
            }
        } finally {
            owner.running = false;

            // The temp file is still present only if the rename failed or an error came before it;
            // finish here does nothing once the session has already ended.
            if (tempFile.exists()) {
                tempFile.delete();
                Mp3Writer.getInstance().finish();
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
