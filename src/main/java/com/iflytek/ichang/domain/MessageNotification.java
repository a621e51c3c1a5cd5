/*
 * Serializable data holder for one notification: ids, type, creation time, title and content, a
 * user's uid, nickname and header images, tags and a related WorksInfo. The nested interface holds
 * string constants, and several values differ from their names; for example, MAKE_MV_SUCCESS is
 * "MAKE_MV" and MAKE_MV_FAILED is "MAKE_FAIL". Compare against the constants, not their names.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 消息通知
 */
public class MessageNotification implements Serializable {

    public String uuid;

    public String type;

    public long createAt;

    public String title;

    public String content;

    public int uid;

    public String nickname;

    public String did;

    public String headerSmall;

    public String header;
    /**
     * 中头像
     */
    public String headerMiddle;

    /**
     * 大头像
     */
    public String headerBig;

    public List<String> tag;

    public WorksInfo coverInfo;

    /**
     * 消息通知
     */
    public interface MessageNotificationType {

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
}
