/*
 * Persists a notice entry that records a message id, its type and its creation time for the owning
 * user in vestUserId.
 */
package com.iflytek.ichang.domain.im;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;

@TypeName(value = "msg_guest_book")
public class MsgGuestbook {

    /**
     * Message code used to signal guestbook changes to observers.
     */
    public final static int MSG_GUESTBOOK_CHANGE = MsgGuestbook.class.hashCode();
    public final static int TYPE_SYSTEM_MSG = 1;
    public final static int TYPE_FOLLOW = 2;
    public final static int TYPE_COMMENT = 3;
    public final static int TYPE_FLOWER = 4;
    public final static int TYPE_MV = 5;
    public final static int TYPE_DCOMMENT = 6;
    public final static int TYPE_DFLOWER = 7;
    /**
     * Sets user chat apart from the notice types 1 to 7 above.
     */
    public final static int TYPE_USER_CHAT = 0; //特殊类型，为用户聊天

    @FieldOption
    public Integer id;
    @FieldSettings
    public Long msgId;
    @FieldSettings
    public Integer type;
    @FieldSettings
    public long createTime = System.currentTimeMillis();

    @JSONField(serialize = false)
    @FieldSettings
    public String vestUserId = "";
}
