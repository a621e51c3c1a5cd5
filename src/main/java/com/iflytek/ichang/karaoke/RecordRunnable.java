/*
 * Copies audio from the RecordTask's EffectDataSource into a WAV file at targetPath and reports
 * progress as whole percents. It clears owner.running when done so that another
 * convertInBackground call is accepted. Because rawPcm is false, data is written through a
 * RandomAccessFile rather than Mp3Writer. The source must be set with setListener before the run;
 * it is opened before reading and closed in finally.
 */
package com.iflytek.ichang.karaoke;

import com.iflytek.codec.Mp3Encoder;
import com.iflytek.ichang.player.playback.AudioInfo;
import com.iflytek.ichang.recorder.WavRecorder;
import com.iflytek.ttk.chang.AppConfig;

import java.io.IOException;
import java.io.RandomAccessFile;

final class RecordRunnable implements Runnable {
    final boolean rawPcm = false;
    final String targetPath;
    final ProgressCallback callback;
    final RecordTask owner;

    RecordRunnable(RecordTask recordTask, String targetPath, ProgressCallback callback) {
        this.owner = recordTask;
        this.targetPath = targetPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        RandomAccessFile raf = null;
        try {
            if (rawPcm) {
                Mp3Writer.getInstance().open(targetPath);
            } else {
                raf = new RandomAccessFile(targetPath, "rw");
                // Reserves 44 bytes for the WAV header, which is filled in once the data length is
                // known.
                raf.write(new byte[44]);
            }

            AudioInfo audioInfo = owner.listener.open(null);
            boolean debug = AppConfig.crashReportEnabled;

            long fileLength = owner.listener.getFileLength();

            int readCount;
            long totalRead = 0;
            int lastProgress = 0;

            byte[] buffer = new byte[rawPcm ? Mp3Encoder.getPCMBufferSize() * 2 : 2048];
            while ((readCount = owner.listener.read(buffer)) != -1) {
                // Progress counts getLastReadCount from the source, not readCount, against
                // getFileLength.
                totalRead += owner.listener.getLastReadCount();

                if (raf == null) {
                    Mp3Writer.getInstance().write(buffer, readCount);
                } else {
                    raf.write(buffer, 0, readCount);
                }
                if (callback != null && lastProgress != (int) (totalRead * 100 / fileLength)) {
                    lastProgress = (int) (totalRead * 100 / fileLength);
                    callback.onProgress(lastProgress);
                }
            }
            if (raf != null) {
                // The data length is the file size minus the header, so an 88,244-byte file gets
                // 88,200. Channels, rate and bit depth come from the AudioInfo returned by open.
                WavRecorder.writeWavHeader(raf, (int) (raf.length() - 44), audioInfo.channels, audioInfo.sampleRate, audioInfo.bitDepth);
            }
            if (callback != null) {
                callback.onProgress(100);
            }
            if (callback != null) {
                callback.onFinished();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (rawPcm) {
                Mp3Writer.getInstance().cancel();
            }
            if (callback != null) {
                callback.onError();
            }
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // With rawPcm false, this branch runs only when the RandomAccessFile could not be
                // created; finish does nothing when no session was started.
                Mp3Writer.getInstance().finish();
            }
            try {
                owner.listener.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            owner.running = false;
        }
    }
}
