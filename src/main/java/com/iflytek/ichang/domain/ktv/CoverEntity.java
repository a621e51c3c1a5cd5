/*
 * Describes one recorded song work. Gson fills the @Expose fields from server JSON, while the
 * m-prefixed fields and the others without @Expose hold device-side paths, selection and progress.
 * mCoverLocalStatus holds one of the 10001 to 10006 codes declared at the top. copyParam takes
 * over four server-assigned fields from another instance, and equals and hashCode rely on the same
 * ten identity fields, so they stay consistent.
 */
package com.iflytek.ichang.domain.ktv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.ichang.annotation.FieldSettings;

import java.util.Date;

public class CoverEntity {

    /**
     * Local states for mCoverLocalStatus; a new entity starts at CODE_WAITING.
     */
    public static final int CODE_WAITING = 10001; // 等待录制
    public static final int CODEING = 10002; // 正在录制
    public static final int UPLOAD_WATIING = 10003; // 等待上传
    public static final int UPLOADING = 10004; // 正在上传
    public static final int UPLOADED = 10005; // 网络已录
    public static final int PAUSE = 10006;

    /**
     * Server-side id of the work; both copyParam and equals rely on it.
     */
    @Expose
    @SerializedName("coverid")
    public String coverid = "";

    @Expose
    @SerializedName("songno")
    public String songno = "";

    @Expose
    @SerializedName("resourceno")
    public String resourceno = "";

    @Expose
    @SerializedName("accountid")
    public String accountid = "";// ucid

    @Expose
    @SerializedName("singername")
    public String singername = "";// 歌星名称

    @Expose
    @SerializedName("resourcename")
    public String resourcename = "";

    @Expose
    @SerializedName("totalscore")
    public String totalscore = "";

    @Expose
    @SerializedName("pscore")
    public String pscore = "";

    @Expose
    @SerializedName("tscore")
    public String tscore = "";

    @Expose
    @SerializedName("dscore")
    public String dscore = "";

    @Expose
    @SerializedName("createdtime")
    public String createdtime = "";// yyyy-mm-dd HH24:mi:ss

    @Expose
    @SerializedName("covertype")
    public String covertype = "";

    @Expose
    @SerializedName("soundtype")
    public String soundtype = "";
    // 音效类型
    // 0代表库音效
    // 2代表虚拟演唱会

    @Expose
    @SerializedName("scoretype")
    public String scoretype = "";
    // 分值类型
    // 1：总分 qpd
    // 2：五维信息码

    @Expose
    @SerializedName("coverpath")
    public String coverpath = "";

    @Expose
    @SerializedName("sharepath")
    public String sharepath = "";
    
    @Expose
    @SerializedName("resourcepath")
    public String resourcepath = "";

    @Expose
    @SerializedName("encryptlyricspath")
    public String encryptlyricspath = "";

    @Expose
    @SerializedName("isedit")
    public String isedit = "";

    @Expose
    @SerializedName("status")
    public String status = "";// d0正常 d1用户删除

    @Expose
    @SerializedName("frontpicture")
    public String frontpicture = "";// 用户作品封面图片

    public String mPlayDataLocalPath = "";

    public String mRecordLocalPath = "";
    /**
     * 这个字段存储录音完成的封面路径，这样设置的目的是方便上传录音前，允许用户有新的context
     */
    public String mCoverLocalPath = "";
    
    public int mSampleRate;

    public boolean bSelectedFlag = false;

    /**
     * Counts arrive as strings and have no default, so they stay null when the JSON lacks them.
     */
    @Expose
    @SerializedName("commentcount")
    public String commentcount;// ： 评论数

    @Expose
    @SerializedName("playcount")
    public String playcount;// ： 总播放数今量累计总播放数（若有作品有重复，则累计，后期剔重）

    @Expose
    @SerializedName("flowercount")
    public String flowercount;

    /**
     * Nested profile of the work's owner, parsed by Gson into AccessUserInfo using that class's
     * own key mapping.
     */
    @Expose
    @SerializedName("userinfo")
    public AccessUserInfo userinfo;
    
    /**
     * Holds one of the codes at the top of the class, starting at CODE_WAITING.
     */
    @FieldSettings(name = "coverLocalStatus", enabled = false)
    public int mCoverLocalStatus = CODE_WAITING;

    public Date serverDate;
    
    @Expose
    @SerializedName("from")
    public String from;	//set 是 “h5”  表示是h5 来源作品，即剧场分享来的作品 否 此字段不存在，那么不会进行处理
    
    public int progress;
    
    @Override
    public String toString() {
        // Leaves out singername, sharepath, userinfo, the counts, serverDate, from, progress and
        // the selection flag, so two entities can print the same string yet differ in those
        // fields.
        return "CoverEntity{" +
                "coverid='" + coverid + '\'' +
                ", resourceno='" + resourceno + '\'' +
                ", accountid='" + accountid + '\'' +
                ", resourcename='" + resourcename + '\'' +
                ", totalscore='" + totalscore + '\'' +
                ", pscore='" + pscore + '\'' +
                ", tscore='" + tscore + '\'' +
                ", dscore='" + dscore + '\'' +
                ", createdtime='" + createdtime + '\'' +
                ", covertype='" + covertype + '\'' +
                ", soundtype='" + soundtype + '\'' +
                ", scoretype='" + scoretype + '\'' +
                ", coverpath='" + coverpath + '\'' +
                ", resourcepath='" + resourcepath + '\'' +
                ", encryptlyricspath='" + encryptlyricspath + '\'' +
                ", isedit='" + isedit + '\'' +
                ", status='" + status + '\'' +
                ", frontpicture='" + frontpicture + '\'' +
                ", mPlayDataLocalPath='" + mPlayDataLocalPath + '\'' +
                ", mRecordLocalPath='" + mRecordLocalPath + '\'' +
                ", mCoverLocalPath='" + mCoverLocalPath + '\'' +
                ", mSampleRate=" + mSampleRate +
                ", mCoverLocalStatus=" + mCoverLocalStatus +
                ", songno=" + songno +
                '}';
    }

    /**
     * Copies only the server id, cover path, encrypted lyrics path and front picture; scores,
     * local paths and status stay untouched. The argument must not be null.
     */
    public void copyParam(CoverEntity coverEntity) {
        coverid = coverEntity.coverid;
        coverpath = coverEntity.coverpath;
        encryptlyricspath = coverEntity.encryptlyricspath;
        frontpicture = coverEntity.frontpicture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Ten fields decide equality, each compared so that two nulls match. pscore, tscore,
        // dscore, status, coverpath, sharepath, the local fields, the counts and userinfo are
        // ignored.
        CoverEntity that = (CoverEntity) o;

        if (coverid != null ? !coverid.equals(that.coverid) : that.coverid != null) return false;
        if (covertype != null ? !covertype.equals(that.covertype) : that.covertype != null)
            return false;
        if (createdtime != null ? !createdtime.equals(that.createdtime) : that.createdtime != null)
            return false;
        if (encryptlyricspath != null ? !encryptlyricspath.equals(that.encryptlyricspath) : that.encryptlyricspath != null)
            return false;
        if (resourcename != null ? !resourcename.equals(that.resourcename) : that.resourcename != null)
            return false;
        if (resourceno != null ? !resourceno.equals(that.resourceno) : that.resourceno != null)
            return false;
        if (resourcepath != null ? !resourcepath.equals(that.resourcepath) : that.resourcepath != null)
            return false;
        if (scoretype != null ? !scoretype.equals(that.scoretype) : that.scoretype != null)
            return false;
        if (songno != null ? !songno.equals(that.songno) : that.songno != null) return false;
        // totalscore is the only score compared, so two entities that differ only in pscore stay
        // equal.
        if (totalscore != null ? !totalscore.equals(that.totalscore) : that.totalscore != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same ten fields as equals, in a different order, using the multiply-by-31
        // step. A null field adds 0, so an entity with all ten fields null hashes to 0.
        int result = 0;
        result = 31 * result + (coverid != null ? coverid.hashCode() : 0);
        result = 31 * result + (songno != null ? songno.hashCode() : 0);
        result = 31 * result + (resourceno != null ? resourceno.hashCode() : 0);
        result = 31 * result + (resourcename != null ? resourcename.hashCode() : 0);
        result = 31 * result + (totalscore != null ? totalscore.hashCode() : 0);
        result = 31 * result + (createdtime != null ? createdtime.hashCode() : 0);
        result = 31 * result + (covertype != null ? covertype.hashCode() : 0);
        result = 31 * result + (scoretype != null ? scoretype.hashCode() : 0);
        result = 31 * result + (resourcepath != null ? resourcepath.hashCode() : 0);
        result = 31 * result + (encryptlyricspath != null ? encryptlyricspath.hashCode() : 0);
        return result;
    }
}
