/*
 * Creates and versions the local SQLite database that holds two tables. One table keeps app
 * registrations (app id, package, provider, token, push-state flags). The other keeps server
 * connection details (address, plain and SSL ports, device token, IMSI). Android's open helper
 * calls onCreate on the first open and onUpgrade when the version passed to super rises.
 */
package com.cmcc.aoe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcc.aoe.log.AoeLog;

/**
 * AOE APP数据库相关表.
 */
public final class AoeDatabaseHelper extends SQLiteOpenHelper
{
	public AoeDatabaseHelper(final Context context)
	{
		// Schema version 1; raising it makes onUpgrade drop both tables and recreate them, which
		// discards every stored row.
		super(context, "AoeAppInfo.db", null, 1);
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db)
	{
		AoeLog.debug("AOEDATABASEMANAGER", " AOEDatabaseHelper create ");
		String strSql = "CREATE TABLE AppInfoTable (_ID INTEGER primary key "
		        + "autoincrement,appid TEXT,packagename TEXT,provider TEXT,"
		        + "version INTEGER,token TEXT,flag INTEGER, pushstate INTEGER, pushstateflag INTEGER );";
		db.execSQL(strSql);
		strSql = "CREATE TABLE AOIInfoTable (_ID INTEGER primary key "
		        + "autoincrement,AOIAddress TEXT,AOIPort INTEGER,SSLPort INTEGER,"
		        + "DeviceToken TEXT,IMSI TEXT,AOPVersion TEXT);";
		db.execSQL(strSql);
		AoeLog.debug("AOEDATABASEMANAGER", " AOEDatabaseHelperr.onCreate end ");
	}
	
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + "AppInfoTable");
		db.execSQL("DROP TABLE IF EXISTS " + "AOIInfoTable");
		onCreate(db);
	}
}
