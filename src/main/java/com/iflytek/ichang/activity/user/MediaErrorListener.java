/*
 * Media player error handler for the works list. It releases the failing player, closes the
 * activity's progress dialog and returns true to mark the error as handled.
 */
package com.iflytek.ichang.activity.user;

import android.media.MediaPlayer;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final AbsWorksListActivity activity;

    MediaErrorListener(AbsWorksListActivity absWorksListActivity) {
        this.activity = absWorksListActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.release();
        this.activity.dismissDialog();
        return true;
    }
}
