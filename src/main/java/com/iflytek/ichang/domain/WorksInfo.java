/*
 * Holds one work record as parsed from JSON: its ids, media file names, author details, image
 * URLs, counters and tags. The setters for mp3 and irc store URL-encoded file names, so later
 * reads return the encoded form. toSong copies the record into a studio Song and builds a fallback
 * author when cUser is absent. The is* methods classify the work by comparing opusType, and
 * sometimes subIrc, with the OPUS_TYPE constants.
 */
package com.iflytek.ichang.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.JSON;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class WorksInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * String 作品ID
	 */
	public String uuid;
	/**
	 * 作品homePage访问地址
	 */
	public String url;
	/**
	 * 作品名字
	 */
	public String name;
	/**
	 * 随机生成的唯一UUID
	 */
	private String irc;
	/**
	 * 随机生成的唯一UUID
	 */
	public String sid;
	/**
	 * 微鸟Id
	 */
	public String cid;
	/**
	 *'微鸟mp3' 此字段尽量不用，用irc代替。
	 */
	private String mp3;
	/**
	 *'长度'
	 */
	public int seconds;
	/**
	 * 是否是有效数据
	 */
	public String status;
	/**
	 *'屏蔽'
	 */
	public String coverType;

	/**
	 * '编码分类'
	 */
	public String domain;
	/**
	 * '创建时间'
	 */
	public long createAt;

	/**
	 *'经纬度'
	 */
	public double[] loc;
	/**
	 * '城市名称'
	 */
	public String city;
	/**
	 * '性别'
	 */
	public String gender;
	/**
	 * '用户信息'
	 */
	public BaseUserInfo cUser;
	/**
	 * '用户头像'
	 */
	public String header;
	/**
	 * '用户头像'
	 */
	public String headerSmall;
	/**
	 * '用户头像'
	 */
	public String headerMiddle;
	/**
	 * '用户头像'
	 */
	public String headerBig;
	/**
	 * poster
	 */
	public String poster;
	/**
	 * poster
	 */
	public String posterSmall;
	/**
	 * poster
	 */
	public String posterMiddle;
	/**
	 * poster
	 */
	public String posterBig;
	/**
	 * '用户座右铭'
	 */
	public String signature;
	/**
	 * '昵称，所要推荐用户的昵称'
	 */
	public String nickname;

	/**
	 * 数组(<img=>,<img src=''/>) 用户logo，实际是头像+图片logo
	 */
	public List<String> logos;
	/**
	 * '拥有用户id'
	 */
	public int uid;
	/**
	 * 作品类型
	 */
	public String opusType;
	/**
	 * sub类型0,1,2
	 */
	public int subIrc;
	/**
	 * 有mv或合唱时的开始唱歌时间
	 */
	public long singStart;
	/**
	 * 当有mv时的开启时间,单位：秒
	 */
	public long mvStartTime;

	/**
	 * '歌唱次数'
	 */
	public long singCount;
	/**
	 * 鲜花数
	 */
	public long flowerCount;

	/** 播放数 */
	public long playCount;

	/** 评论数 */
	public long commentCount;
	/**
	 * 粉丝数
	 */
    public long fansNum;
	/**
	 * 分数
	 */
	public int score;
	/**
	 * 推荐标签
	 */
	public List<String> tag;
	public double hot;
	public List<String> pic;// 图片
	public List<String> gisTag;// 地理位置
	/**
	 * 播放类型 v1:单曲 v2:随机播放 回调播放信息时候后台返回
	 */
	public String resourceType;
	/**
	 * 作品hashcode
	 */
	public String hashCode;


	/**
	 * 首页推荐作品是否允许删除 1
	 */
	public String isRecommend;
	public String desc;//描述

	//判断是从哪里来的类型
	public final static String FROM_RECOMMEND_FRAGMENT = "RecommendFragment";//精选
	public final static String FROM_RECOMMEND_DETAILS = "RecommendDetails";//精选详情
	public final static String FROM_NEW_SONG_DETAILS = "NewSongDetails";//新歌详情
	/**
	 * Fastjson leaves this field out when the object is serialized, so it is never written to JSON
	 * output.
	 */
	@JSONField(serialize = false)
	public String fromWhere;//判断是从哪个
	// 是否选中标志（工作室界面）
	public boolean isChoose = false;


	public String getMp3() {
		return mp3;
	}

	/**
	 * The value is passed through CommonUtils.encodeUrlFileName before it is stored, so getMp3
	 * returns the encoded name rather than the raw input; JSON parsing that goes through this
	 * setter is encoded the same way.
	 */
	public void setMp3(String mp3) {
		this.mp3 = CommonUtils.encodeUrlFileName(mp3);
	}

	public String getIrc() {
		return irc;
	}

	/**
	 * Stored encoded in the same way as mp3; toSong copies this encoded value into song.irc.
	 */
	public void setIrc(String irc) {
		this.irc = CommonUtils.encodeUrlFileName(irc);
	}

	/**
	 * Builds a new Song from this record's fields; the lists pic and cUser are assigned by
	 * reference, not copied.
	 */
	public Song toSong() {

		Song song = new Song();
		song.uuid = uuid;
		song.name = name;
		// Only the first tag is kept; a null or empty list leaves song.tag unset.
		if (EmptyUtils.isNotEmpty(tag)) {
			song.tag = tag.get(0);
		}
		song.artist = nickname;
		song.irc = irc;
		song.singerHead = header;
		song.singCount = singCount;
		song.score = score;
		if (cUser != null) {
			song.cUser = cUser;
		} else {
			BaseUserInfo tempUser = new BaseUserInfo();
			tempUser.nickname = nickname;
			tempUser.gender = gender;
			tempUser.header = header;
			tempUser.uid = uid;
			tempUser.logos = JSON.toJSONString(logos);
			song.cUser = tempUser;
		}
		// The singer poster and the song poster both come from the same poster field.
		song.singerPoster = poster;
		song.singerHeadBig = headerBig;
		song.singerHeadMiddle = headerMiddle;
		song.singerHeadSmall = headerSmall;
        song.poster = poster;
        song.posterBig = posterBig;
        song.posterMiddle = posterMiddle;
        song.posterSmall = posterSmall;
		
		song.subIrc = subIrc;
		song.createAt = createAt;
        song.domain = domain;
        song.pic = pic;
        song.hashCode = hashCode;
		// Maps opusType to the Song type: chorus_star gives "star", chorus_song gives
		// "user_chorus", and every other value, including chorus, solo, mv or null, gives
		// "common".
		if (OPUS_TYPE.CHORUS_STAR.equals(opusType)) {
			song.type = "star";
		} else if (OPUS_TYPE.CHORUS_SONG.equals(opusType)) {
			song.type = "user_chorus";
		} else {
			song.type = "common";
		}

		return song;
	}

	/**
	 * True only for opusType "chorus" with subIrc 0; "chorus" with subIrc 1 is false.
	 */
	public boolean isChorusWork() {
		return subIrc == 0 && OPUS_TYPE.CHORUS.equals(opusType);
	}

	/**
	 * Requires subIrc 1 or 2 together with "chorus_song", so "chorus_song" with subIrc 0 is false.
	 */
	public boolean isChorusSongWork() {
		return (1 == subIrc || 2 == subIrc) && OPUS_TYPE.CHORUS_SONG.equals(opusType);
	}
	/**
	 * Unlike the two checks above, this one ignores subIrc.
	 */
	public boolean isChorus() {
		return OPUS_TYPE.CHORUS.equals(opusType)
				|| OPUS_TYPE.CHORUS_SONG.equals(opusType);
	}
	
	
	

	public static final String MV_PREFIX = "mv";
	public static final String SONG_PREFIX = "song";

	public static final String MV_TAG = "mv";
	public static final String SONG_TAG = "song";
	public static final String TV_MV_TAG = "tvMV";

	/**
	 * The match ignores case, so "MV" and "Solo_Video" count, while "tvMV" does not.
	 */
	public boolean isMV() {
		return MV_TAG.equalsIgnoreCase(opusType) || OPUS_TYPE.SOLO_VIDEO.equalsIgnoreCase(opusType);
	}

    /**
     * toSong and the chorus checks compare these values case-sensitively.
     */
    public interface OPUS_TYPE {
    	public static final String VOICE = "voice";
    	public static final String SOLO = "solo";
    	public static final String CHORUS = "chorus";
    	public static final String MV = "mv";
    	public static final String CHORUS_STAR = "chorus_star";
    	public static final String CHORUS_SONG = "chorus_song";
    	public static final String SOLO_VIDEO = "solo_video"; // TV配音作品类型
    }

    public interface STATUS {
    	public static final String MV_ACTIVE = "active";
    	public static final String MV_WAIT = "wait";
    	public static final String MV_MAKING = "making";
    	public static final String MV_FAILED = "fail";
    }
}
