/*
 * Stores IM chat-list user profiles (userid, avatar, name) through AppComponents.dataManager and
 * announces changes on DataObserverHub. updataImUserInfo is the write path. It compares the
 * incoming profile with the stored one, saves or updates only when they differ, and notifies
 * observers with the stored object after a successful write.
 */
package com.iflytek.ichang.domain.im;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.im.session.DataObserverHub;
import com.iflytek.ichang.utils.AppComponents;

import java.io.Serializable;

/**
 * 类描述：im聊天列表相关类
 */

@TypeName(value = "imUserInfo")
public class ImUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Message code that DataObserverHub observers receive together with the changed ImUserInfo.
     */
    public static final int MESSAGE_IM_USERINFO_CHANGE = ImUserInfo.class.hashCode();
    @FieldSettings
    public String avatar;
    @FieldSettings
    public String userName;
    @FieldOption(enabled = false)
    public Integer userid;

    public ImUserInfo() {
        super();
    }

    public ImUserInfo(Integer userid, String avatar, String userName) {
        super();
        this.userid = userid;
        this.avatar = avatar;
        this.userName = userName;
    }

    public static void updataImUserInfo(ImUserInfo userInfo){
        ImUserInfo fromDb = AppComponents.dataManager.findById(ImUserInfo.class, userInfo.userid);
        // equals compares all three fields, so an identical profile returns early with no write
        // and no notification.
        if(fromDb != null && fromDb.equals(userInfo)){
            return;
        }
        if(fromDb == null){
            if(AppComponents.dataManager.save(userInfo)){
                DataObserverHub.getInstance().notifyObservers(MESSAGE_IM_USERINFO_CHANGE, userInfo);
            }
        }else{
            // The stored row is changed in place with the new avatar and name, and observers
            // receive fromDb rather than the argument.
            fromDb.avatar = userInfo.avatar;
            fromDb.userName = userInfo.userName;
            if(AppComponents.dataManager.update(fromDb)){
                DataObserverHub.getInstance().notifyObservers(MESSAGE_IM_USERINFO_CHANGE, fromDb);
            }
        }

    }
    public static ImUserInfo getUserInfo(String userid){
        return AppComponents.dataManager.findById(ImUserInfo.class, userid);
    }

    /**
     * hashCode and equals both use avatar, userName and userid, so any change to a profile makes
     * the two objects unequal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((avatar == null) ? 0 : avatar.hashCode());
        result = prime * result + ((userName == null) ? 0 : userName.hashCode());
        result = prime * result + ((userid == null) ? 0 : userid.hashCode());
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
        ImUserInfo other = (ImUserInfo) obj;
        if (avatar == null) {
            if (other.avatar != null)
                return false;
        } else if (!avatar.equals(other.avatar))
            return false;
        if (userName == null) {
            if (other.userName != null)
                return false;
        } else if (!userName.equals(other.userName))
            return false;
        if (userid == null) {
            if (other.userid != null)
                return false;
        } else if (!userid.equals(other.userid))
            return false;
        return true;
    }

}
