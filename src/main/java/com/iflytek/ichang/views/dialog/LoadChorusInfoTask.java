/*
 * Looks up the chorus partner of a song for a ScoreResultDialog. doInBackground reads the Song by
 * id and, when chorusUid is positive, loads that user's BaseUserInfo into chorusUser.
 * onPostExecute then writes the nickname into the dialog and starts an avatar load that
 * AvatarLoadListener handles.
 */
package com.iflytek.ichang.views.dialog;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.AppComponents;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ttk.chang.R;

/**
 * 获取合唱用户信息的子任务
 */
final class LoadChorusInfoTask extends IChangAsyncTask
{

    final ScoreResultDialog owner;
    final String songId;
    private BaseUserInfo chorusUser;

    LoadChorusInfoTask(ScoreResultDialog scoreResultDialog, String id)
    {
        this.owner = scoreResultDialog;
        this.songId = id;
    }

    protected final Object doInBackground(Object[] params)
    {
        Song song = AppComponents.dataManager.findById(Song.class, songId);
        if (song.chorusUid > 0)
        {
            this.chorusUser = AppComponents.dataManager.findById(BaseUserInfo.class,song.chorusUid);
        }
        return null;
    }

    protected final void onPostExecute(Object result)
    {
        // chorusUser stays null when the song has no positive chorusUid, and the dialog then keeps
        // its layout defaults.
        if (this.chorusUser != null)
        {
            this.owner.chorusNameText.setText(this.chorusUser.nickname);
            ImageLoader.getInstance().loadImage(BaseUserInfo.dropPicture(this.chorusUser.header, 0), CommonUtils.createDisplayOptionsSized(R.drawable.avator_def, 120), new AvatarLoadListener(this));
        }
    }
}
