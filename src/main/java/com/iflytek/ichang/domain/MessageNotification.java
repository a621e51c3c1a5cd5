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

    /**
     * Serializing a notification also serializes coverInfo when it is non-null, so WorksInfo must
     * be serializable.
     */
    public WorksInfo coverInfo;

}
