/*
 * Keeps a local SQLite file of singers, answers queries by artist type, and replaces the file with
 * a newer one fetched from the server. checkOffLineDbFile picks a singer*.db file in the offline
 * directory, or copies the bundled asset there. It takes the version string from the digits in
 * that name and opens or replaces the helper to match. requestCheckArtistDbVersion compares the
 * server's version with that string and, when they differ, starts or resumes a download with this
 * object as its listener. onSuccess checks the MD5, copies the file into place, deletes the old
 * file and opens a new helper, so later queries read the new data.
 */
package com.iflytek.ichang.domain.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ArtistResource;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.manager.DownloadConfig;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.Md5Util;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton: the constructor runs the file check on a background task, and getReadableDatabase
 * runs the check again before each query, so queries do not depend on that task having finished.
 */
public class SingerDatabaseManager implements DownloadListener 
{	
	/**
	 * Values matched against the artistType column by the three public getters.
	 */
	public static final String ARTIST_TYPE_MALE = "boy";
	public static final String ARTIST_TYPE_FEMALE = "girl";
	public static final String ARTIST_TYPE_GROUP = "group";

	final static String TAG = SingerDatabaseManager.class.getSimpleName();
	
	/** 数据库版本号 */
	private static final int mDatabaseVersion = 1;
	/**
	 * Digits cut from the current file name; it is compared with the server's version as a plain
	 * string, so any difference triggers a download.
	 */
	static String mDatabaseVersionStr;
	
	/** 内置的数据库文件名 */
	private static final String ASSERTS_SINGER_DB_FILE_NAME = "singer201601251706.db";
	/**
	 * Name of the file in use, always joined directly to OFFLINE_DB_DIR with no separator added,
	 * so that path has to end with one.
	 */
	private static String mDatabaseName = ASSERTS_SINGER_DB_FILE_NAME;
	
	private static final String OFFLINE_DB_DIR = CachePaths.databaseDir;
	
	/**
	 * Null while no database file exists on disk; it is rebuilt whenever the chosen file name
	 * changes.
	 */
	private InnerDatabaseOpenHelper mDatabaseHelper;
	private static SingerDatabaseManager mInstance = null;
	/**
	 * Set when a download of a newer file starts and cleared in onFinish, so
	 * stopNewVersionDbFileDownload acts only while a download is pending.
	 */
	DownloadConfig mOnLineDbFileDownloadRequest;
	/**
	 * Result of the last successful version check; onSuccess reads its version and md5CheckSum.
	 */
	ArtistResource mOnLineVersionInfo;
	/**
	 * Column positions read once from the first row of a query and reused; it is cleared together
	 * with the old file, because a new file may lay out its columns differently.
	 */
	private Map<String, Integer> mColumnIndex = new HashMap<String, Integer>();
	
	private SingerDatabaseManager ()
	{
		// Runs the check off the calling thread, because it may copy the asset file.
		new IChangAsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params) {
				checkOffLineDbFile();
				return null;
			}
		}.execute();
	}
	
	private static void refreshVersionString(String databaseFileName)
	{
		// The pair from findDigitRange is used as substring bounds, start inclusive and end
		// exclusive: if it returned {6, 9} for "singer123.db", the version would be "123".
		int[] digits = StringUtils.findDigitRange(databaseFileName);	
		mDatabaseVersionStr = databaseFileName.substring(digits[0], digits[1]);
	}
	
	public static synchronized SingerDatabaseManager getInstance()
	{
		// Synchronized lazy creation gives one instance even when several threads call this first.
		if (null == mInstance)
		{
			mInstance = new SingerDatabaseManager();
		}
		
		return mInstance;
	}
	
	/**
	 * 检查数据库更新
	 */
	public void requestCheckArtistDbVersion()
	{
		HttpRequest request = new HttpRequest(ApiUrls.getVersionableResourceApi);
		request.put("type", "artist");

		ApiClient.sendRequest(IchangApplication.getAppContext(), request, new ApiResultListener() 
		{
			@SuppressWarnings("unchecked")
			@Override
			public void result(VolleyError error, HttpResponse response) 
			{
				// Only a successful result is acted on; otherwise the current file stays in use
				// and nothing changes.
				if (response.result.isSuccess())
				{
					mOnLineVersionInfo = response.result.getBody(ArtistResource.class);
					LogUtils.logInfo(TAG, "requestCheckArtistDbVersion ret : " + response.result.body + ", offLine version : " + mDatabaseVersionStr);
					
					if (mOnLineVersionInfo.isValid())
					{
						// A plain string mismatch decides: against a local "4", either "3" or "5"
						// from the server starts a download.
						if (!mOnLineVersionInfo.version.equals(mDatabaseVersionStr))
						{
							DownloadConfig dbDownloadRequest = new DownloadConfig(mOnLineVersionInfo);
							// 检查本地下载，若有其他版本的任务，删除
							List<Download> localDownloads = DownloadManager.getInstance().getDownloads();
							LogUtils.logInfo(TAG, "requestCheckArtistDbVersion local download size : " + EmptyUtils.size(localDownloads));
							if (EmptyUtils.isNotEmpty(localDownloads))
							{
								for (Download download : localDownloads)
								{
									// Every download whose key differs from the new request is
									// deleted along with its file.
									if (!download.getResno().equals(dbDownloadRequest.getKey()))
									{
										LogUtils.logInfo(TAG, "requestCheckArtistDbVersion delete older download task and file : " + download.getResno());
										DownloadManager.getInstance().deleteTask(DownloadManager.getInstance().getDownloadInfo(download.getResno()), true);
									}
								}
							}
							
							mOnLineDbFileDownloadRequest = dbDownloadRequest;
							
							// If the manager already knows this request, for example one that was
							// interrupted, it is resumed; otherwise a new download starts. In both
							// cases this object gets the callbacks.
							if (null != DownloadManager.getInstance().findDownloadInfo(dbDownloadRequest))
							{
								LogUtils.logInfo(TAG, "requestCheckArtistDbVersion force resume download");
								DownloadManager.getInstance().resumeDownload(dbDownloadRequest, SingerDatabaseManager.this);
							}
							else
							{
								LogUtils.logInfo(TAG, "requestCheckArtistDbVersion force start download");
								DownloadManager.getInstance().startDownload(dbDownloadRequest, SingerDatabaseManager.this);
							}
						}
					}
				}
			}
		}, null);
	}
	
	private synchronized SQLiteDatabase getReadableDatabase()
	{
		checkOffLineDbFile();
		// Returns null when the check found no file; callers treat that as "no data".
		return mDatabaseHelper == null ? null : mDatabaseHelper.getReadableDatabase();
	}
	
	/**
	 * Looks in the offline directory first and falls back to the bundled asset. Any exception is
	 * logged rather than thrown.
	 */
	final void checkOffLineDbFile()
	{
		try
		{
			// 优先从本地目录查找
			boolean isLocalFileFound = false;

            File offlineDbDir = new File(OFFLINE_DB_DIR);
            if (offlineDbDir.exists())
            {
            	File[] fileList = offlineDbDir.listFiles();
            	if (EmptyUtils.isNotEmpty(fileList))
            	{
            		for (File file : fileList)
            		{
            			String fileName = file.getName();
            			// Only names shaped like singer*.db count. Such a name with no digits is
            			// deleted, and the first one with digits wins, so the order of the
            			// directory listing decides when several exist.
            			if (fileName.startsWith("singer") && fileName.endsWith(".db"))
            			{
            				int[] digits = StringUtils.findDigitRange(fileName);
            				if (digits[0] >= 0)
            				{
            					isLocalFileFound = true;
            					mDatabaseName = fileName;
            					refreshVersionString(fileName);
            					break;
            				}
            				else
            				{
            					file.delete();
            				}
            			}
            		}
            	}
            }
			
			// 本地下载目录找不到数据库文件，从assets目录拷贝数据库文件
			if (!isLocalFileFound)
			{
				mDatabaseName = ASSERTS_SINGER_DB_FILE_NAME;
				// The copy places the asset in the offline directory, so later checks find it
				// there as a local file.
				FileUtils.copyAsset(IchangApplication.getAppContext(), mDatabaseName, OFFLINE_DB_DIR);
				
				refreshVersionString(mDatabaseName);
			}
			
			// 判断数据库文件是否存在，若不存在则销毁数据库连接对象
			File dbFile = new File(OFFLINE_DB_DIR + mDatabaseName);
			if (dbFile.exists())
			{
				// The existing helper is kept if it already points at this name; otherwise the old
				// connection is closed and a helper for the new name is made.
				if (null != mDatabaseHelper)
				{ 
					String databaseName = mDatabaseHelper.getDatabaseName();
					if (!mDatabaseName.equals(databaseName))
					{
						closeDatabase();
	            		mDatabaseHelper = new InnerDatabaseOpenHelper(IchangApplication.getAppContext(), mDatabaseName, null, mDatabaseVersion);
					}
				}
				else
				{
            		mDatabaseHelper = new InnerDatabaseOpenHelper(IchangApplication.getAppContext(), mDatabaseName, null, mDatabaseVersion);
				}
			}
			else
			{
				// With no file on disk the helper is dropped, so getReadableDatabase returns null
				// and queries return false.
				closeDatabase();
				mDatabaseHelper = null;
			}
			
		}
		catch (Exception e) 
		{
			LogUtils.logError(TAG, "checkOffLineDbFile failed ... \n" + LogUtils.stackTraceToString(e));
		}
	}


	/**
	 * Closes the connection and forgets column positions. With needDelete it also removes the
	 * current file and its SQLite journal, so mDatabaseName must still name the old file when this
	 * is called.
	 */
	private void clearLastVersion(boolean needDelete)
	{
		closeDatabase();
		mColumnIndex.clear();
		
		if (needDelete)
		{
			File dbFile = new File(OFFLINE_DB_DIR + mDatabaseName);
			File dbTempFile = new File(OFFLINE_DB_DIR + mDatabaseName + "-journal");
			if (dbFile.exists()) 	dbFile.delete();
			if (dbTempFile.exists()) dbTempFile.delete();
		}
	}
	
	/**
	 * 关闭已打开的数据库连接对象
	 */
	public void closeDatabase() 
	{
		if (null != mDatabaseHelper)
			mDatabaseHelper.close();
	}

	public void stopNewVersionDbFileDownload()
	{
		if (null != mOnLineDbFileDownloadRequest)
		{
			LogUtils.logInfo(TAG, "stopNewVersionDbFileDownload force stop download");
			DownloadManager.getInstance().stopDownloadInfo(mOnLineDbFileDownloadRequest);
		}
	}
	
	public boolean getAllMaleSingers(List<Singer> singers)
	{
		return getAllSingersByArtistType(singers, ARTIST_TYPE_MALE);
	}
	
	public boolean getAllFeMaleSingers(List<Singer> singers)
	{
		return getAllSingersByArtistType(singers, ARTIST_TYPE_FEMALE);
	}
	
	public boolean getAllGroupSingers(List<Singer> singers)
	{
		return getAllSingersByArtistType(singers, ARTIST_TYPE_GROUP);
	}
	
	/**
	 * Appends the rows of one type to the caller's list. It returns false for a null list, a blank
	 * type, no database or a null cursor, and true otherwise, including when no rows match or an
	 * exception was caught.
	 */
	private synchronized boolean getAllSingersByArtistType(List<Singer> singers, String artistType)
	{
		if (singers == null || StringUtils.isAllWhitespace(artistType))
		{
			return false;
		}
		
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = getReadableDatabase();
			if (db == null)
				return false;
			
			cursor = db.rawQuery("SELECT * FROM artist WHERE artistType=? ", 
					new String[] {artistType});
			
			if (cursor == null)
				return false;

			if (cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					// A column missing from the file has index -1, and the matching Singer field
					// is then left unset.
					if (EmptyUtils.isEmpty(mColumnIndex))
					{
						refreshColumnIndex(cursor);
					}
					
					Singer singer = new Singer();
					
					if (mColumnIndex.get("uuid") >= 0)
						singer.uuid = cursor.getString(mColumnIndex.get("uuid"));
					
					if (mColumnIndex.get("songCount") >= 0)
						singer.songCount = String.valueOf(cursor.getInt(mColumnIndex.get("songCount")));
					
					if (mColumnIndex.get("name") >= 0)
						singer.name = cursor.getString(mColumnIndex.get("name"));
					
					if (mColumnIndex.get("tag") >= 0)
						singer.tag = cursor.getString(mColumnIndex.get("tag"));
					
					if (mColumnIndex.get("firstLetter") >= 0)
						singer.letter = cursor.getString(mColumnIndex.get("firstLetter"));

					if (mColumnIndex.get("artistType") >= 0)
						singer.artistType = cursor.getString(mColumnIndex.get("artistType"));
					
					if (mColumnIndex.get("poster") >= 0)
						singer.poster = cursor.getString(mColumnIndex.get("poster"));

					if (mColumnIndex.get("area") >= 0)
						singer.areaType = cursor.getString(mColumnIndex.get("area"));
					
					if (mColumnIndex.get("tagHot") >= 0)
						singer.isHot = (1 == cursor.getInt(mColumnIndex.get("tagHot")));
					
					singers.add(singer);
				}
			}
		}
		catch (Exception e)
		{
			// A SQLite error is handled as a damaged file: the file and its journal are deleted
			// and the check runs again, which picks another local file or copies the asset again.
			if (e instanceof SQLiteException)
			{
				clearLastVersion(true);
				mDatabaseHelper = null;
				checkOffLineDbFile();
			}
			LogUtils.logError(TAG, "getAllSingersByArtistType failed ... ");
		}
		finally
		{
			if (null != cursor && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		
		return true;
	}
	
	private void refreshColumnIndex(Cursor cursor)
	{
		if (cursor != null && !cursor.isClosed())
		{
			mColumnIndex.put("uuid", cursor.getColumnIndex("uuid"));
			mColumnIndex.put("songCount", cursor.getColumnIndex("songCount"));
			mColumnIndex.put("name", cursor.getColumnIndex("name"));
			mColumnIndex.put("tag", cursor.getColumnIndex("tag"));
			mColumnIndex.put("firstLetter", cursor.getColumnIndex("firstLetter"));
			mColumnIndex.put("artistType", cursor.getColumnIndex("artistType"));
			mColumnIndex.put("poster", cursor.getColumnIndex("poster"));
			mColumnIndex.put("area", cursor.getColumnIndex("area"));
			mColumnIndex.put("tagHot", cursor.getColumnIndex("tagHot"));
		}
	}
	
	@Override
	public void onAdd(DownloadTask task) {
	}

	@Override
	public void onDelete(DownloadTask task) {
	}

	@Override
	public void onStop(DownloadTask task) {
		LogUtils.logInfo(TAG, "onStop ... on version"
		+ ((null == mOnLineVersionInfo) ? "null" : mOnLineVersionInfo.version));
	}

	@Override
	public void onStart(DownloadTask task) {
		LogUtils.logInfo(TAG, "onStart ... on version"
		+ ((null == mOnLineVersionInfo) ? "null" : mOnLineVersionInfo.version));
	}

	@Override
	public void onProgressUpdate(DownloadTask task, Integer... values) {
		LogUtils.logInfo(TAG, "on version" + ((null == mOnLineVersionInfo) ? "null" : mOnLineVersionInfo.version) + "onProgressUpdate ... "
		+ values[0]);
	}

	@Override
	public void onSuccess(DownloadTask task) 
	{
		LogUtils.logInfo(TAG, "onSuccess ... on version"
		+ ((null == mOnLineVersionInfo) ? "null" : mOnLineVersionInfo.version));
		
		// 校验下载的数据库文件是否完好
		if (StringUtils.isNotBlank(task.path))
		{
			LogUtils.logInfo(TAG, "downloaded local db file : " + task.path);
			File localDbFile = new File(task.path);
			if (localDbFile.exists())
			{
				boolean check = false;
				
				try 
				{
					String localDbFileMd5 = Md5Util.md5ofFile(localDbFile);
					check = localDbFileMd5.equalsIgnoreCase(mOnLineVersionInfo.md5CheckSum);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				if (check)
				{
					try 
					{
						// The singer<version>.db pattern lets checkOffLineDbFile recognise the
						// file later and refreshVersionString read back the same version: version
						// "7" gives singer7.db and the version string "7".
						String dbFileName = "singer" + mOnLineVersionInfo.version + ".db";
						
						File offlineDbDir = new File(OFFLINE_DB_DIR);
						// the offline directory not exists, then required to create it firstly
						if (!offlineDbDir.exists())
						{
							if (!offlineDbDir.mkdirs())
								throw new RuntimeException("Failed to create offline db direction.");
						}
						
						File offlineDbFile = new File(OFFLINE_DB_DIR + dbFileName);
						if (offlineDbFile.exists())
						{
							if (!offlineDbFile.delete())
								throw new RuntimeException("Failed to delete offline db file.");
						}
						
						if (!offlineDbFile.createNewFile())
							throw new RuntimeException("Failed to create offline db file.");
						
						if (!FileUtils.copyFile(localDbFile, offlineDbFile))
							throw new RuntimeException("Failed to rename offline db file.");
						
						LogUtils.logInfo(TAG, "Check md5 success ... ");
						LogUtils.logInfo(TAG, "Switch database file ... current version=" + mDatabaseVersionStr);
						// The old file is deleted while mDatabaseName still names it; only after
						// that is the name switched to the new file.
						clearLastVersion(true);
						// 切换系统数据库文件
						mDatabaseName = offlineDbFile.getName();
						refreshVersionString(mDatabaseName);
						mDatabaseHelper = new InnerDatabaseOpenHelper(IchangApplication.getAppContext(), mDatabaseName, null, mDatabaseVersion);
						LogUtils.logInfo(TAG, "Switch database file success ... new version=" + mDatabaseVersionStr);
					} 
					catch (Exception e) 
					{
						LogUtils.logError(TAG, "Rename downloaded db file failed : " + LogUtils.stackTraceToString(e));
					}
				}
				else
				{
					LogUtils.logInfo(TAG, "Check md5 failed ... ");
				}
				localDbFile.delete();
			}
		}
	}

	@Override
	public void onCancelled(DownloadTask task) {
		LogUtils.logInfo(TAG, "onCancelled ... on version"
		+ ((null == mOnLineVersionInfo) ? "null" : mOnLineVersionInfo.version));
	}

	@Override
	public void onWaited(DownloadTask task) {
		LogUtils.logInfo(TAG, "onWaited ... on version"
		+ ((null == mOnLineVersionInfo) ? "null" : mOnLineVersionInfo.version));
	}

	@Override
	public void onError(DownloadTask task, int errorCode) {
		LogUtils.logInfo(TAG, "onError ... on version"
		+ ((null == mOnLineVersionInfo) ? "null" : mOnLineVersionInfo.version));
	}

	@Override
	public void onFinish(DownloadTask task) {
		// Clearing the request here means a later stopNewVersionDbFileDownload does nothing.
		mOnLineDbFileDownloadRequest = null;
		LogUtils.logInfo(TAG, "onFinish ... on version"
		+ ((null == mOnLineVersionInfo) ? "null" : mOnLineVersionInfo.version));
	}

	/**
	 * onCreate and onUpgrade are empty because the schema comes entirely from the prebuilt file,
	 * and every helper is made with the fixed mDatabaseVersion.
	 */
	public class InnerDatabaseOpenHelper extends SQLiteOpenHelper
	{
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public InnerDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler handler)
		{
			super(new OfflineDatabaseContextWrapper(context), name, factory, version, handler);
		}

		public InnerDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
		{
			super(new OfflineDatabaseContextWrapper(context), name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}

	}
}
