/*
 * Once a media player is prepared, copies its duration into the activity's work as worksTime,
 * saves the work through WorksManager and releases the player, so the player serves only to
 * measure the length.
 */
package com.iflytek.ichang.activity.studio;

import android.media.MediaPlayer;

import com.iflytek.ichang.domain.controller.WorksManager;

final class TemplatePreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{

    final TemplateActivity activity;

    TemplatePreparedListener(TemplateActivity templateActivity)
    {
        super();
        activity = templateActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
        activity.work.worksTime = mediaPlayer.getDuration();
        WorksManager.getInstance().updateWork(activity.work);
        mediaPlayer.release();
    }
}
