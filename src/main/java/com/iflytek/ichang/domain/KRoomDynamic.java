/*
 * Plain data holder for one comment entry in a KTV room, with the comment text and type, the from
 * and to users' details, a creation time and the WorksInfo cover it refers to.
 */
package com.iflytek.ichang.domain;

import java.util.List;

/**
 * ktv动态
 */
public class KRoomDynamic {

    /**
     * 动态评论
     */
    public String kRoomCommentId;

    /**
     * 评论类别 cover(封面评论).reply(专辑回复)
     */
    public String commentType;

    public String comment;

    public int from;

    public String fromNickName;

    public String fromGender;

    public String fromPosterSmall;

    public List<String> fromLogos;

    public int to;

    public String toNickName;

    public long createAt;

    /**
     * 封面对象
     */
    public WorksInfo cover;
    
    public static final String TYPE_COVER = "cover";
    public static final String TYPE_REPLY = "reply";
}
