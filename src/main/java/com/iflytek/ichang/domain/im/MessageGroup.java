/*
 * Represents one conversation row in the chat list and holds static queries over groups and their
 * messages. Every query and delete filters on vestUserId equal to the current user id, so each
 * account on the device sees only its own groups and messages. lastMsgId links a group to its
 * latest MessageEntity, which getLastMsg loads on demand.
 */
package com.iflytek.ichang.domain.im;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.UserParams;
import com.iflytek.ttk.chang.R;

import java.util.List;

@TypeName(value = "messageGroup")
public class MessageGroup implements ViewIdProvider {
    @FieldOption
    public Integer id;

    @FieldSettings
    public String groupId;
    @FieldSettings
    public int groupType;
    public MessageEntity message;
    public int unReadNumber = 0;
    @JSONField(serialize = false)
    @FieldSettings
    public String vestUserId;
    @FieldSettings
    public long createTime = System.currentTimeMillis();
    public ImUserInfo userInfo;
    @FieldSettings
    public Long lastMsgId;

    public static final int GROUP_TYPE_DOUBLE_CHILD = 0; // 双人会话

    /**
     * 获取群组内消息
     */
    public static List<MessageEntity> getGroupDatas(int limit, String groupId){
        // Returns at most limit messages of the group for the current user, newest first by
        // createMsgTime.
        return AppComponents.dataManager.queryPage(MessageEntity.class,
                "groupId = ? and vestUserId = ?",
                new String[]{groupId, UserParams.getCurrentUserId()},"createMsgTime desc", limit);
    }
    /**
     * 获取会话列表
     */
    public static List<MessageGroup> getListGrpupData(){
        return AppComponents.dataManager.queryWhere(MessageGroup.class,
                "vestUserId = ?",
                new String[]{UserParams.getCurrentUserId()});
    }
    /**
     * 获取会话列表
     */
    public static List<MessageGroup> getListGrpupData(int limit){
        // Same owner filter as above, returning at most limit groups, newest first by createTime.
        return AppComponents.dataManager.queryPage(MessageGroup.class,
                "vestUserId = ?",
                new String[]{UserParams.getCurrentUserId()},"createTime desc",limit);
    }
    @Override
    public int getViewId() {
        return R.layout.message_item;
    }

    public static boolean delete(MessageGroup group){
        if(group == null)   {
            return false;
        }
        // The group row is deleted first, and its messages are deleted only if that succeeds; the
        // result then reflects the message delete.
        if(AppComponents.dataManager.delete(group)){
            return AppComponents.dataManager.deleteWhere(MessageEntity.class, "groupId = ? and vestUserId = ?"
                    , new String[]{group.groupId, UserParams.getCurrentUserId()} );
        }
        return false;
    }
    /**
     * Deletes only the group's messages and leaves the group row in place.
     */
    public static boolean deleteAll(String groupId){
        return AppComponents.dataManager.deleteWhere(MessageEntity.class, "groupId = ? and vestUserId = ?"
                , new String[]{groupId, UserParams.getCurrentUserId()} );
    }
    public MessageEntity getLastMsg(){
        MessageEntity result = null;
        // Null when lastMsgId is unset or no message row has that id.
        if(lastMsgId != null){
            result = AppComponents.dataManager.findById(MessageEntity.class, lastMsgId);
        }
        return result;
    }
}
