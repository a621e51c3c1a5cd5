/*
 * SQLite store for the location code, opened as database "CmccLocationDBForPlugIn" at version 3.
 * It holds three tables: position fixes keyed by LAC, CELLID, SID and TIME; collected Wi-Fi scan
 * records; and device-info log rows. getInstance opens the writable connection into a static field
 * that every query and write uses, so it must run before any other method. Most writes lock on the
 * class. Each table is capped (100 fixes, 500 scan records, 10000 log rows) by deleting rows whose
 * TIME appears in a LIMIT subquery. Model getters map to columns by fixed pairs, for example
 * PositionFix.getFixType to LAC.
 */
package com.cmcc.api.fpp.locate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcc.api.fpp.model.DeviceInfo;
import com.cmcc.api.fpp.model.PositionFix;
import com.cmcc.api.fpp.model.WifiScanResult;

import java.util.ArrayList;

public class LogStore extends SQLiteOpenHelper {
	private static LogStore instance = null;
	/**
	 * This is shared by every static method. onCreate and onUpgrade assign it too, because
	 * createTables works through this field rather than a parameter.
	 */
	private static SQLiteDatabase database = null;

	private String tag = "DBHandler";
	/**
	 * These are cached row counts, where 0 means not yet counted. The getters therefore re-query
	 * whenever a count is 0, which also happens when a table is truly empty.
	 */
	private int collectionCount = 0;
	private int logCount = 0;

	private LogStore(Context context) {
		super(context, "CmccLocationDBForPlugIn", null, 3);
	}

	public static LogStore getInstance(Context context) {
		// A new helper and a new connection are made whenever either static field is null, for
		// example after closeDatabase clears instance. getWritableDatabase may run onCreate or
		// onUpgrade, which set database before this line replaces it with the same connection.
		if (instance == null || database == null)
			synchronized (LogStore.class) {
				instance = new LogStore(context);
				database = instance.getWritableDatabase();
			}
		return instance;
	}

	/**
	 * Reads up to 40 log rows in table order and maps each column back to the DeviceInfo setter
	 * paired with it in saveLocationLog, so TIME becomes osVersion. It returns null only when the
	 * cursor is null; an empty table gives an empty list.
	 */
	public static ArrayList loadLocationLogs() {
		ArrayList deviceInfos = null;
		Cursor cursor = database.rawQuery("SELECT * FROM PLUGIN_LOCATION_LOG "
				+ "LIMIT ?", new String[] { String.valueOf(40) });
		if (cursor != null) {
			deviceInfos = new ArrayList();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setManufacturer(cursor.getString(cursor
						.getColumnIndex("SPID")));
				deviceInfo.setModel(cursor.getString(cursor
						.getColumnIndex("SERVICEID")));
				deviceInfo.setBrand(cursor.getString(cursor
						.getColumnIndex("SOURCE")));
				deviceInfo.setOsVersion(cursor.getString(cursor
						.getColumnIndex("TIME")));
				deviceInfo.setProduct(cursor.getString(cursor
						.getColumnIndex("IMEI")));
				deviceInfo.setDevice(cursor.getString(cursor
						.getColumnIndex("IMSI")));
				deviceInfo.setHardware(cursor.getString(cursor
						.getColumnIndex("USERAGENT")));
				deviceInfo.setBoard(cursor.getString(cursor
						.getColumnIndex("POSCACHE")));
				deviceInfo.setBootloader(cursor.getString(cursor
						.getColumnIndex("ERRCODE")));
				deviceInfo.setFingerprint(cursor.getString(cursor
						.getColumnIndex("LOCEXCEPTION")));
				deviceInfo.setSerial(cursor.getString(cursor
						.getColumnIndex("VERSION")));
				deviceInfos.add(deviceInfo);
				cursor.moveToNext();
			}
			cursor.close();
		}

		return deviceInfos;
	}

	/**
	 * Scans the whole history table instead of using a WHERE clause. A row matches when LAC equals
	 * getFixType, CELLID equals getSequence and SID equals getStatus. Returns false if no
	 * connection was ever opened.
	 */
	public static boolean containsLocation(PositionFix posData) {
		boolean result = false;

		if (database == null)
			return result;
		Cursor cursor = database.query("PLUGIN_LOCATION_HISTORY_T", null, null,
				null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getInt(cursor.getColumnIndex("LAC")) == posData
						.getFixType()
						&& cursor.getInt(cursor.getColumnIndex("CELLID")) == posData
								.getSequence()
						&& cursor.getInt(cursor.getColumnIndex("SID")) == posData
								.getStatus()) {
					// The cursor is closed before the early return, so the first match stops the
					// scan without leaking it.
					result = true;
					cursor.close();
					return result;
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Uses the same full scan and match rule as containsLocation. It rebuilds a PositionFix from
	 * the first matching row using the reverse of saveLocation's mapping: TIME to address, MNC to
	 * time, MCC to provider and ACCURACY to altitude. Returns null when nothing matches.
	 */
	public static PositionFix findLocation(PositionFix location) {
		PositionFix result = null;
		Cursor cursor = database.query("PLUGIN_LOCATION_HISTORY_T", null, null,
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (cursor.getInt(cursor.getColumnIndex("LAC")) == location
						.getFixType()
						&& cursor.getInt(cursor.getColumnIndex("CELLID")) == location
								.getSequence()
						&& cursor.getInt(cursor.getColumnIndex("SID")) == location
								.getStatus()) {
					result = new PositionFix();
					result.setFixType(cursor.getInt(cursor
							.getColumnIndex("LAC")));
					result.setSequence(cursor.getInt(cursor
							.getColumnIndex("CELLID")));
					result.setStatus(cursor.getInt(cursor.getColumnIndex("SID")));
					result.setAddress(cursor.getString(cursor
							.getColumnIndex("TIME")));
					result.setTime(cursor.getString(cursor.getColumnIndex("MNC")));
					result.setProvider(cursor.getString(cursor
							.getColumnIndex("MCC")));
					result.setLatitude(cursor.getDouble(cursor
							.getColumnIndex("LATITUDE")));
					result.setLongitude(cursor.getDouble(cursor
							.getColumnIndex("LONGITUDE")));
					result.setAltitude(cursor.getDouble(cursor
							.getColumnIndex("ACCURACY")));
					cursor.close();
					return result;
				}
				cursor.moveToNext();
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Returns up to 40 scan records, highest TIME string first, because the ordering compares
	 * text. Each row maps back into a WifiScanResult by the reverse of saveCollectionData's column
	 * pairing. The result is null only if the cursor is null.
	 */
	public static ArrayList loadCollectionData() {
		ArrayList list = null;
		Cursor cursor = database.rawQuery("SELECT * FROM PLUGIN_COLLECTION_DATA_T "
				+ "ORDER BY TIME DESC LIMIT ?", new String[] { String
				.valueOf(40) });
		if (cursor != null) {
			list = new ArrayList();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WifiScanResult wsr = new WifiScanResult();
				wsr.setFrequency(cursor.getInt(cursor.getColumnIndex("CELLID")));
				wsr.setRssi(cursor.getInt(cursor.getColumnIndex("LAC")));
				wsr.setChannel(cursor.getInt(cursor.getColumnIndex("SID")));
				wsr.setExtra(cursor.getString(cursor.getColumnIndex("NEIGHCELL")));
				wsr.setEncryption(cursor.getString(cursor.getColumnIndex("TIME")));
				wsr.setSecurityType(cursor.getString(cursor
						.getColumnIndex("USERAGENT")));
				wsr.setCarrier(cursor.getString(cursor.getColumnIndex("MNC")));
				wsr.setNetwork(cursor.getString(cursor.getColumnIndex("MCC")));
				wsr.setProvider(cursor.getString(cursor.getColumnIndex("LATITUDE")));
				wsr.setRegion(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
				wsr.setOperator(cursor.getString(cursor.getColumnIndex("IMEI")));
				wsr.setCountry(cursor.getString(cursor.getColumnIndex("IMSI")));
				wsr.setSignalQuality(cursor.getInt(cursor.getColumnIndex("RELEX")));
				wsr.setMac(cursor.getString(cursor.getColumnIndex("WIFI_MAC")));
				wsr.setBssid(cursor.getString(cursor.getColumnIndex("SIGNAL_STRENGTH")));
				wsr.setSsid(cursor.getString(cursor.getColumnIndex("SSID")));
				wsr.setApName(cursor.getString(cursor.getColumnIndex("CAPA")));
				list.add(wsr);
				cursor.moveToNext();
			}
			cursor.close();
		}

		return list;
	}

	/**
	 * Closes the shared connection but leaves the database field pointing at it. Clearing instance
	 * makes the next getInstance open a new connection.
	 */
	public static void closeDatabase() {
		if (database != null && database.isOpen())
			database.close();
		instance = null;
	}

	/**
	 * A fix is dropped if its latitude or longitude is below 0.1, so zero and any negative
	 * coordinate is never stored. If a row already exists for the same CELLID, LAC and SID, it is
	 * deleted before the insert, so each cell keeps one row.
	 */
	public static void saveLocation(PositionFix posData) {
		boolean outOfRange = false;
		if (posData != null) {
			double latitude = posData.getLatitude();
			double longitude = posData.getLongitude();
			outOfRange = latitude < 0.10000000000000001D
					|| longitude < 0.10000000000000001D;
			if (!outOfRange) {
				if (containsLocation(posData)) {
					String deleteSql = "DELETE FROM PLUGIN_LOCATION_HISTORY_T "
							+ "WHERE CELLID = " + posData.getSequence() + " "
							+ "AND LAC = " + posData.getFixType() + " "
							+ "AND SID = " + posData.getStatus();
					synchronized (LogStore.class) {
						database.execSQL(deleteSql);
					}
				}
				ContentValues contentValues = new ContentValues();
				contentValues.put("LAC", posData.getFixType());
				contentValues.put("CELLID", posData.getSequence());
				contentValues.put("SID", posData.getStatus());
				contentValues.put("TIME", posData.getAddress());
				contentValues.put("MCC", posData.getProvider());
				contentValues.put("MNC", posData.getTime());
				contentValues.put("LATITUDE", posData.getLatitude());
				contentValues.put("LONGITUDE", posData.getLongitude());
				contentValues.put("ACCURACY", posData.getAltitude());
				synchronized (LogStore.class) {
					// Counts rows under the same lock as the insert. At 100 or more rows, every
					// row whose TIME equals the one picked by an unordered LIMIT 1 subquery is
					// deleted first. For example, 100 rows with distinct TIME values drop to 99,
					// and the insert brings the table back to 100.
					int count = -1;
					Cursor cursor = database.query("PLUGIN_LOCATION_HISTORY_T",
							new String[] { "COUNT(*)" }, null, null, null, null,
							null);
					if (cursor != null) {
						cursor.moveToFirst();
						count = cursor.getInt(0);
						cursor.close();
					}
					if (count >= 100) {
						database.execSQL("DELETE FROM PLUGIN_LOCATION_HISTORY_T "
								+ "WHERE TIME IN (SELECT TIME FROM PLUGIN_LOCATION_HISTORY_T "
								+ "LIMIT 1)");
					}
					database.insert("PLUGIN_LOCATION_HISTORY_T", null,
							contentValues);
				}
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs from getWritableDatabase when the database file is new. database is set first
		// because createTables reads the static field.
		database = db;
		createTables();
	}

	/**
	 * Any exception, such as a table that already exists, is swallowed, and the remaining CREATE
	 * statements in the block are then skipped. The collection table needs non-null MNC, MCC and
	 * RELEX, so a record without them is not inserted.
	 */
	private static void createTables() {
		try {
			database.execSQL("CREATE TABLE PLUGIN_COLLECTION_DATA_T ("
					+ "LAC INTEGER, "
					+ "CELLID INTEGER, "
					+ "SID INTEGER," + "NEIGHCELL TEXT, " + "TIME TEXT, "
					+ "USERAGENT TEXT," + "MNC TEXT NOT NULL, "
					+ "MCC TEXT NOT NULL, " + "LATITUDE TEXT, "
					+ "LONGITUDE TEXT, " + "ALTITUDE TEXT, "
					+ "ACCURACY TEXT, " + "IMEI TEXT, " + "IMSI TEXT, "
					+ "RELEX TEXT NOT NULL, " + "WIFI_MAC TEXT, "
					+ "SIGNAL_STRENGTH TEXT," + "SSID TEXT, " + "CAPA TEXT,"
					+ "CONSTRAINT pk_col_data PRIMARY KEY(CELLID, LAC, SID, TIME)"
					+ ");");
			database.execSQL("CREATE TABLE PLUGIN_LOCATION_HISTORY_T ("
					+ "LAC INTEGER, "
					+ "CELLID INTEGER, "
					+ "SID INTEGER, " + "TIME TEXT, " + "MCC TEXT, " + "MNC TEXT, "
					+ "LATITUDE REAL, " + "LONGITUDE REAL, " + "ACCURACY REAL, "
					+ "CONSTRAINT pk_pos_data PRIMARY KEY(LAC, CELLID, SID, TIME)"
					+ ");");
			database.execSQL("CREATE TABLE PLUGIN_LOCATION_LOG ("
					+ "SPID TEXT, "
					+ "SERVICEID TEXT, " + "SOURCE TEXT, " + "TIME TEXT, "
					+ "IMEI TEXT, " + "IMSI TEXT, " + "USERAGENT TEXT, "
					+ "POSCACHE TEXT, " + "ERRCODE TEXT, " + "LOCEXCEPTION TEXT, "
					+ "VERSION TEXT " + ");");
		} catch (Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every version change drops and recreates all three tables, so cached fixes, scan records
		// and log rows are all lost.
		database = db;
		db.execSQL("DROP TABLE IF EXISTS PLUGIN_COLLECTION_DATA_T");
		db.execSQL("DROP TABLE IF EXISTS PLUGIN_LOCATION_HISTORY_T");
		db.execSQL("DROP TABLE IF EXISTS PLUGIN_LOCATION_LOG");
		createTables();
	}

	/**
	 * Returns -1 when the query yields no cursor. countLocationLogs follows the same rule for the
	 * log table.
	 */
	private static int countCollectionData() {
        int result = -1;
        Cursor cursor = database.query(
                "PLUGIN_COLLECTION_DATA_T",
                new String[] {
                        "COUNT(*)"
                },

                null, //  return all rows
                null,
                null,
                null,
                null);

        if (cursor != null) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
            cursor.close();
        }

        return result;
    }

    private static int countLocationLogs() {
        int result = -1;
        Cursor cursor = database.query(
                "PLUGIN_LOCATION_LOG",
                new String[] {
                        "COUNT(*)"
                },

                null, //  return all rows
                null,
                null,
                null,
                null);
        if (cursor != null) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
            cursor.close();
        }

        return result;
    }

	/**
	 * Stores one scan record and returns the table's row count after the insert, or -1 for null
	 * input. Above 500 rows it deletes rows for (count - 500) TIME values taken from an unordered
	 * subquery. It then sets collectionCount to 500 without recounting, while still returning the
	 * count from before the trim. For example, 503 rows leads to deleting rows for 3 TIME values
	 * and returning 503.
	 */
	public final int saveCollectionData(WifiScanResult scanResult) {
        int result = -1;
        if(scanResult == null) {
            result = -1;
        }
        else
        {
            ContentValues map = new ContentValues();
            map.put("CELLID", scanResult.getFrequency());
            map.put("LAC", scanResult.getRssi());
            map.put("SID", scanResult.getChannel());
            map.put("NEIGHCELL", scanResult.getExtra());
            map.put("TIME", scanResult.getEncryption());
            map.put("USERAGENT", scanResult.getSecurityType());
            map.put("MNC", scanResult.getCarrier());
            map.put("MCC", scanResult.getNetwork());
            map.put("LATITUDE", scanResult.getProvider());
            map.put("LONGITUDE", scanResult.getRegion());
            map.put("IMEI", scanResult.getOperator());
            map.put("IMSI", scanResult.getCountry());
            map.put("RELEX", scanResult.getSignalQuality());
            map.put("WIFI_MAC", scanResult.getMac());
            map.put("SIGNAL_STRENGTH", scanResult.getBssid());
            map.put("SSID", scanResult.getSsid());
            map.put("CAPA", scanResult.getApName());
            synchronized(LogStore.class)
            {
                database.insert("PLUGIN_COLLECTION_DATA_T", null, map);
                result = countCollectionData();
                if(result > 500)
                {
                    String sql = (new StringBuilder()).append("DELETE FROM PLUGIN_COLLECTION_DATA_T WHERE TIME IN (SELECT TIME FROM PLUGIN_COLLECTION_DATA_T LIMIT ").append(result - 500L).append(")").toString();
                    database.execSQL(sql);
                    collectionCount = 500;
                } else
                {
                    collectionCount = result;
                }
            }
        }

        return result;
    }

    /**
     * Deletes rows matching CELLID, LAC, SID and TIME, with TIME bound as a parameter. It returns
     * the number of non-null records processed, not the rows actually removed, or -1 for a null or
     * empty list. collectionCount drops by that same number.
     */
    public final int deleteCollectionData(ArrayList scanResults)
    {
        int result = 0;
        if(scanResults == null || scanResults.isEmpty())
        {
            result = -1;
        } else
        {
            int size = scanResults.size();
            for(int index = 0; index < size; index++)
            {
                WifiScanResult wsr = (WifiScanResult)scanResults.get(index);
                if(wsr != null)
                {

                    String sql = (new StringBuilder()).append("DELETE FROM PLUGIN_COLLECTION_DATA_T WHERE CELLID = ").append(wsr.getFrequency()).append(" AND LAC = ").append(wsr.getRssi()).append(" AND SID = ").append(wsr.getChannel()).append(" AND TIME = ?").toString();
                    database.execSQL(sql, new Object[] { wsr.getEncryption() });
                    result++;
                }
            }
            collectionCount -= result;
        }
        return result;
    }

	public final void saveLocationLog(DeviceInfo deviceInfo) {
        if(deviceInfo != null)
        {
            ContentValues cv = new ContentValues();
            cv.put("SPID", deviceInfo.getManufacturer());
            cv.put("SERVICEID", deviceInfo.getModel());
            cv.put("SOURCE", deviceInfo.getBrand());
            cv.put("TIME", deviceInfo.getOsVersion());
            cv.put("IMEI", deviceInfo.getProduct());
            cv.put("IMSI", deviceInfo.getDevice());
            cv.put("USERAGENT", deviceInfo.getHardware());
            cv.put("POSCACHE", deviceInfo.getBoard());
            cv.put("ERRCODE", deviceInfo.getBootloader());
            cv.put("LOCEXCEPTION", deviceInfo.getFingerprint());
            cv.put("VERSION", deviceInfo.getSerial());
            synchronized(LogStore.class)
            {
                database.insert("PLUGIN_LOCATION_LOG", null, cv);
                // A logCount of 0 means not yet counted, so the table is counted once; after that
                // the value is incremented per insert.
                if(logCount == 0)
                    logCount = countLocationLogs();
                else
                    logCount++;
            }
            // Above 10000, deletes rows for logCount - 10000 TIME values. This runs outside the
            // lock, and logCount is recounted after the trim.
            if(logCount > 10000)
            {

                String sql = (new StringBuilder()).append("DELETE FROM PLUGIN_LOCATION_LOG WHERE TIME IN (SELECT TIME FROM PLUGIN_LOCATION_LOG LIMIT ").append(logCount - 10000).append(")").toString();
                database.execSQL(sql);
                logCount = countLocationLogs();
            }
        }
    }

    /**
     * Deletes every log row whose TIME equals each record's osVersion. logCount then drops by the
     * full list size, including null entries that the loop skipped.
     */
    public final void deleteLocationLogs(ArrayList deviceInfos)
    {
        if(deviceInfos == null || deviceInfos.isEmpty()) return;
        for(int i = 0; i < deviceInfos.size(); i++)
        {
            DeviceInfo deviceInfo = (DeviceInfo)deviceInfos.get(i);
            if(deviceInfo != null)
            {
                database.execSQL("DELETE FROM PLUGIN_LOCATION_LOG WHERE TIME = ?", new Object[] { deviceInfo.getOsVersion() });
            }
        }

        logCount -= deviceInfos.size();
    }

	/**
	 * Re-queries whenever the cached count is 0, including after deletions have brought
	 * collectionCount down to 0.
	 */
	public final int getCollectionCount() {
		if (collectionCount == 0)
			collectionCount = countCollectionData();
		return collectionCount;
	}

	public final int getLocationLogCount() {
		if (logCount == 0)
			logCount = countLocationLogs();
		return logCount;
	}
}
