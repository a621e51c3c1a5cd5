package com.iflytek.ichang.db.orm;

import android.database.sqlite.SQLiteDatabase;

/**
 * <p>数据库绑定接口 </p>
 */
public interface DatabaseBinder {
	
	/**
	 * <p>主要用于赋值给实体的SQLiteDatabase db属性</p>
	 * @param db
	 */
	public void onOpen(SQLiteDatabase db);
}
