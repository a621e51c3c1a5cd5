/*
 * Process-wide entry point to the database. The first getInstance reads
 * assets/simple_config.properties into the static settings, then builds the DbOpenHelper that
 * depends on them and starts a background HandlerThread whose CheckDbHandler closes the database
 * when no newer check message is queued. getDao hands out one proxied DAO per class name, cached
 * in a static table, each proxy bound to that check thread's handler. Static settings read before
 * the first getInstance still hold their defaults.
 */
package com.iflytek.ichang.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

public class SimpleSQLManager{
	
	/*
	 * assets/simple_config.properties属性说明:	 
	 * simple_dbversion=1
	 * simple_dbname=simple_sql.db
	 * simple_dbdir=全路径
	 * simple_search_packages=多个包之间用逗号分隔
	 * simple_log=false(是否打印日志)
	 * 这些属性没有配置的话会忽略
	 * */
	
	public static int dbVersion = 1;
	/**
	 * These statics are defaults; the constructor overwrites each one that appears in the
	 * properties file.
	 */
	public static String dbName = "simple_sql.db";
	/**逗号分隔*/
	public static String searchPackages=null;	
	/**为空时使用系统默认的数据库目录*/
	public static String dbDir = null;
	
	public static boolean logEnabled = false;
	
	private DbOpenHelper dbHelper;
	/**
	 * Always the application context, shared with DbOpenHelper and CheckDbHandler.
	 */
	Context context;
	DbSchemaManager schemaManager;
	
	private HandlerThread dbThread;
	private Handler handler;
	
	private DataChangeListener executor;
	
	
	private SimpleSQLManager(Context context){
		
		// The application context is kept so the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
		
		InputStream stream = null;
		
		try{
			Context ctx = this.context;
			// A missing file or a bad value is caught below and the remaining defaults stay; e.g.
			// a non-numeric simple_dbversion stops before the search packages and log settings are
			// read.
			stream = ctx.getAssets().open("simple_config.properties");
			Properties pps =  new Properties();
			pps.load(stream);
			
			String dbname = pps.getProperty("simple_dbname", null);
			if(dbname!=null){
				dbName = dbname;
			}
			
			String dbdir = pps.getProperty("simple_dbdir", null);
			if(dbdir!=null){
				dbDir = dbdir;
			}
			
			String dbvsion = pps.getProperty("simple_dbversion", null);
			if(dbvsion!=null){
				dbVersion = Integer.valueOf(dbvsion);
			}
			
			String simple_search_packages = pps.getProperty("simple_search_packages", null);
			if(simple_search_packages!=null){
				searchPackages = simple_search_packages;
			}
			
			String log = pps.getProperty("simple_log", null);
			if(log!=null){
				// Any value other than "true", after trimming, turns logging off.
				if("true".equals(log.trim()))
					logEnabled = true;
				else
					logEnabled = false;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stream!=null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		this.schemaManager = new DbSchemaManager();
		// The helper is built only after the properties are loaded because its constructor reads
		// dbName and dbVersion.
		this.dbHelper = new DbOpenHelper(this, this.context);
		
		dbThread = new HandlerThread("check_db_thread-1");
		dbThread.start();
		Looper looper = dbThread.getLooper();
		// The handler runs on the background thread, so closing the database happens off the
		// calling thread.
		handler = new CheckDbHandler(this , looper);
		executor = new SerializedFileSync();
	}
	
	public final DataChangeListener getExecutor() {
		return executor;
	}
	
	/**
	 * May return null when both the configured directory and the default location fail to open.
	 */
	public final SQLiteDatabase getWritableDatabase(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(logEnabled && (db==null || !db.isOpen())){
			System.out.println("打开WritableDatabase失败!");
		}
		return db;
	}
	
	private static SimpleSQLManager instance;
	/**
	 * 获取单例, 首次调用时读取配置并初始化
	 */
	public static SimpleSQLManager getInstance(Context context) {
		// Only the first call's context is used; later calls return the existing instance whatever
		// they pass.
		if (instance == null) {
			synchronized (SimpleSQLManager.class) {
				if (instance == null) {
					instance = new SimpleSQLManager(context);
				}
			}
		}
		return instance;
	}
	
	
	private static Hashtable<String , Object> instanceCache = new Hashtable<String, Object>();
	
	/**
	 * 获取Dao
	 */
	public static SimpleDao getDao(Context context){
		return createDao(context, BaseDao.class);		
	}
	
	@SuppressWarnings({ "hiding", "unchecked" })
	private static <T> T createDao(Context context,Class<?> cls){
		Context app_context = context.getApplicationContext();
		Object _obj = null;
		// A cached DAO is returned for any context, so each class gets one proxy per process.
		if(instanceCache.containsKey(cls.getName())){
			_obj = instanceCache.get(cls.getName());
		}else{
			try {
				// newInstance needs an accessible no-argument constructor; on failure null is
				// returned and nothing is cached, so the next call tries again.
				_obj = cls.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// A class that is not a DatabaseBinder throws and is not cached.
			if(!(_obj instanceof DatabaseBinder)){
				throw new RuntimeException("必须实现:"+DatabaseBinder.class.getName());
			}
			// Each proxy is given the check thread's handler from the singleton, creating the
			// singleton first if needed.
			DatabaseProxy proxy = new DatabaseProxy(app_context,getInstance(app_context).handler);
			_obj = proxy.createProxy(_obj);
			instanceCache.put(cls.getName(), _obj);
		}
		return (T)_obj;
	}
	
	public final void openDatabase() {
		getWritableDatabase();
	}
	
	/**
	 * Closes either the directory-based connection or the default one; a later getWritableDatabase
	 * opens it again.
	 */
	public final void closeDatabase() {
		dbHelper.close();
	}
}
