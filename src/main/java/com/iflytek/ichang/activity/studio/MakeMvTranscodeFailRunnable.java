/*
 * Runs after a transcode fails or its input file is missing. It shows a toast and then finishes
 * MakeMvActivity, which it reaches through the callback and its task.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.utils.ToastUtil;

final class MakeMvTranscodeFailRunnable implements Runnable {
                final MakeMvTranscodeCallback parent;

                MakeMvTranscodeFailRunnable(MakeMvTranscodeCallback parent) {
                    this.parent = parent;
                }

                @Override
                public final void run() {
                    ToastUtil.showShortToast("作品资源不存在！");
                    parent.task.activity.finish();
                }

}
