/*
 * Describes a song's download for the download manager. The URL is the music address in the
 * default video info, and the key is that address's MD5, so the same address always gives the same
 * key. The file goes into the videos cache directory, named after the song's uuid with an .mp4
 * ending.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.manager.Downloadable;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.CachePaths;

/**
 * 下载任务类，和下载需要的接口方法
 */
final class SongDownloadInfo implements Downloadable {

    private Song song;

    public SongDownloadInfo(Song song) {
        this.song = song;
    }

    /**
     * 唯一键值
     */
    @Override
    public String getDownloadKey() {
        return CommonUtils.md5(song.getDefVideoInfo().music);
    }

    /**
     * 下载地址
     */
    @Override
    public String getDownloadUrl() {
        return song.getDefVideoInfo().music;
    }

    /**
     * 文件保存路径
     */
    @Override
    public String getDownloadFilePath() {
        return CachePaths.videosDir + song.uuid + ".mp4";
    }

    /**
     * 下载类型
     */
    @Override
    public int getDownloadType() {
        return 1;
    }

    @Override
    public int getDownloadPriority() {
        return 1;
    }
}
