/*
 * Persists per-app push registration records in an SQLite table named AppInfoTable, reached
 * through an AoeDatabaseHelper built from the constructor's Context. Each public method is
 * synchronized on the instance, opens its own readable or writable database, and closes it in a
 * finally block, so no connection is kept between calls. Rows are created by insertAppInfo or
 * syncAppInfos and are keyed by appid. Token calls set the flag column, and isNeedUpdate reads it
 * back. Push-state calls set pushstate and pushstateflag, and the push-state queries read them
 * back; queryPushStateList returns only the rows whose pushstateflag is FALSE_CODE.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AppConfig;
import com.cmcc.aoe.model2.Flags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppInfoDao {

	/**
	 * Source of every connection this class opens; each method asks it for a database and closes
	 * that database before returning.
	 */
	private AoeDatabaseHelper dbHelper;
	private Context context = null;

	public AppInfoDao(Context context) {
		AoeLog.info("AOEDATABASEMANAGER", "AOEDatabaseManager contruct");
		this.context = context;
		this.dbHelper = new AoeDatabaseHelper(this.context);
	}

	/**
	 * Builds a parameterized query for a single lookup key and picks the key column by table name:
	 * appid for AppInfoTable, DeviceToken for AOIInfoTable. Any other table name returns null. The
	 * caller owns the cursor and must close it.
	 */
	private synchronized Cursor queryTable(SQLiteDatabase db, String table,
			String needFind) {
		Cursor cursor = null;
		AoeLog.debug("AOEDATABASEMANAGER", "query from : " + table);

		if (table == "AppInfoTable") {
			cursor = db.rawQuery("select * from " + table + " where appid=?",
					new String[] { needFind });
		} else if (table == "AOIInfoTable") {
			cursor = db.rawQuery("select * from " + table + " where DeviceToken=?",
					new String[] { needFind });
		}
		return cursor;
	}

	/**
	 * Returns the _ID of the first matching row, or -1 when the query finds no row. Both table
	 * branches read the same _ID column.
	 */
	private synchronized int findIdInTable(SQLiteDatabase db, String table,
			String needFind) {
		int ret = -1;
		AoeLog.info("AOEDATABASEMANAGER", "Find in appinfo_table");
		Cursor cursor = queryTable(db, table, needFind);

		if (cursor != null && cursor.moveToFirst()) {
			if (table == "AppInfoTable") {
				ret = cursor.getInt(cursor.getColumnIndex("_ID"));
			} else if (table == "AOIInfoTable") {
				ret = cursor.getInt(cursor.getColumnIndex("_ID"));
			}
		}
		cursor.close();
		return ret;
	}

	/**
	 * Looks up the row id for an appid. A SQLException is logged and the result stays -1, so
	 * callers cannot tell a database error from a missing row.
	 */
	public final synchronized int getIdByAppId(String appid) {
		int ret = -1;
		SQLiteDatabase db = null;
		try {
			db = this.dbHelper.getReadableDatabase();
			ret = findIdInTable(db, "AppInfoTable", appid);
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		AoeLog.debug("AOEDATABASEMANAGER", "Find from appinfo_table: id = " + ret);
		return ret;
	}

	/**
	 * Returns whatever db.insert returns, which is the new row id, or -1 when SQLite rejects the
	 * row. It returns 0 only when a SQLException is thrown before the insert completes.
	 */
	public final synchronized long insertAppInfo(String appid,
			String packageName, String provideName, String version) {
		SQLiteDatabase db = null;
		long success = 0;
		AoeLog.info("AOEDATABASEMANAGER", "Insert into AppInfo_Table");

		try {
			db = this.dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("appid", appid);
			values.put("packagename", packageName);
			values.put("provider", provideName);
			values.put("version", version);
			// New rows start with no token and flag 0. That makes isNeedUpdate report true for
			// this appid until updateToken or updateTokens sets flag to 1.
			values.put("token", (String) null);
			values.put("flag", 0);
			values.put("pushstate", Flags.TRUE_CODE);
			// pushstateflag FALSE_CODE puts the new row into the result of queryPushStateList.
			values.put("pushstateflag", Flags.FALSE_CODE);
			success = db.insert("AppInfoTable", null, values);
			return success;
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return success;
	}

	/**
	 * Removes every row from AppInfoTable. The delete runs with no transaction.
	 */
	public final synchronized void deleteAll() {
		SQLiteDatabase db = null;
		AoeLog.info("AOEDATABASEMANAGER", "Delete all from appinfo_table");
		try {
			db = this.dbHelper.getWritableDatabase();
			db.delete("AppInfoTable", null, null);
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Deletes by the internal _ID, such as the value from getIdByAppId, not by appid. An id with
	 * no matching row deletes nothing.
	 */
	public final synchronized void deleteById(int id) {
		AoeLog.info("AOEDATABASEMANAGER", "Delete from appinfo_table");
		SQLiteDatabase db = null;
		try {
			db = this.dbHelper.getWritableDatabase();
			db.delete("AppInfoTable",
					"_ID = ?",
					new String[] { Integer.toString(id) });
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Stores a token for one appid and sets flag to 1, which turns isNeedUpdate false for that
	 * appid. An appid with no row changes nothing and raises no error.
	 */
	public final synchronized void updateToken(String AppId, String Token) {
		AoeLog.info("AOEDATABASEMANAGER", "updateAppInfo start ");
		SQLiteDatabase db = null;
		try {
			db = this.dbHelper.getWritableDatabase();
			String sql = "update AppInfoTable set token=?,"
					+ " flag=" + Integer.toString(1)
					+ " where appid= ?";
			AoeLog.debug("AOEDATABASEMANAGER", "sql string : " + sql);
			db.execSQL(sql, new Object[] { Token, AppId });
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Runs all token updates in one transaction, so a SQLException part-way leaves every row
	 * unchanged. A null or empty list returns before any database is opened.
	 */
	public final synchronized void updateTokens(ArrayList appInfos) {
		AoeLog.info("AOEDATABASEMANAGER", "updateAppInfos start");
		SQLiteDatabase db = null;

		if (appInfos == null || appInfos.size() <= 0) {
			return;
		}

		try {
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (int i = 0; i < appInfos.size(); i++) {
				String sql = "update AppInfoTable set token=?,"
						+ " flag="
						+ Integer.toString(1)
						+ " where appid= ?";
				AoeLog.debug("AOEDATABASEMANAGER", "sql string : " + sql);
				// Each AppConfig supplies the token from deviceId and the appid from hostName, the
				// same field mapping that syncAppInfos uses when it inserts.
				db.execSQL(sql, new Object[] {
						((AppConfig) appInfos.get(i)).deviceId,
						((AppConfig) appInfos.get(i)).hostName });
			}
			// The transaction commits only when setTransactionSuccessful is called before
			// endTransaction. If an exception skips this line, endTransaction in the catch block
			// rolls back.
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
			db.endTransaction();
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Maps appid keys to push on/off values and writes them in one transaction. It returns true
	 * when the map is null or empty, false after a SQLException (with everything rolled back), and
	 * otherwise true.
	 */
	public final synchronized boolean updatePushStates(HashMap statesMap) {
		AoeLog.info("AOEDATABASEMANAGER", "updateAppPushState start");
		boolean bSuccess = true;
		SQLiteDatabase db = null;
		
		if (statesMap == null || statesMap.size() <= 0) {
			return bSuccess;
		}

		try {
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();

			Iterator<Map.Entry> iter = statesMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = iter.next();
				Object key = entry.getKey();
				Object val = entry.getValue();

				int pushState = Flags.FALSE_CODE;
				// Only a value whose text is exactly "1" means enabled. For {"a"=1, "b"=0}, a gets
				// TRUE_CODE and b gets FALSE_CODE; "true" or " 1" would also give FALSE_CODE.
				if (val.toString().equals("1")) {
					pushState = Flags.TRUE_CODE;
				}

				// Every written row gets pushstateflag FALSE_CODE, so each updated appid shows up
				// in the next queryPushStateList result.
				int pushStateFlag = Flags.FALSE_CODE;

				String sql = "update AppInfoTable set pushstate="
						+ pushState + ", pushstateflag="
						+ pushStateFlag + " where appid= ?";
				AoeLog.debug("AOEDATABASEMANAGER", "string : " + sql);
				db.execSQL(sql, new Object[] { key.toString() });
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
			db.endTransaction();
			bSuccess = false;
			AoeLog.error("AOEDATABASEMANAGER",
					"Update push state failed, e = " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

		AoeLog.info("AOEDATABASEMANAGER", "updateAppPushState end ret = " + bSuccess);
		return bSuccess;
	}

	/**
	 * Writes the Flags objects back in one transaction and is the reverse of the push-state
	 * queries. label is the appid, count is pushstate and defaultCode is pushstateflag. It returns
	 * true for null or empty input and false after a rolled-back SQLException.
	 */
	public final synchronized boolean updatePushStateList(List states) {
		AoeLog.info("AOEDATABASEMANAGER", "updateAppPushState start");
		boolean bSuccess = true;
		SQLiteDatabase db = null;
		
		if (states == null || states.size() <= 0) {
			return bSuccess;
		}

		try {
			db = this.dbHelper.getWritableDatabase();
			db.beginTransaction();

			for (int i = 0; i < states.size(); i++) {
				// The two integers are joined into the SQL text, and only the appid is bound as a
				// parameter.
				String sql = "update AppInfoTable set pushstate="
						+ ((Flags) states.get(i)).count + ", pushstateflag="
						+ ((Flags) states.get(i)).defaultCode + " where appid= ?";
				AoeLog.debug("AOEDATABASEMANAGER", "string : " + sql);
				db.execSQL(sql, new Object[] { ((Flags) states.get(i)).label });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (SQLException e) {
			e.printStackTrace();
			db.endTransaction();
			bSuccess = false;
			AoeLog.error("AOEDATABASEMANAGER",
					"Update push state failed, e = " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}

		AoeLog.info("AOEDATABASEMANAGER", "updateAppPushState end ret = " + bSuccess);
		return bSuccess;
	}

	/**
	 * Copies one row into a Bundle under the keys appid, packagename, provider, version, token and
	 * PushState. If no row matches or a SQLException is thrown, the Bundle comes back empty or
	 * partly filled, never null.
	 */
	public final synchronized Bundle getAppInfo(String AppId) {
		
		AoeLog.info("AOEDATABASEMANAGER", "Get AppInfo From appinfo_table");
		Bundle appInfo = new Bundle();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.dbHelper.getReadableDatabase();
			cursor = queryTable(db, "AppInfoTable", AppId);
			if (cursor == null || !cursor.moveToFirst()) {
				return appInfo;
			}
			appInfo.putString("appid",
					cursor.getString(cursor.getColumnIndex("appid")));
			appInfo.putString("packagename",
					cursor.getString(cursor.getColumnIndex("packagename")));
			appInfo.putString("provider",
					cursor.getString(cursor.getColumnIndex("provider")));
			appInfo.putString("version",
					cursor.getString(cursor.getColumnIndex("version")));
			appInfo.putString("token", cursor
					.getString(cursor.getColumnIndex("token")));
			appInfo.putInt("PushState",
					cursor.getInt(cursor.getColumnIndex("pushstate")));
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return appInfo;
	}

	public final synchronized List queryAppIds() {
		AoeLog.info("AOEDATABASEMANAGER", "Get AppIDs From appinfo_table");
		// The database is opened before the try block, so a failure to open is not caught here and
		// propagates to the caller.
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		List<AppConfig> appInfos = new ArrayList<AppConfig>();
		Cursor cursor = null;
		try {
			cursor = db.query("AppInfoTable", null, null, null,
					null, null, null);

			// Builds one AppConfig per row, reusing its fields as hostName = appid and ipAddress =
			// packagename. An empty table gives an empty list.
			while (cursor.moveToNext()) {
				AppConfig appInfo = new AppConfig();
				appInfo.hostName = cursor.getString(cursor
						.getColumnIndex("appid"));
				appInfo.ipAddress = cursor.getString(cursor
						.getColumnIndex("packagename"));
				appInfos.add(appInfo);
			}
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return appInfos;
	}

	/**
	 * Replaces only the packagename column of the row with this appid. The token, flag and
	 * push-state columns are left as they are.
	 */
	public final synchronized void updatePackageName(String appId,
			String packageName) {
		AoeLog.info("AOEDATABASEMANAGER", "Update package name ");
		SQLiteDatabase db = null;
		try {
			db = this.dbHelper.getWritableDatabase();
			String sql = "update AppInfoTable set packagename=?"
					+ " where appid= ?";
			AoeLog.debug("AOEDATABASEMANAGER", "string : " + sql);
			db.execSQL(sql, new Object[] { packageName, appId });
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Applies a batch of changes in one transaction: an entry with sslEnabled set deletes rows by
	 * appid, and any other entry inserts a row. It returns true when the list is null or empty,
	 * and false after a SQLException, which rolls the whole batch back.
	 */
	public final synchronized boolean syncAppInfos(ArrayList appInfos) {
		SQLiteDatabase db = null;
		boolean bSuccess = true;
		AoeLog.info("AOEDATABASEMANAGER", "syncAppInfo start");

		try {
			if (appInfos != null && appInfos.size() > 0) {
				db = this.dbHelper.getWritableDatabase();
				db.beginTransaction();

				long row = 0;

				for (int i = 0; i < appInfos.size(); i++) {
					AppConfig appInfo = (AppConfig) appInfos.get(i);
					// Entries are applied in list order. A delete followed by an insert for the
					// same appid therefore replaces the row, while the reverse order leaves no
					// row.
					if (appInfo.sslEnabled) {
						// delete
						row += db.delete("AppInfoTable",
								"appid = ?", new String[] { appInfo.hostName });
					} else {
						// insert
						ContentValues values = new ContentValues();
						// The AppConfig fields stand for the columns: hostName is appid, ipAddress
						// is packagename, token is provider, sessionId is version, deviceId is
						// token and retryCount is flag.
						values.put("appid", appInfo.hostName);
						values.put("packagename", appInfo.ipAddress);
						values.put("provider", appInfo.token);
						values.put("version", appInfo.sessionId);
						values.put("token", appInfo.deviceId);
						values.put("flag", appInfo.retryCount);

						// add push state
						values.put("pushstate", Flags.TRUE_CODE);
						// Unlike insertAppInfo, rows inserted here get pushstateflag TRUE_CODE, so
						// they stay out of queryPushStateList until updatePushStates marks them.
						values.put("pushstateflag", Flags.TRUE_CODE);
						// row adds up delete counts and insert return values, so it is used only
						// in the log line below.
						row += db.insert("AppInfoTable", null, values);
					}
				}

				db.setTransactionSuccessful();
				db.endTransaction();

				AoeLog.info("AOEDATABASEMANAGER", "syncAppInfo row = " + row);
			}
		} catch (SQLException e) {
			bSuccess = false;
			e.printStackTrace();
			db.endTransaction();
			AoeLog.error("AOEDATABASEMANAGER",
					"Query push state failed, e = " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		AoeLog.info("AOEDATABASEMANAGER", "syncAppInfo end");
		return bSuccess;
	}

	/**
	 * Returns the rows whose pushstateflag equals FALSE_CODE as Flags objects, with label = appid,
	 * count = pushstate and defaultCode = pushstateflag. It returns an empty list when no rows
	 * match or on a SQLException.
	 */
	public final synchronized ArrayList queryPushStateList() {
		SQLiteDatabase db = null;
		AoeLog.info("AOEDATABASEMANAGER", "queryAppPushStateList start");

		ArrayList<Flags> stateList = new ArrayList<Flags>();

		Cursor cursor = null;
		try {
			db = this.dbHelper.getReadableDatabase();
			String sql = "select appid, pushstate, pushstateflag from AppInfoTable"
					+ " where pushstateflag = " + Flags.FALSE_CODE;

			cursor = db.rawQuery(sql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Flags pushFlag = new Flags();
					pushFlag.label = cursor.getString(cursor
							.getColumnIndex("appid"));
					pushFlag.count = cursor.getInt(cursor
							.getColumnIndex("pushstate"));
					pushFlag.defaultCode = cursor.getInt(cursor
							.getColumnIndex("pushstateflag"));
					stateList.add(pushFlag);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			AoeLog.error("AOEDATABASEMANAGER",
					"Query push state failed, e = " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		AoeLog.info("AOEDATABASEMANAGER", "queryAppPushStateList end, statelist size = "
				+ stateList.size());
		return stateList;
	}

	/**
	 * Returns true only when a row exists for appid and its flag column is 0. It returns false for
	 * a missing row, for flag 1 after a token update, or on a SQLException.
	 */
	public final synchronized boolean isNeedUpdate(String appid) {
		AoeLog.info("AOEDATABASEMANAGER", "isNeedUpdate start");
		SQLiteDatabase db = null;
		boolean ret = false;
		Cursor cursor = null;
		try {
			db = this.dbHelper.getReadableDatabase();
			cursor = queryTable(db, "AppInfoTable", appid);
			if (cursor.moveToFirst()) {
				ret = cursor.getInt(cursor
						.getColumnIndex("flag")) == 0;
			}
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		AoeLog.debug("AOEDATABASEMANAGER", "isNeedUpdate =" + ret);
		return ret;
	}

	/**
	 * Returns "" when no row matches or a query fails. A stored SQL NULL packagename comes back as
	 * null from getString.
	 */
	public final synchronized String getPackageName(String appid) {
		AoeLog.info("AOEDATABASEMANAGER", "GetPackageName start");
		String pkgName = "";
		AoeLog.info("AOEDATABASEMANAGER", "Appid: " + appid);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.dbHelper.getReadableDatabase();
			cursor = queryTable(db, "AppInfoTable", appid);
			if (cursor != null && cursor.moveToFirst()) {
				pkgName = cursor.getString(cursor
						.getColumnIndex("packagename"));
			}
		} catch (SQLException e) {
			AoeLog.error("AOEDATABASEMANAGER", e.toString());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		AoeLog.debug("AOEDATABASEMANAGER", "PackageName = " + pkgName);
		return pkgName;
	}

	/**
	 * Same mapping as queryPushStateList, with no filter on pushstateflag, so it returns every row
	 * in the table.
	 */
	public final synchronized ArrayList queryAllPushStates() {
		SQLiteDatabase db = null;
		ArrayList<Flags> stateList = new ArrayList<Flags>();
		AoeLog.info("AOEDATABASEMANAGER", "queryAllAppPushStateList start");

		Cursor cursor = null;
		try {
			db = this.dbHelper.getReadableDatabase();

			String sql = "select appid, pushstate, pushstateflag from AppInfoTable";
			cursor = db.rawQuery(sql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Flags pushFlag = new Flags();
					pushFlag.label = cursor.getString(cursor
							.getColumnIndex("appid"));
					pushFlag.count = cursor.getInt(cursor
							.getColumnIndex("pushstate"));
					pushFlag.defaultCode = cursor.getInt(cursor
							.getColumnIndex("pushstateflag"));
					stateList.add(pushFlag);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			AoeLog.error("AOEDATABASEMANAGER",
					"Query push state failed, e = " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		AoeLog.info("AOEDATABASEMANAGER", "queryAllAppPushStateList end"
				+ ", stateList size = " + stateList.size());
		return stateList;
	}

	/**
	 * Returns null when no row matches. A found row also carries packagename in value, which the
	 * list queries leave unset.
	 */
	public final synchronized Flags queryPushState(String appid) {
		AoeLog.info("AOEDATABASEMANAGER", "queryAppPushState start, appid = "
				+ appid);
		SQLiteDatabase db = null;
		Flags flag = null;
		Cursor cursor = null;
		try {
			db = this.dbHelper.getReadableDatabase();
			String sql = "select appid, packagename, pushstate, pushstateflag from AppInfoTable"
					+ " where appid = ?";
			// String.valueOf turns a null appid into the text "null" before it is bound.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(appid) });

			if (cursor != null && cursor.moveToFirst()) {
				flag = new Flags();
				flag.label = cursor.getString(cursor
						.getColumnIndex("appid"));
				flag.count = cursor.getInt(cursor
						.getColumnIndex("pushstate"));
				flag.defaultCode = cursor.getInt(cursor
						.getColumnIndex("pushstateflag"));
				flag.value = cursor.getString(cursor
						.getColumnIndex("packagename"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			AoeLog.error("AOEDATABASEMANAGER",
					"Query push state failed, e = " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		AoeLog.info("AOEDATABASEMANAGER", "queryAppPushState end");
		return flag;
	}

	/**
	 * Returns "" when no row exists. A row created by insertAppInfo still has a NULL token until
	 * updateToken runs, and that row yields null here.
	 */
	public final synchronized String getToken(String appid) {
		AoeLog.info("AOEDATABASEMANAGER", "Get token start, appid = " + appid);
		SQLiteDatabase db = null;
		String token = "";
		Cursor cursor = null;
		try {
			db = this.dbHelper.getReadableDatabase();
			String sql = "select token from AppInfoTable where appid = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(appid) });
			if (cursor != null && cursor.moveToFirst()) {
				token = cursor.getString(cursor
						.getColumnIndex("token"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			AoeLog.error("AOEDATABASEMANAGER",
					"Get token failed, e = " + e.toString());
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		AoeLog.debug("AOEDATABASEMANAGER", "Get token end, token = " + token);
		return token;
	}
}
