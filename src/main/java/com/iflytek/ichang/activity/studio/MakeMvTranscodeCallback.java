/*
 * Progress callback for the transcode job that MakeMvTranscodeTask starts. When the job finishes,
 * it deletes the source file and posts MakeMvTranscodeSuccessRunnable to the activity's handler.
 * On error it posts MakeMvTranscodeFailRunnable instead. Progress values are ignored. onError is
 * also called directly from doInBackground, so posting keeps the follow-up on the handler's
 * thread.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.karaoke.ProgressCallback;

import java.io.File;

final class MakeMvTranscodeCallback implements ProgressCallback {
            final MakeMvTranscodeTask task;
            final File file;

            MakeMvTranscodeCallback(MakeMvTranscodeTask task, File file) {
                this.task = task;
                this.file = file;
            }

            @Override
            public final void onProgress(int progress) {

            }

            @Override
            public final void onFinished() {
                // 转码完成后删除源文件
                if (file != null && file.exists()) {
                    file.delete();
                }
                task.activity.getHandler().post(new MakeMvTranscodeSuccessRunnable(this));
            }

            @Override
            public final void onError() {
                task.activity.getHandler().post(new MakeMvTranscodeFailRunnable(this));
            }

}
