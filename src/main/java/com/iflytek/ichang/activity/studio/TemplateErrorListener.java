package com.iflytek.ichang.activity.studio;

import android.media.MediaPlayer;

/**
 * Releases a player that reports an error. Returning true marks the error as handled, so no
 * completion callback follows.
 */
final class TemplateErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{

    final TemplateActivity activity;

    TemplateErrorListener(TemplateActivity templateactivity)
    {
        super();
        activity = templateactivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        mediaplayer.release();
        return true;
    }
}
