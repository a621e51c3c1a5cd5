/*
 * Handles the reply to a song request made from SongRecordActivity and does nothing once the
 * activity is finishing. With coverOnly set it only loads the chorus user's avatar into
 * rightAvatar. Otherwise it closes the dialog; on success it finishes if no song is loaded, else
 * sets an opusType extra when mode has bit 128, refreshes the song views and checks the download
 * unless paused. On failure it finishes the activity unless the chorus dialog has been shown, and
 * for status -201 it also posts to timerHandler.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ttk.chang.R;

final class SongRecordResultCallback
    implements HttpCallback
{

    final SongRecordActivity activity;
    final boolean coverOnly;

    SongRecordResultCallback(SongRecordActivity songRecordActivity, boolean coverOnly)
    {
        super();
        activity = songRecordActivity;
        this.coverOnly = coverOnly;
    }

    @Override
    public final void resultUI(VolleyError volleyError, HttpResponse response)
    {
        if (!activity.isFinishing())
        {
            if (coverOnly)
            {
                // The cover path assumes activity.song is set; only cUser is checked.
                if (activity.song.cUser != null)
                {
                    // The header URL goes through BaseUserInfo.dropPicture with 0, and the display
                    // options use avator_def as placeholder at size 120.
                    ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(activity.song.cUser.header, 0), activity.rightAvatar, CommonUtils.createDisplayOptionsSized(R.drawable.avator_def, 120));
                }
            } else
            {
                activity.dismissDialog();
                if (response.result.isSuccess())
                {
                    // The reply body is not read; success is judged by activity.song, which is set
                    // elsewhere, for example by SongDetailResponseListener.
                    if (activity.song == null)
                    {
                        // With the chorus dialog up the toast is skipped, but the activity still
                        // finishes.
                        if (!activity.isChorusDialogShown)
                        {
                            ToastUtil.showLongToast("\u6B4C\u66F2\u4E0D\u5B58\u5728\uFF01");
                        }
                        activity.finish();
                        return;
                    }
                    // song.type "star" maps to chorus_star, "user_chorus" to chorus, and any other
                    // type, null included, to chorus_song.
                    if (SelectSongActivity.hasBits(activity.mode, 128))
                    {
                        if ("star".equals(activity.song.type))
                        {
                            activity.getIntent().putExtra("opusType", "chorus_star");
                        } else
                        if ("user_chorus".equals(activity.song.type))
                        {
                            activity.getIntent().putExtra("opusType", "chorus");
                        } else
                        {
                            activity.getIntent().putExtra("opusType", "chorus_song");
                        }
                    }
                    activity.refreshSongInfo();
                    // While paused the download check is skipped, though the song info has already
                    // been refreshed.
                    if (!activity.isPaused)
                    {
                        SongRecordActivity.checkDownload(activity, activity.song);
                        return;
                    }
                } else
                {
                    // Status -201: the song is no longer available
                    if (response.result.status == -201 && !activity.isChorusDialogShown)
                    {
                        activity.finish();
                        // postWithDelay receives only the handler, so what runs and after how long
                        // is decided there.
                        SongRecordActivity.postWithDelay(activity.timerHandler);
                        return;
                    }
                    // Any other failure shows a network toast and finishes; with the chorus dialog
                    // shown, the failure is left alone and the activity stays open.
                    if (!activity.isChorusDialogShown)
                    {
                        ToastUtil.showLongToast("\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC\u8FDE\u63A5!");
                        activity.finish();
                        return;
                    }
                }
            }
        }
    }
}
