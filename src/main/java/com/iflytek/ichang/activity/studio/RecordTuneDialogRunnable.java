/*
 * Runnable that opens a score result dialog with the screen's mode, its result number and the
 * score that was stored as an Integer tag on the score text view.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.views.dialog.ScoreResultDialog;

/**
 * 弹出评分对话框
 */
final class RecordTuneDialogRunnable implements Runnable {
    final RecordTuneActivity activity;

    RecordTuneDialogRunnable(RecordTuneActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // 显示分数
        new ScoreResultDialog(activity.context).showResult(activity.mode, (Integer) activity.scoreText.getTag(), activity.resNo);
    }
}
