/*
 * Media player error handler for TemplateActivity that releases the failed player and returns
 * true, telling MediaPlayer the error is handled so its completion listener is not called.
 */
package com.iflytek.ichang.activity.studio;

import android.media.MediaPlayer;

final class TemplateErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{

    final TemplateActivity activity;

    TemplateErrorListener(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        mediaPlayer.release();
        return true;
    }
}
