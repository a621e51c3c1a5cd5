/*
 * Transfer callback for the recording screen. Once a transfer is allowed, it first checks the
 * network. With no network it shows a toast and closes the screen. Otherwise it shows the loading
 * dialog and starts downloading the song together with lyrics taken from the song's default video
 * info, reporting to the screen's download listener.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.download.manager.DownloadController;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.TransferCallback;
import com.iflytek.ttk.chang.R;

/**
 * 歌词下载回调
 */
final class LyricsLoadCallback implements TransferCallback {
    final MvRecordActivity activity;

    LyricsLoadCallback(MvRecordActivity activity) {
        this.activity = activity;
    }

    public final void onAllowed() {
        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtil.showShortToast(CommonUtils.getStringRes(R.string.download_error_network_unconnected));
            activity.finish();
        } else {
            activity.showLoadingDialog();
            DownloadController.getInstance().downloadSongWithLyrics(activity.downloadTask, new Lyrics(activity.song.getDefVideoInfo().irc), activity.downloadListener);
        }
    }

    /**
     * A denial changes nothing: no toast, no loading dialog and no finish.
     */
    public final void onDenied() {
    }
}
