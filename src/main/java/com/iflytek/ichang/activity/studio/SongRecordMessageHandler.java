/*
 * Delivers download updates to SongRecordActivity on the looper it is built with. Message 1
 * carries a String in obj for the progress display. Message 2 completes the progress, closes the
 * loading dialog, rechecks the song's download state and logs an analytics event. Any other code
 * is ignored.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class SongRecordMessageHandler extends Handler {
    final SongRecordActivity activity;

    public SongRecordMessageHandler(SongRecordActivity songRecordActivity, Looper looper) {
        super(looper);
        activity = songRecordActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1:
                // obj must be a String or null, or the cast throws.
                SongRecordActivity.onDownloadProgress(activity, (String) message.obj);
                break;

            case 2:
                SongRecordActivity.completeDownloadProgress(activity);
                activity.dismissLoadingDialog();
                SongRecordActivity.checkDownload(activity, activity.song);
                MobclickAgent.onEvent(IchangApplication.getInstance(), "QJTJ001");
                break;
        }
    }
}
