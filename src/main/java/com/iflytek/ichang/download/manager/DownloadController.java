/*
 * Lazily created singleton that decides, from file lengths on disk, whether the caller's listener
 * can hear success at once or a download must be started on DownloadManager. Lyrics always go
 * before the song: the caller's listener is wrapped in a LyricsDownloadListener, which is in turn
 * wrapped in a SongDownloadListener. When the lyrics task succeeds, that outer wrapper calls
 * ensureDownloaded, which starts the song task with the inner wrapper as its listener.
 */
package com.iflytek.ichang.download.manager;

import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

/**
 * 下载控制器
 *
 */
public final class DownloadController {

    private static DownloadController instance;

    /**
     * Taken from DownloadManager when this singleton is first built.
     */
    private DownloadManager engine = DownloadManager.getInstance();

    private DownloadController() {
    }

    /**
     * Synchronized, so two threads calling this first at the same time still get one instance.
     */
    public synchronized static DownloadController getInstance() {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    /**
     * 确保已经下载完，否则继续完成下载任务
     * @param downloadable
     * @param listener
     */
    void ensureDownloaded(Downloadable downloadable, DownloadListener listener) {
        // A null item is ignored silently, unlike the public methods, which throw.
        if (downloadable == null) {
            return;
        }

        // A file with length greater than zero counts as finished; a partial one is kept beside it
        // as .temp.
        if (FileUtils.getFileLength(downloadable.getDownloadFilePath()) > 0) {// 下载完成了
            if (listener != null)
                listener.onSuccess(engine.getDownloadInfo(downloadable.getDownloadKey()));
        } else {
            // No complete file yet, so a new song task is started with the listener passed in.
            DownloadConfig config = new DownloadConfig(downloadable);
            engine.startDownload(config, listener);
        }
    }

    public DownloadTask getTaskByKey(String downloadKey) {
        // A key that is all whitespace returns null without asking the engine.
        return StringUtils.isAllWhitespace(downloadKey)?null:engine.getDownloadInfo(downloadKey);
    }


    public DownloadTask getSongTask(Song song) {
        if (song == null)
            throw new IllegalArgumentException("下载歌曲实体不能为NULL");
        return engine.getDownloadInfo(song.getDownloadKey());
    }

    public void downloadLyrics(Downloadable downloadable, Lyrics lyrics, DownloadListener listener) {
        // Lyrics already on disk: only the song still needs checking. Otherwise the lyrics task
        // runs first, and its SongDownloadListener starts the song when it succeeds.
        if (FileUtils.getFileLength(lyrics.getDownloadFilePath()) > 0) {
            ensureDownloaded(downloadable, listener);
        } else {// 歌词文件还未下载是否需要继续下载歌词
            DownloadConfig config = new DownloadConfig(lyrics);
            engine.startDownload(config, wrapSongListener(downloadable, wrapLyricsListener(lyrics, listener)));
        }
    }

    /**
     * 下载歌曲及其歌词
     * @param downloadable
     * @param lyrics
     * @param listener
     */
    public void downloadSongWithLyrics(Downloadable downloadable, Lyrics lyrics, DownloadListener listener) {
        if (downloadable == null)
            throw new IllegalArgumentException("下载歌曲实体不能为NULL");

        //判断歌词是否存在，不存在，启动歌词、歌曲任务，已存在，启动歌曲任务并监听歌词
        if (FileUtils.getFileLength(lyrics.getDownloadFilePath()) > 0) {// 歌词下载完成
            // Both files are present, so success is reported at once and no task is started.
            if (FileUtils.getFileLength(downloadable.getDownloadFilePath()) > 0) {// 下载完成了
                if (listener != null)
                    listener.onSuccess(engine.getDownloadInfo(downloadable.getDownloadKey()));
                return;
            }

            // Lyrics are complete, so the song starts right away with only the lyrics wrapper,
            // which passes every event to the caller.
            engine.startDownloadFor(downloadable, wrapLyricsListener(lyrics, listener));
        } else {// 歌词文件还未下载是否需要继续下载歌词
            // The lyrics task is resumed with the full chain; the song download begins from
            // SongDownloadListener.onSuccess.
            engine.resumeDownloadFor(lyrics, wrapSongListener(downloadable, wrapLyricsListener(lyrics, listener)));
        }
    }

    public void cancelDownload(Downloadable downloadable) {
        if (downloadable == null)
            throw new IllegalArgumentException("下载歌曲实体不能为NULL");
        engine.stopDownload(downloadable);
    }

    private DownloadListener wrapSongListener(Downloadable downloadable, DownloadListener listener) {
        return new SongDownloadListener(this, downloadable, listener);
    }

    private DownloadListener wrapLyricsListener(Lyrics lyrics, DownloadListener listener) {
        return new LyricsDownloadListener(this, lyrics, listener);
    }
}
