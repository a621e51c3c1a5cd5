/*
 * Counts down the activity's pending transcode jobs. Only the run that brings pendingTasks to zero
 * or below dismisses the progress dialog, resolves the resource paths and starts the preview. With
 * two jobs, the first success leaves 1 and does nothing more.
 */
package com.iflytek.ichang.activity.studio;

final class MakeMvTranscodeSuccessRunnable implements Runnable {
                final MakeMvTranscodeCallback parent;

                MakeMvTranscodeSuccessRunnable(MakeMvTranscodeCallback parent) {
                    this.parent = parent;
                }

                @Override
                public final void run() {
                    if (parent.task.activity.pendingTasks.decrementAndGet() <= 0) {
                        parent.task.activity.dismissDialog();

                        parent.task.activity.resolveResourcePaths();

                        // 开始预览
                        parent.task.activity.startPreview();
                    }
                }

}
