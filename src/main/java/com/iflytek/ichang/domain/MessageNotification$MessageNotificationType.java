package com.iflytek.ichang.domain;

/**
 * 消息通知
 */
public interface MessageNotification$MessageNotificationType {

    /**
     * 邀请加入合唱团
     */
    public String INVITE_CHORUS = "INVITE_CHORUS";
    /**
     * 加入合唱团
     */
    public String JOIN_CHORUS = "JOIN_CHORUS";
    /**
     * 合成视频成功
     */
    public String MAKE_MV_SUCCESS = "MAKE_MV";

    /**
     * 合成视频失败
     */
    public String MAKE_MV_FAILED = "MAKE_FAIL";

    /**
     * 点赞评论
     */
    public String PARISE_MV_COMMENT = "PRAISE_MV_COMMENT";

    /**
     * 分享作品
     */
    public String SHARE_OPUS = "SHARE_OPUS";
}
