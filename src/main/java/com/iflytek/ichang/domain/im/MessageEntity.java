/*
 * Represents one chat message, stored as a messageBox row and sent as JSON. Fields marked
 * serialize=false are local bookkeeping (mailbox, read state, owner, group, offline flag) and stay
 * out of the JSON, while from, to, message, msgType and userInfo are serialized. Identity is the
 * id assigned at construction. getViewId picks the list row layout from the type and from whether
 * the current user sent the message.
 */
package com.iflytek.ichang.domain.im;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;

@TypeName(value = "messageBox")
public class MessageEntity implements ViewIdProvider, Cloneable {
    public static final int MSG_ADDRESS_SENDING_BOX = 0; //发件箱
    public static final int MSG_ADDRESS_OUT_BOX = 1; // 发送箱
    public static final int MSG_ADDRESS_IN_BOX = 2; //接收箱
    public static final int MSG_ADDRESS_DRAFT_BOX = 3; //草稿箱
    public static final int MSG_ADDRESS_ERROR_BOX = 4; //错误箱

    public static final int MSG_MODE_UNREADING = 0; //未读状态
    public static final int MSG_MODE_READING = 1; //已读状态

    public static final int MSG_TYPE_COMMON = 0; // 普通消息
    public static final int MSG_TYPE_IVAITE_KROOM = 2; //K房邀请
    public static final int MSG_TYPE_IVAITE_CHORUS = 3; //合唱邀请
    @FieldSettings(name = "_from")
    public String from; // 发送者Id
    @FieldSettings
    public String message;
    @FieldSettings
    public Integer msgType = 0;
    @FieldSettings(name = "_to")
    public String to; // 接收者Id
    @JSONField(serialize = false)
    @FieldOption(enabled = false)
    public Long id = System.nanoTime();
    @JSONField(serialize = false)
    @FieldSettings
    public Integer msgMode = 0;
    @JSONField(serialize = false)
    @FieldSettings
    public Integer msgAddress = 0;
    @JSONField(serialize = false)
    @FieldSettings
    public Long createMsgTime = System.currentTimeMillis();
    @JSONField(serialize = false)
    @FieldSettings
    public String vestUserId;
    @JSONField(serialize = false)
    @FieldSettings
    public String groupId;
    @JSONField(serialize = false)
    @FieldSettings
    public int isOffline; //是否为离线消息
    public ImUserInfo userInfo;

    public MessageEntity() {
        super();
        this.msgType = MSG_TYPE_COMMON;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MessageEntity other = (MessageEntity) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    @JSONField(serialize = false)
    public int getViewId() {
        // A logged-out user always gets the receive layout. When logged in, common messages and
        // K-room invites take the self layout if from equals the current user id as a string (e.g.
        // from "1024" with my id 1024). Chorus invites use one layout for both sides, and other
        // types keep the receive layout.
        int viewId = R.layout.list_item_chat_receive;
        if (UserManager.getInstance().isLogin()) {
            if (this.msgType == MSG_TYPE_COMMON) {
                viewId = R.layout.list_item_chat_receive; //默认是左边布局
                if (null != this.from &&
                        this.from.equals(UserManager.getMyUserInfo().getId() + "")) {
                    viewId = R.layout.list_item_chat_send;
                }
            } else if (msgType == MSG_TYPE_IVAITE_KROOM) {
                viewId = R.layout.item_chat_invite_other;
                if (null != this.from &&
                        this.from.equals(UserManager.getMyUserInfo().getId() + "")) {
                    viewId = R.layout.item_chat_invite_self;
                }
            } else if (msgType == MSG_TYPE_IVAITE_CHORUS) {
                viewId = R.layout.chat_invite_item;
            }
        }else {
            viewId = R.layout.list_item_chat_receive;
        }
        return viewId;
    }

    @Override
    public MessageEntity clone()
    {
        MessageEntity entity = null;
        try
        {
            // super.clone makes a shallow copy: strings, boxed values and userInfo are shared with
            // the original, not duplicated.
            entity =  (MessageEntity) super.clone();

        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
