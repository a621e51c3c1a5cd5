/*
 * Plain data holder for one KTV room member, with a selection flag plus string fields that sit
 * beside the class's type, role and status constants.
 */
package com.iflytek.ichang.domain;

import java.util.List;

/**
 * ktv成员
 */
public class KRoomMember {

    /**
     * Starts false for every new member; nothing else in this class reads or changes it.
     */
    public boolean selected = false;//默认未选中
    public int uid;

    public String nickname;

    public String gender;

    public String status;
    
    public List<String> logos;

    /**
     * 成员类型
     */
    public String memberType;
    /**
     * TYPE_NORMAL holds "member", not "normal", so compare against the constant rather than its
     * name.
     */
    public static String TYPE_MASTER = "master";
    public static String TYPE_NORMAL = "member";

    /**
     * 用户角色
     */
    public String role;
    public static String ROLE_FREE = "free";
    public static String ROLE_LIMIT = "limit";

    /**
     * 状态
     */
    public static String STATUS_ACTIVE = "active";
    public static String STATUS_DEL = "del";
    public static String STATUS_QUIT = "quit";

    /**
     * 头像小
     */
    public String posterSmall;

    /**
     * 加入时间 timestamp
     */
    public long createAt;

}
