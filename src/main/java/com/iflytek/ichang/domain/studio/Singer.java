/*
 * Describes a singer through public fields, allows copying through a field-by-field constructor,
 * and supplies the list-item layout used to show it.
 */
package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;
import com.iflytek.ttk.chang.R;

/**
 * 歌手详情
 *
 */
public class Singer implements ViewIdProvider, NotConfuseInter, Serializable {
    public final static String ARTIST_TYPE_MALE = "男歌手";
    public final static String ARTIST_TYPE_FEMALE = "女歌手";
    public final static String ARTIST_TYPE_GROUP = "组合乐队";

    public String uuid; //歌手id
    public String name; //歌手名称
    public String tag; //歌手标签
    public String letter; //首字母
    public String artistType; //歌手类型
    public String areaType; //地区分类
    public String poster;
    public String posterBig;
    public String posterMiddle;
    public String posterSmall;
    public String bigPoster; //歌手大头像
    public String songCount; //歌曲数量
    public boolean isHot; //是否是热门歌手

    public Singer() {
    }

    /**
     * Copies all thirteen instance fields by assignment.
     */
    public Singer(Singer source) {
        uuid = source.uuid;
        name = source.name;
        tag = source.tag;
        letter = source.letter;
        artistType = source.artistType;
        areaType = source.areaType;
        poster = source.poster;
        posterBig = source.posterBig;
        posterMiddle = source.posterMiddle;
        posterSmall = source.posterSmall;
        bigPoster = source.bigPoster;
        songCount = source.songCount;
        isHot = source.isHot;
    }
    /**
     * Adds the uuid hash and the letter hash when each is not blank, then adds 1 for a singer that
     * is not hot; for example, blank uuid and letter give 1 when not hot and 0 when hot.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (StringUtils.isNotBlank(uuid))
            result += uuid.hashCode();
        if (StringUtils.isNotBlank(letter))
            result += letter.hashCode();
        if (!isHot)
            result += 1;
        return result;
    }

    /**
     * Lets adapters pick the singer_list_item layout for this row.
     */
    @Override
    public int getViewId() {
        return R.layout.singer_list_item;
    }
}
