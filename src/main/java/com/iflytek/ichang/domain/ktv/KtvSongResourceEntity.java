/*
 * Models one KTV song resource as public string fields, classifies it by the numeric resourcetype
 * code, and bases identity on seven descriptive fields. An instance is filled field by field,
 * copied from another entity through copyAllMember, or built from a KtvSearchSongEntity. In that
 * last case the artist text loses its brackets and quotes, and the score type is reduced to "1" or
 * "0". isVideo, isAudio and isSupportResource parse resourcetype again on each call, so they
 * follow later changes to that field.
 */
package com.iflytek.ichang.domain.ktv;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * ktv歌曲资源实体类
 *
 */
public class KtvSongResourceEntity implements Serializable {
    /**
     * Codes 1 and 3 are audio and 2 and 4 are video; isSupportResource accepts exactly the range 1
     * to 4.
     */
    private final static int RESOURCE_TYPE_AUDIO = 1;
    private final static int RESOURCE_TYPE_VIDEO = 2;
    private final static int RESOURCE_TYPE_AUDIO_NO_ORIGINAL = 3;
    private final static int RESOURCE_TYPE_VIDEO_NO_ORIGINAL = 4;
    public String resourceno;
    public String singerno;
    public String resourcename;
    public String singername;
    public String status;
    /**
     * Numeric type code held as text, one of the RESOURCE_TYPE values when supported; read by
     * isVideo, isAudio and isSupportResource.
     */
    public String resourcetype;
    /**
     * Set to "1" for three-dimensional scoring and "0" for anything else when built from a search
     * entity.
     */
    public String scoretype;
    public String resourcepath;
    public String encryptlyricspath;
    public String updatedTime;
    public String songlength;
    public String picpath;
    public long id;
    public List<ResourceInfos> resourceinfos;
    public String resourceinfosStr;
    public String createTime;
    public String singedcount;
    public String chargeType; //收费类型

    /**
     * Starts as an empty string rather than null, and the search constructor leaves it that way.
     */
    public String oldTime = "";
    public String mv320;
    public String mv480;

    /**
     * Matches each single [, ] or " character; compiled per instance and, being final, not touched
     * by copyAllMember.
     */
    private final Pattern bracketQuotePattern = Pattern.compile("[\\[\\]\"]");//去掉多人演唱时双引号和括号的正则表达式

    public KtvSongResourceEntity() {
    }

    /**
     * Copies every public field of source through copyAllMember; the resourceinfos list is shared
     * with source, not duplicated.
     */
    public KtvSongResourceEntity(KtvSongResourceEntity source) {
        copyAllMember(source);
    }

    /**
     * Example: resourcetype "4" parses to 4, which counts as video, while "3" counts as audio
     * instead.
     */
    public boolean isVideo() {
        int intype = StringUtils.parseIntSafe(resourcetype);
        return intype == RESOURCE_TYPE_VIDEO || intype == RESOURCE_TYPE_VIDEO_NO_ORIGINAL;
    }

    public boolean isAudio() {
        int intype = StringUtils.parseIntSafe(resourcetype);
        return intype == RESOURCE_TYPE_AUDIO || intype == RESOURCE_TYPE_AUDIO_NO_ORIGINAL;
    }

    /**
     * True only for codes 1 through 4, so a value that parses to 0, a negative number or 5 is
     * rejected.
     */
    public boolean isSupportResource() {
        int intype = StringUtils.parseIntSafe(resourcetype);
        return intype > 0 && intype <= 4;
    }


    /**
     * 根据ksse搜索歌曲的实体类构造资源
     */
    public KtvSongResourceEntity(KtvSearchSongEntity entity) {
        // Copies the search fields with conversions: singerno is blank, status is always "1",
        // numeric updateTime and size become text through String.valueOf, and both MV paths start
        // empty; id, resourceinfos and createTime keep their defaults.
        resourceno = entity.uuid;
        singerno = "";//歌手id
        resourcename = entity.name;
        // entity.artist must be non-null because Pattern.matcher throws on null; for example
        // ["A","B"] becomes A,B.
        singername = getArtistName(entity.artist);//歌手名字从artist中得到
        status = "1";
        resourcetype = entity.resourceType;
        scoretype = getScoreType(entity.scoreType);//转化为资源需要的scoretype的值
        resourcepath = entity.music;
        encryptlyricspath = entity.irc;
        updatedTime = String.valueOf(entity.updateTime);
        songlength = String.valueOf(entity.size);//歌曲长度转化为String
        picpath = entity.singerHead;
        singedcount = entity.downloadCount;
        mv320 = "";
        mv480 = "";

    }

    @Override
    public String toString() {
        // Lists only the twelve fields from resourceno through picpath; id, the MV paths, the
        // times and resourceinfos are left out.
        return "KtvSongResourceEntity{" +
                "resourceno='" + resourceno + '\'' +
                ", singerno='" + singerno + '\'' +
                ", resourcename='" + resourcename + '\'' +
                ", singername='" + singername + '\'' +
                ", status='" + status + '\'' +
                ", resourcetype='" + resourcetype + '\'' +
                ", scoretype='" + scoretype + '\'' +
                ", resourcepath='" + resourcepath + '\'' +
                ", encryptlyricspath='" + encryptlyricspath + '\'' +
                ", updatedTime='" + updatedTime + '\'' +
                ", songlength='" + songlength + '\'' +
                ", picpath='" + picpath +
                '}';
    }


    /**
     * 将KtvSearchSongEntity中的scoreType转化为资源使用的scoreType的值
     */
    private String getScoreType(String scoreType) {
        // Only THREE_SCORE_DIMENSIONAL maps to "1". Any other value, including null, maps to "0"
        // because the constant is the receiver of equals.
        return Song.THREE_SCORE_DIMENSIONAL.equals(scoreType) ? "1" : "0";
    }


    /**
     * 处理arist字段，去掉多人演唱的时双引号和方括号
     */
    private String getArtistName(String artist) {
        // Removes every bracket and double quote, then trims the surrounding whitespace, which
        // turns a JSON-style artist list into comma-separated names.
        return bracketQuotePattern.matcher(artist).replaceAll("").trim();
    }

    /**
     * Shallow copy of every public field, so lists are shared by reference; copying an entity onto
     * itself returns at once.
     */
    public void copyAllMember(KtvSongResourceEntity source) {
        if (source == this) {
            return;
        }
        resourceno = source.resourceno;
        singerno = source.singerno;
        resourcename = source.resourcename;
        singername = source.singername;
        status = source.status;
        resourcetype = source.resourcetype;
        scoretype = source.scoretype;
        resourcepath = source.resourcepath;
        encryptlyricspath = source.encryptlyricspath;
        updatedTime = source.updatedTime;
        songlength = source.songlength;
        picpath = source.picpath;
        id = source.id;
        singedcount = source.singedcount;

        mv320 = source.mv320;
        mv480 = source.mv480;
        oldTime = source.oldTime;
        resourceinfos = source.resourceinfos;
        resourceinfosStr = source.resourceinfosStr;
        createTime = source.createTime;
        chargeType = source.chargeType;
    }

    /**
     * Hashes the same seven fields that equals compares, so equal entities always hash alike; id,
     * status, the times and the paths other than resourcepath do not affect identity.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((resourcename == null) ? 0 : resourcename.hashCode());
        result = prime * result + ((resourceno == null) ? 0 : resourceno.hashCode());
        result = prime * result + ((resourcepath == null) ? 0 : resourcepath.hashCode());
        result = prime * result + ((resourcetype == null) ? 0 : resourcetype.hashCode());
        result = prime * result + ((scoretype == null) ? 0 : scoretype.hashCode());
        result = prime * result + ((singername == null) ? 0 : singername.hashCode());
        result = prime * result + ((singerno == null) ? 0 : singerno.hashCode());
        return result;
    }

    /**
     * Two entities are equal when resourcename, resourceno, resourcepath, resourcetype, scoretype,
     * singername and singerno all match, with null equal only to null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        KtvSongResourceEntity other = (KtvSongResourceEntity) obj;
        if (resourcename == null) {
            if (other.resourcename != null)
                return false;
        } else if (!resourcename.equals(other.resourcename))
            return false;
        if (resourceno == null) {
            if (other.resourceno != null)
                return false;
        } else if (!resourceno.equals(other.resourceno))
            return false;
        if (resourcepath == null) {
            if (other.resourcepath != null)
                return false;
        } else if (!resourcepath.equals(other.resourcepath))
            return false;
        if (resourcetype == null) {
            if (other.resourcetype != null)
                return false;
        } else if (!resourcetype.equals(other.resourcetype))
            return false;
        if (scoretype == null) {
            if (other.scoretype != null)
                return false;
        } else if (!scoretype.equals(other.scoretype))
            return false;
        if (singername == null) {
            if (other.singername != null)
                return false;
        } else if (!singername.equals(other.singername))
            return false;
        if (singerno == null) {
            if (other.singerno != null)
                return false;
        } else if (!singerno.equals(other.singerno))
            return false;
        return true;
    }

    /**
     * One alternative resource entry, as held in the resourceinfos list.
     */
    public static class ResourceInfos {
        public String label;// 标签
        public String type;// 资源类型
        public String path;// 资源路径
        public String lrc;// 歌词路径
        public String scoreType;// 打分类型
    }
}
