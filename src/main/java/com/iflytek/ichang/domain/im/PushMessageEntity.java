/*
 * Stores pushed notifications as rows and reads them back through AppComponents.dataManager. Its
 * static helpers page, update and delete rows, filtering by type, by the current user from
 * UserParams and by the pullDetails flag. In the system-message queries, rows with an empty
 * vestUserId are shared by every user; other rows belong to one user. For list display, getViewId
 * joins a row to its PushSystemInfo detail by uuid, caches it in systemInfo and picks a layout
 * from that detail's d_type.
 */
package com.iflytek.ichang.domain.im;

import android.content.ContentValues;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.UserParams;

import java.util.List;

//推送消息对象
@TypeName(value = "pushMessageBox")
public class PushMessageEntity implements ViewIdProvider{

	public static final String PUSH_TYPE_SYSTEM = "system";		//官方
	public static final String PUSH_TYPE_MV = "mv";				//MV推荐
	public static final String PUSH_TYPE_FOLLOW = "follow";		//#新增关注
	public static final String PUSH_TYPE_FLOWER = "flower";		//#新增鲜花
	public static final String PUSH_TYPE_COMMENT = "comment";	//#新增评论
	public static final String PUSH_TYPE_DFLOWER = "dflower";
	public static final String PUSH_TYPE_DCOMMENT = "dcomment";
	
	//消息状态
	public static final int MSG_MODE_UNREADING  = 0;//未读
	public static final int MSG_MODE_READING  = 1;//已读
	
	/**
	 * Taken from the Class object's identity hash, so the number is stable only within one running
	 * process.
	 */
	public static final int MSG_PUSH_MESSAGE_CHANGE = PushMessageEntity.class.hashCode();
	
	@FieldOption
	public Integer id;
	
	@FieldSettings
	public String uuid;					//消息ID
	
	@FieldSettings
	public String type;					//消息推送类型
	
	@FieldSettings
	public String alert;				//消息主文
	
	@FieldSettings
	public String vestUserId = "";
	
	@FieldSettings
	public int msgMode = MSG_MODE_UNREADING;//消息状态
	
	@FieldSettings
	public long createMsgTime = System.currentTimeMillis();//创建时间
	
	@FieldSettings
	public int pullDetails = 0;			//是否拉去过详情内容。0未拉取，1拉取
	
	/**
	 * Filled lazily by getViewId from the PushSystemInfo row with the same uuid.
	 */
	public PushSystemInfo systemInfo;	//pushmsg表中所存俄数据
	
	/**
	 * Returns up to count system messages whose details were pulled, newest first, covering the
	 * current user's rows plus unassigned rows.
	 */
	public static List<PushMessageEntity> getSystemMessageGroup(int count){		
		return AppComponents.dataManager.queryPage(PushMessageEntity.class, "type = ? and pullDetails=1 and (vestUserId = ? or vestUserId='')"
				, new String[]{PUSH_TYPE_SYSTEM,UserParams.getCurrentUserId()}
				, "createMsgTime desc", count);
	}
	
	public static List<PushMessageEntity> getMySystemMessageGroup(int count){	
		// With no logged-in user only unassigned rows can match, so the user id is left out of the
		// arguments.
		if(UserParams.getCurrentUserId() == null){
		return AppComponents.dataManager.queryPage(PushMessageEntity.class, "type = ? and pullDetails=1 and vestUserId=''"
				, new String[]{PUSH_TYPE_SYSTEM}
				, "createMsgTime desc", count);
		}else{
			return AppComponents.dataManager.queryPage(PushMessageEntity.class, "type = ? and pullDetails=1 and (vestUserId='' or vestUserId=?)"
					, new String[]{PUSH_TYPE_SYSTEM,UserParams.getCurrentUserId()}
					, "createMsgTime desc", count);		
		}
	}

	public static List<PushMessageEntity> getNotPullEntity(String type){
		return AppComponents.dataManager.queryWhere(PushMessageEntity.class, "type = ? and pullDetails=0 ", new String[]{PUSH_TYPE_SYSTEM});
	}
	
	/**
	 * Removes only the current user's rows of this type; unassigned rows stay.
	 */
	public static boolean delMessage(String type) {
		return AppComponents.dataManager.deleteWhere(PushMessageEntity.class, "type=? and vestUserId=?", new String[]{type,UserParams.getCurrentUserId()});
	}
	
	/**
	 * Marks unread rows as read. For the system type the update also reaches unassigned rows;
	 * other types touch only the current user's rows.
	 */
	public static void setMsgModeRead(String type) {
		ContentValues values = new ContentValues();
		values.put("msgMode", "1");
		if (PUSH_TYPE_SYSTEM.equals(type)) {
			AppComponents.dataManager.updateRecord(PushMessageEntity.class, values, "msgMode=? and type=? and (vestUserId=? or vestUserId='')", new String[]{"0",type,UserParams.getCurrentUserId()});
		} else {
			AppComponents.dataManager.updateRecord(PushMessageEntity.class, values, "msgMode=? and vestUserId=? and type=?", new String[]{"0",UserParams.getCurrentUserId(),type});
		}
	}
	
	/**
	 * Deletes every row of the type, whatever its vestUserId.
	 */
	public static void delPushMessage(String type) {
		AppComponents.dataManager.deleteWhere(PushMessageEntity.class, "type=? ", new String[]{type});
	}
	
	@Override
	public int getViewId() {
		// A failed lookup leaves systemInfo null, so the next call queries again.
		if (systemInfo == null) {
			systemInfo = PushSystemInfo.getPushSystemInfo(uuid);
		}
		// Only off_line_notify and mv_recommend details get the friend layout; anything else falls
		// through to the system layout, including a row with no detail record.
		if (systemInfo != null && ("off_line_notify".equals(systemInfo.d_type)
				|| "mv_recommend".equals(systemInfo.d_type))) {
			return R.layout.list_item_push_friend;
		}
		
		return R.layout.list_item_push_system;
	}
}
