/*
 * Adapts a lyrics URL to the Downloadable contract: the URL is the download source, and its MD5
 * names both the download key and the cached .exml file in the lyrics directory.
 */
package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.download.manager.Downloadable;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.CachePaths;

public class Lyrics implements Downloadable {

    private String irc;


    public Lyrics(String irc) {
        this.irc = irc;
    }


    @Deprecated
    public String getOldDownloadFilePath(String uuid) {
        return CachePaths.lyricEndNamePathDir + uuid + ".exml";
    }

    @Override
    public String getDownloadKey() {
        return CommonUtils.md5(irc) + "lyrics";
    }


    @Override
    public String getDownloadUrl() {
        return irc;
    }

    @Override
    public String getDownloadFilePath() {
        return CachePaths.lyricsDir + CommonUtils.md5(irc) + ".exml";
    }

    /**
     * Computes the same path as the instance method from a bare URL, so a caller can find a cached
     * file without building a Lyrics object.
     */
    public static String getDownloadFilePath(String lyttlUrl) {
        return CachePaths.lyricsDir + CommonUtils.md5(lyttlUrl) + ".exml";
    }


    /**
     * 歌词下载类型
     */
    @Override
    public int getDownloadType() {
        return -1;
    }

    @Override
    public int getDownloadPriority() {
        return 1;
    }

}
