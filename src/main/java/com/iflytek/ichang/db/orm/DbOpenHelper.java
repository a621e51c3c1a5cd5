/*
 * Opens the app's SQLite database and keeps its schema in step with the annotated entity classes.
 * openDatabase first tries a file named dbName inside the static SimpleSQLManager.dbDir, caches
 * that connection in database, and runs DbSchemaManager through onCreate or onUpgrade when the
 * stored version differs from dbVersion. getReadableDatabase and getWritableDatabase use that path
 * first and fall back to the SQLiteOpenHelper default location only when it returns null. close
 * shuts whichever of the two connections is in use.
 */
package com.iflytek.ichang.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.SDCardManager;
import com.iflytek.ttk.chang.StoragePaths;

import java.io.File;

public final class DbOpenHelper extends SQLiteOpenHelper {
	final SimpleSQLManager manager;

	public DbOpenHelper(SimpleSQLManager manager,Context context) {
		// The name and version are read from SimpleSQLManager's statics at construction, so the
		// properties must be loaded before this helper is built.
		super(context, SimpleSQLManager.dbName, null, SimpleSQLManager.dbVersion);		
		this.manager = manager;
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if(SimpleSQLManager.logEnabled){
			LogUtils.printLine("数据库打开:" + db.getPath());
		}
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Create and upgrade run the same scan: tables use "if not exists", and existing tables
		// are widened or rebuilt by DbSchemaManager, so an upgrade is a re-run.
		DbSchemaManager.createTables(manager.context, SimpleSQLManager.searchPackages, db);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DbSchemaManager.createTables(manager.context, SimpleSQLManager.searchPackages, db);
	}			
	
	@Override
	public final synchronized void close(){
		if(SimpleSQLManager.logEnabled){
			LogUtils.printLine("关闭数据库!");
		}
		try{
			// A connection from openDatabase is closed and forgotten here without calling the
			// superclass; otherwise the superclass closes the connection it opened itself.
			if(database!=null){
				if(database==null || !database.isOpen())
					return;
				database.close();
				database = null;				
			}else{
				super.close();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private SQLiteDatabase database = null;
	
	@Override
	public final SQLiteDatabase getReadableDatabase() {
		// A null from openDatabase means dbDir is empty or the file could not be opened, so the
		// superclass opens the database in its default location.
		SQLiteDatabase db = openDatabase();
		if (db == null) {// 如果失败打开数据库 
			try {
				db = super.getReadableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				db = null;
			}
		}
		return db;
	}
	
	@Override
	public final SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = openDatabase();
		if (db == null) {// 如果失败打开数据库 
			try {
				db = super.getWritableDatabase();
			} catch (Exception e) {
				// dbDir is a static, so after this failure every later openDatabase call in the
				// process also uses the cache directory.
				e.printStackTrace();
				//打开失败时改用缓存目录
				SimpleSQLManager.dbDir = StoragePaths.getCacheDir();
				//再尝试打开数据库
				db = openDatabase();
				if(db==null){
					db = null;
				}
			}
		}
		
		return db;
	}
	
	private synchronized SQLiteDatabase openDatabase(){
		
		SQLiteDatabase _sqliteDatabase = null;
		
		// A cached connection is reused only while it is open and writable; a read-only one falls
		// through and is replaced by a newly opened connection.
		if(database!=null){
			if(!database.isOpen()){
				database = null;
			}else{
				if(!database.isReadOnly())
					return database;
			}				
		}	
	
		if(EmptyUtils.isNotEmpty(SimpleSQLManager.dbDir)){
			File dbPath = new File(SimpleSQLManager.dbDir);
			if(!dbPath.isDirectory()){//如果数据库文件夹不存在
				dbPath.mkdirs();
			}			
			if(SimpleSQLManager.logEnabled && !SDCardManager.isMounted()){
				System.out.println("没有插入sdcard卡");
			}
			try{
				File file = new File(	
					dbPath.getPath() + "/" + SimpleSQLManager.dbName);
				if (!file.exists()) {
					file.createNewFile();
				}
				if(file.exists()){
					_sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);
					
					// A new file reports version 0 and gets onCreate; e.g. stored 1 with dbVersion
					// 2 runs onUpgrade and then stamps 2, all in one transaction.
					int version = _sqliteDatabase.getVersion();
					if (version != SimpleSQLManager.dbVersion) {
						_sqliteDatabase.beginTransaction();
						try {
							if (version == 0) {// 如果版本号等于零，执行创表操作
								this.onCreate(_sqliteDatabase);
							} else {
								this.onUpgrade(_sqliteDatabase, version,
										SimpleSQLManager.dbVersion);
							}
							_sqliteDatabase.setVersion(SimpleSQLManager.dbVersion);
							_sqliteDatabase.setTransactionSuccessful();
						} finally {
							// If the scan throws, the transaction ends unsuccessful, the stored
							// version stays old and database is not cached, but the opened
							// connection is still returned.
							_sqliteDatabase.endTransaction();
						}
					}
					
					// onOpen is called by hand because this path does not go through
					// SQLiteOpenHelper's own opening code.
					this.onOpen(_sqliteDatabase);
					database = _sqliteDatabase;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}			
		}
		return _sqliteDatabase;
	}
}
