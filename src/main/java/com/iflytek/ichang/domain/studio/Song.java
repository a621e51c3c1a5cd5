/*
 * Models a song that also serves as a download task. Its audio comes from the music URL and is
 * cached in the songs directory under a name taken from the MD5 of that URL, while identity rests
 * on uuid alone. Artist text may be a JSON array or a plain name: getArtistString turns it into a
 * list and formatArtisString joins it back. toWorksInfo copies the song into a WorksInfo, and
 * isUpdate checks whether video, subIrc, poster or type differ in another copy.
 */
package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.VideoInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.download.manager.Downloadable;
import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 歌曲
 *
 */
@TypeName(value = "Song")
public class Song implements Downloadable, NotConfuseInter, Serializable {

    /**
     * Fixed serial version for Serializable; changing it makes songs serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 3459720855592244984L;

    /**
     * Values of type; star and user_chorus select chorus opus types, and anything else counts as
     * solo.
     */
    public static final String TYPE_COMMON = "common";
    public static final String TYPE_STAR = "star";
    public static final String TYPE_USER_CHORUS = "user_chorus";

    /**
     * Values of scoreType; KtvSongResourceEntity maps only THREE_SCORE_DIMENSIONAL to its score
     * type "1".
     */
    public final static String NO_SCORE = "noScore";
    public final static String ONE_SCORE_DIMENSIONAL = "oneDimensional";
    public final static String THREE_SCORE_DIMENSIONAL = "threeDimensional";

    public final static String CAPPELLA_RESOURCE_ID = "";

    public final static String SOURCE_NEW = "n";
    public final static String SOURCE_OLD = "o";

    @FieldOption(enabled = false)
    public String uuid;

    @FieldSettings
    public String name;

    @FieldSettings
    public String artist;

    @FieldSettings
    public String singerHead;

    @FieldSettings
    public String singerHeadBig;

    @FieldSettings
    public String singerHeadMiddle;

    @FieldSettings
    public String singerHeadSmall;

    @FieldSettings
    public String singerPoster;

    @FieldSettings
    public String poster;

    @FieldSettings
    public String posterBig;

    @FieldSettings
    public String posterMiddle;

    @FieldSettings
    public String posterSmall;

    @FieldSettings
    public float size;

    @FieldSettings
    public String irc;

    @FieldSettings
    public String music;

    @FieldSettings
    public String hq;

    @FieldSettings
    public String video;

    @FieldSettings
    public String type;

    @FieldSettings
    public String source;

    @FieldSettings
    public String scoreType;

    /**
     * Defaults to the time the object was created, in milliseconds.
     */
    @FieldSettings
    public long updateTime = System.currentTimeMillis();


    @FieldSettings
    public long createAt;

    @FieldSettings
    public String oldTime = "";

    /**
     * A nonzero value marks the song as semi-finished; setSubIrcComplete resets it to 0.
     */
    @FieldSettings
    public int subIrc = 0;
    public long singCount;
    public int isFreeRing = 1;
    @FieldSettings
    public int score;
    @FieldSettings
    public int chorusUid = -1;
    public String domain;
    public String hashCode;

    public BaseUserInfo cUser;
    public String tag;
    public List<VideoInfo> videos;
    public List<String> pic;

    public boolean isSelected = false;
    public boolean isChoose = false;

    /**
     * Equal exactly when the other object is a Song whose hashCode, that is its uuid hash,
     * matches; null and other types are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof Song)
            return ((Song) o).hashCode() == hashCode();
        return false;
    }


    /**
     * Prefers the MD5-named file, falls back to the older uuid-named file in the audio directory,
     * and returns an empty string when neither exists.
     */
    public String getMp3PlayPath() {
        File file = new File(getDownloadFilePath());
        File oldFile = new File(oldDownloadFilePath());
        return file.exists() ? getDownloadFilePath() : (oldFile.exists() ? oldDownloadFilePath() : "");
    }

    @Deprecated
    public String oldDownloadFilePath() {
        return CachePaths.audioDir + uuid + ".mp3";
    }

    /**
     * Uses the same directory and MD5 base as getDownloadFilePath, with .json in place of .mp3, so
     * the two files pair up by URL.
     */
    public String serializeFilePath() {
        return CachePaths.songsDir + CommonUtils.md5(music) + ".json";
    }

    /**
     * Uses uuid alone, so uuid must be set before a Song is hashed, compared or put into a
     * hash-based collection.
     */
    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    /**
     * Keyed by the music URL rather than uuid, so two songs with the same URL give the same key
     * and file path.
     */
    @Override
    public String getDownloadKey() {
        return CommonUtils.md5(music);
    }

    @Override
    public String getDownloadUrl() {
        return this.music;
    }

    @Override
    public String getDownloadFilePath() {
        return CachePaths.songsDir + CommonUtils.md5(music) + ".mp3";
    }

    @Override
    public int getDownloadType() {
        return 1;
    }

    @Override
    public int getDownloadPriority() {
        return 1;
    }

    /**
     * Parses video into videos only while videos is null, then returns the first entry. It returns
     * null when video is empty or the list is empty, and fastjson skips it when serializing.
     */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public VideoInfo getDefVideoInfo() {
        VideoInfo videoInfo = null;
        if (!EmptyUtils.isEmpty(video)) {
            if (videos == null)
                videos = JsonUtils.parseList(video, VideoInfo.class);
            if (EmptyUtils.isNotEmpty(videos))
                videoInfo = videos.get(0);
        }
        return videoInfo;
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public boolean isSemiFinished() {
        return subIrc != 0;
    }

    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public void setSubIrcComplete() {
        subIrc = 0;
    }


    /**
     * Tries artist as a JSON array of strings. If that yields no entries, it wraps the raw text as
     * a one-element array and parses again, so plain A becomes [A] while ["A","B"] gives two
     * names. Empty or null input returns an empty list.
     */
    public static List<String> getArtistString(String artist) {
        List<String> list = new ArrayList<String>();
        if (EmptyUtils.isNotEmpty(artist)) {

            while (true) {
                try {
                    list = JsonUtils.parseList(artist, String.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (EmptyUtils.isNotEmpty(list))
                    break;

                // 不是JSON数组时包装成数组后重新解析
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(artist);
                artist = jsonArray.toString();
            }
        }
        return list;
    }

    /**
     * Joins the names with commas and no trailing separator, for example [A, B] gives A,B; null or
     * empty input gives an empty string.
     */
    public static String formatArtisString(List<String> artistList) {
        StringBuilder sb = new StringBuilder();
        if (null != artistList) {
            for (int i = 0, size = artistList.size(); i < size; i++) {
                sb.append(artistList.get(i));
                if (i != size - 1)
                    sb.append(",");
            }
        }

        return sb.toString();
    }


    /**
     * star maps to chorus_star, user_chorus to chorus and anything else to solo; toWorksInfo uses
     * chorus_song for user_chorus instead.
     */
    public String getChorusSongRelativeWorkOpusType() {
        return TYPE_STAR.equals(type) ? "chorus_star" : TYPE_USER_CHORUS.equals(type) ? "chorus" : "solo";
    }

    /**
     * The artist becomes a comma-joined string, tag is wrapped in a one-item list or left empty,
     * and lists such as pic are shared rather than copied.
     */
    public WorksInfo toWorksInfo() {
        WorksInfo worksInfo = new WorksInfo();
        worksInfo.singCount = this.singCount;
        worksInfo.name = this.name;
        worksInfo.nickname = formatArtisString(getArtistString(this.artist));
        worksInfo.uuid = this.uuid;
        worksInfo.tag = new ArrayList<String>();
        if (tag != null)
            worksInfo.tag.add(this.tag);
        worksInfo.setIrc(this.irc);
        worksInfo.header = this.singerHead;
        worksInfo.headerBig = this.singerHeadBig;
        worksInfo.headerMiddle = this.singerHeadMiddle;
        worksInfo.headerSmall = this.singerHeadSmall;
        worksInfo.poster = this.poster;
        worksInfo.posterBig = this.posterBig;
        worksInfo.posterMiddle = this.posterMiddle;
        worksInfo.posterSmall = this.posterSmall;
        worksInfo.cUser = this.cUser;
        worksInfo.subIrc = this.subIrc;
        worksInfo.createAt = this.createAt;
        worksInfo.domain = this.domain;
        worksInfo.hashCode = this.hashCode;
        worksInfo.pic = this.pic;
        worksInfo.score = this.score;
        if (TYPE_STAR.equals(this.type))
            worksInfo.opusType = "chorus_star";
        else if (TYPE_USER_CHORUS.equals(this.type))
            worksInfo.opusType = "chorus_song";
        else worksInfo.opusType = "solo";
        return worksInfo;
    }


    /**
     * Reports a change when other has a different video, subIrc, poster or type. A null video,
     * poster or type on other never counts, so poster a against null gives false.
     */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public boolean isUpdate(Song other) {
        if (other != null) {
            if (this.video == null && other.video != null) {
                return true;
            }
            if (this.video != null && other.video != null && !this.video.equals(other.video)) {
                return true;
            }
            if (this.subIrc != other.subIrc) {
                return true;
            }
            if (this.poster == null && other.poster != null) {
                return true;
            }
            if (this.poster != null && other.poster != null && !this.poster.equals(other.poster)) {
                return true;
            }
            if (this.type == null && other.type != null) {
                return true;
            }
            if (this.type != null && other.type != null && !this.type.equals(other.type)) {
                return true;
            }
        }

        return false;
    }

}
