/*
 * Holds the detail record for a pushed notification, keyed by uuid and read through
 * AppComponents.dataManager, and chooses its list layout from d_type. Static helpers fetch one
 * record, clear all records or clear only the off_line_notify ones.
 */
package com.iflytek.ichang.domain.im;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;
import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.utils.AppComponents;

@TypeName(value="pushMsg")
public class PushSystemInfo implements ViewIdProvider{
	public static final String INFO_TYPE_TEXT = "text";

	public static final String INFO_TYPE_WORKS = "mv";
	public static final String INFO_TYPE_USER = "user";
	public static final String INFO_TYPE_HOST_TAG = "tag";
	public static final String INFO_TYPE_ACTIVITY_LEAGUE = "league";
	public static final String INFO_TYPE_ACTIVITY_COMMON = "common";
	public static final String INFO_TYPE_SONG_LIST = "songlist";
	public static final String INFO_TYPE_URL = "url";
	
	//好友
	public static final String OFF_LINE_NOTIFY = "off_line_notify";
	/**
	 * Together with OFF_LINE_NOTIFY, this is a d_type that PushMessageEntity.getViewId renders
	 * with the friend layout.
	 */
	public static final String MV_RECOMMEND = "mv_recommend";
	public long createAt = System.currentTimeMillis();
	public boolean toUser = false;
	/**对应关联表中的“uid”字段*/
	@FieldSettings
	public String uid;
	@FieldSettings
	public String title;
	@FieldSettings
	public String desc;
	@FieldSettings
	public String poster;
	@FieldSettings
	public String url;
	@FieldSettings
	public String d_type;
	/**扩展字段  需根据  type 字段进行 解析*/
	@FieldSettings
	public String extend;
	@FieldSettings
	public String target;
	@FieldOption(enabled=false)
	public String uuid;
	
	/**
	 * Looks up by uuid, the same value stored in PushMessageEntity.uuid.
	 */
	public static PushSystemInfo getPushSystemInfo(String uuid) {
		return AppComponents.dataManager.findById(PushSystemInfo.class, uuid);
	}
	public static void clearPushSystem() {
		// A null selection with null arguments removes every record.
		AppComponents.dataManager.deleteWhere(PushSystemInfo.class, null, null);
	}
	public static void clearOffLineNotify() {
		AppComponents.dataManager.deleteWhere(PushSystemInfo.class, "d_type=?", new String[]{OFF_LINE_NOTIFY});
	}
	@Override
	public int getViewId() {
		// Only d_type text gets the plain layout; any other value, null included, gets the image
		// layout.
		return INFO_TYPE_TEXT.equals(d_type)?R.layout.item_system_msg:R.layout.item_system_msg_image;
	}

}
