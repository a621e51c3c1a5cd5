/*
 * Runs once the transfer of a song's files is allowed. With no network it shows a toast and
 * finishes SongRecordActivity. Otherwise it shows the loading dialog and starts a download through
 * DownloadController that reports to the activity's playerListener.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.download.manager.DownloadController;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.TransferCallback;
import com.iflytek.ttk.chang.R;

final class SongRecordLoadCallback
    implements TransferCallback
{

    final SongRecordActivity activity;
    /**
     * Null when no task exists for the song; a null task requests both song and lyrics, an
     * existing one only the lyrics.
     */
    final DownloadTask downloadTask;
    final Lyrics lyrics;
    final Song song;

    SongRecordLoadCallback(SongRecordActivity songRecordActivity, DownloadTask downloadTask, Song song, Lyrics lyrics)
    {
        super();
        activity = songRecordActivity;
        this.downloadTask = downloadTask;
        this.song = song;
        this.lyrics = lyrics;
    }

    @Override
    public final void onAllowed()
    {
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
        {
            ToastUtil.showShortToast(R.string.download_error_network_unconnected);
            // Finishing here ends the flow, and the return keeps the loading dialog from appearing
            // on a closing screen.
            activity.finish();
            return;
        }
        activity.showLoadingDialog();
        if (downloadTask == null)
        {
            DownloadController.getInstance().downloadSongWithLyrics(song, lyrics, activity.playerListener);
        } else
        {
            DownloadController.getInstance().downloadLyrics(song, lyrics, activity.playerListener);
        }
    }

    /**
     * A denied transfer leaves the activity as it is.
     */
    @Override
    public final void onDenied()
    {
    }
}
