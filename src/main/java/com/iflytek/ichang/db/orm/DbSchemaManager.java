/*
 * Builds and adjusts the database tables from classes annotated with TypeName. createTables picks
 * the package prefixes, scanPackage walks every class name in the installed APK and hands each
 * annotated class to createTable, which turns field annotations into an ordered column map, runs a
 * "create table if not exists" and calls verifyTable. verifyTable compares column counts and
 * either adds the missing columns or rebuilds the table by copying into a new one. Only after
 * every table exists does createTriggers add insert and delete triggers for paired references.
 * getColumnType, the Java-to-SQL type mapping, is also public.
 */
package com.iflytek.ichang.db.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.MemberFlag;
import com.iflytek.ichang.annotation.MemberOption;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.utils.EmptyUtils;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class DbSchemaManager {
	
	protected DbSchemaManager(){
	}
	
	
	/**
	 * An empty list scans the app's own package name; otherwise entries are split on commas
	 * without trimming, so "a.b, c.d" scans the prefix " c.d" with its leading space.
	 */
	public static void createTables(Context context,String search_packages,SQLiteDatabase db){
		if(EmptyUtils.isEmpty(search_packages)){
			scanPackage(context , context.getPackageName() , db);
		}else{
			String[] __package = search_packages.split(",");
			if(__package!=null){
				for(String _package:__package){
					scanPackage(context, _package, db);
				}
			}
		}		
	}
	
	/**
	 * Scans every class in the APK whose name starts with packageName. Because this is a plain
	 * prefix match, "com.a" also matches "com.ab". All tables are created before any trigger,
	 * because triggers refer to other tables. One failing class aborts the rest of the scan and
	 * its failure is thrown on to the caller, which then keeps the old database version.
	 */
	private static void scanPackage(Context context, String packageName,SQLiteDatabase db) {
		
		DexFile dex = null;
		try{
			// The class names always come from the installed APK's own dex file, whatever package
			// prefix is being scanned.
			String  sourcePathName = context.getPackageManager().
				getApplicationInfo(context.getPackageName(),0).sourceDir;
			dex = new DexFile(sourcePathName);
			Enumeration<String> entries = dex.entries(); 
			// 归属于该包的类注册列表
			List<Class<?>> clist = new ArrayList<Class<?>>();
			Class<?> class_;
			while (entries.hasMoreElements()) {  
			    String className = (String) entries.nextElement();
			    if(className.startsWith(packageName)){
			    	// Class.forName runs the class's static initializer; a failure there arrives
			    	// as ExceptionInInitializerError and is rethrown unchanged below.
			    	class_ = Class.forName(className);
			    	if(class_.isAnnotationPresent(TypeName.class)){
			    		createTable(class_ ,db);//构建表
			    		clist.add(class_);
			    	}
			    }
			}
			
			//构建触发器
			for(Class<?> _cls:clist){
				createTriggers(_cls, db);
			}
		}catch(ExceptionInInitializerError ex){
			throw ex;
		} catch (Exception e) {
			// Other failures, such as an unsupported field type thrown by getColumnType, are
			// wrapped here and abort the scan; SQL errors inside createTable are only printed and
			// do not reach this point.
			throw new RuntimeException(e);
		}finally{
			// The DexFile is closed on every path, including the rethrows above.
			if(dex!=null){
				try {
					dex.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 构建表
	 * 
	 * @param cls
	 *            需要注册的类
	 * @param db
	 *            数据库实例
	 */
	private static void createTable(Class<?> cls,SQLiteDatabase db) {
		// Only fields declared on the class itself become columns; inherited fields are ignored.
		Field[] farry = cls.getDeclaredFields();
		TableInfo table = new TableInfo();

		//把所有字段加入TableInfo的columns集合中
		TypeName type_ = cls.getAnnotation(TypeName.class);

		if (type_.value().length() != 0) {
			table.tableName = type_.value();
		} else {// 没有使用自定义命名，使用类的真实命名
			table.tableName = cls.getSimpleName();
		}
		// Columns keep the order getDeclaredFields returns, because TableInfo stores them in a
		// LinkedHashMap.
		for (Field f : farry) {
			int fModifiers = f.getModifiers();
			// 排除掉字段的static final transient
			if ((fModifiers & Modifier.STATIC) == Modifier.STATIC
					|| (fModifiers & Modifier.FINAL) == Modifier.FINAL
					|| (fModifiers & Modifier.TRANSIENT) == Modifier.TRANSIENT) {
				continue;
			}
			// FieldOption marks the primary key; e.g. an int field id with enabled true gives "id
			// integer PRIMARY KEY autoincrement".
			if (f.isAnnotationPresent(FieldOption.class)) {// 主键
				FieldOption settings = f.getAnnotation(FieldOption.class);
				String name = settings.name();
				if (name.length() == 0) {// 如果未注明字段的别名，使用字段的真实命名
					name = f.getName();
				}
				String val = String.format("%1$s PRIMARY KEY%2$s",
						getColumnType(cls,f), settings.enabled() ? " autoincrement"
								: "");
				table.columns.put(name, val);
			} else if (f.isAnnotationPresent(FieldSettings.class)) {
				FieldSettings settings = f.getAnnotation(FieldSettings.class);
				String name = settings.name();
				if (name.length() == 0) {
					name = f.getName();
				}
				String val = getColumnType(cls,f);
				// enabled true leaves the column nullable; e.g. a long field with enabled false
				// gives "bigint not null".
				val += settings.enabled() ? "" : " not null";
				// A non-empty description replaces the whole column definition, including its type
				// and the not-null clause.
				if (settings.description().length() == 0) {
					table.columns.put(name, val);
				} else {
					table.columns.put(name, settings.description());
				}
			} else if (f.isAnnotationPresent(MemberFlag.class)) {
				//添加外键
				String value = getColumnType(String.class, f);
				if(f.isAnnotationPresent(MemberOption.class)){					
					MemberFlag flag = f.getAnnotation(MemberFlag.class);
					MemberOption memberOption = f.getAnnotation(MemberOption.class);					
					String name = memberOption.name();
					if(name.length()==0){
						name = f.getName();
					}				
					// With MemberOption the column takes MemberOption's name and is nullable if
					// either annotation is enabled; without it the name comes from
					// MemberFlag.label.
					value += memberOption.enabled() || flag.enabled() ? "" : " not null";
					table.columns.put(name, value);
				}else{
					MemberFlag flag = f.getAnnotation(MemberFlag.class);
					String name = flag.label();
					if(name.length()==0){
						name = f.getName();
					}
					value += flag.enabled() ? "" : " not null";
					table.columns.put(name, value);
				}
			}
		}
		// The statement is kept on the TableInfo so rebuildTable can recreate the table with
		// exactly the same definition.
		table.createSql = buildCreateSql(table.tableName,table.columns);
		try {
			db.execSQL(table.createSql);
			verifyTable(table,db);
		} catch (Exception e) {
			// A failing create or check is printed and skipped, so the scan goes on with the next
			// class and createTriggers still runs for this one.
			e.printStackTrace();
		}
	}
	
	/**
	 * 验证已经存在的表
	 * @param table
	 */
	private static void verifyTable(TableInfo table,SQLiteDatabase db){
		// The query fetches no particular rows; it is used only for the cursor's column names and
		// count.
		Cursor cr = db.query(table.tableName, null,null, null, null,null,null);
		int cindex = cr.getColumnCount();
		List<String> cs = new ArrayList<String>(); 
		for(int i=0;i<cindex;i++){
			cs.add(cr.getColumnName(i));
		}
		cr.close();
		// Only the number of columns is compared; e.g. 5 declared against 4 existing adds the
		// missing column, 3 against 4 rebuilds the table, and equal counts leave it untouched.
		if(cs.size()!=table.columns.size()){//如果发生改变
			if(SimpleSQLManager.logEnabled)
				System.out.println(table.tableName +" 表已经发生了改变!");
			if((table.columns.size()) > cindex ){//如果新增了字段
				addColumns(cs, table, db);
			}else{
				//如果减少了字段
				rebuildTable(cs, table, db);
			}
		}		
	}
	
	/**
	 * 创建表构建
	 * @param tableName
	 * @param cmap
	 * @return
	 */
	private static String buildCreateSql(String tableName , Map<String, String> cmap){
		// E.g. table Song with id "integer PRIMARY KEY autoincrement" and name "text" gives
		// "create table if not exists Song(id integer PRIMARY KEY autoincrement,name text);".
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append(tableName).append("(");
		int indx = 0;
		int s = cmap.size();
		for (Entry<String, String> e : cmap.entrySet()) {
			indx++;
			sb.append(e.getKey());
			sb.append(" ");
			sb.append(e.getValue());
			// The comma goes only between entries, so the last column is not followed by one.
			if (indx < s) {
				sb.append(",");
			}
		}
		sb.append(");");
		if(SimpleSQLManager.logEnabled)
			System.out.println("检查表是否已经创建:"+sb.toString());
		
		return sb.toString();
	}

	/**
	 * Maps a field's Java type to a SQLite column type: String and references give text, boolean,
	 * int, short and byte give integer, long gives bigint, byte arrays give blob, and anything
	 * else throws.
	 */
	public static String getColumnType(Class<?> cls,Field f) {

		String result = "";

		Class<?> mtype = f.getType();
		if (mtype == String.class) {
			return "text";
		}
		if ((mtype == boolean.class || mtype == Boolean.class)
				|| (mtype == int.class || mtype == Integer.class)) {
			return "integer";//BOOL
		}
		if (mtype == int.class) {
			return "integer";
		}
		if (mtype == long.class || mtype == Long.class) {
			return "bigint";
		}
		if (mtype == long.class) {
			return "bigint";
		}
		if (mtype == double.class || mtype == Double.class) {
			return "double";
		}
		if (mtype == float.class || mtype == Float.class) {
			return "float";
		}
		if (mtype == short.class || mtype == Short.class) {
			return "integer";
		}
		if (mtype == byte.class || mtype == Byte.class) {
			return "integer";
		}
		// byte数组
		if (mtype.isArray()) {
			if (byte.class == f.getType().getComponentType()) {
				result = "blob";
			}
			if (Byte.class == f.getType().getComponentType()) {
				result = "blob";
			}		
		}else if(f.isAnnotationPresent(MemberFlag.class)){
			//外键映射索引
			return "text";
		}
		// The message names cls, so for a reference column it names String rather than the entity
		// class.
		if (result.equals("")) {
			throw new RuntimeException(cls.getName() + ":SimpleSQLManager"
					+" 不支持该类型字段:" + mtype.getName());
		}

		return result;
	}
/**
 * 为表结构添加字段
 * @param cs
 * @param table
 * @param db
 */
	private static void addColumns(List<String> cs,
			TableInfo table, SQLiteDatabase db) {
		// ALTER TABLE 表名 add column 列名 数据类型;
		StringBuilder sb = new StringBuilder();
		Map<String , String> columns = table.columns;
		for (String key : columns.keySet()) {
			// Each declared column missing from the table gets its own ALTER statement.
			if (!cs.contains(key)) {
				// 如果不存在相同字段
				sb.delete(0, sb.length());//先清空
				sb.append("ALTER TABLE ");
				sb.append(table.tableName);
				sb.append(" ADD COLUMN ");
				sb.append(key);
				sb.append(" ");
				// SQLite refuses to add a NOT NULL column without a default to an existing table,
				// so that clause is dropped for added columns.
				sb.append(columns.get(key).replace(" not null", ""));
				db.execSQL(sb.toString());
				
				if(SimpleSQLManager.logEnabled)
					System.out.println("addColumn:"+sb.toString());
				
			}
		}
	}
	
	/**
	 * 为表结构减少字段
	 * @param cs
	 * @param table
	 * @param db
	 */
	private static void rebuildTable(List<String> cs,
			TableInfo table, SQLiteDatabase db) {
		// The rename, recreate, copy and drop run in one transaction, so a failure in any step
		// rolls back to the old table.
		db.beginTransaction();
		try {
		// 把旧表命名为临时表
		String temp_table = "_temp_" + table.tableName;
		db.execSQL("ALTER TABLE " + table.tableName + " RENAME TO " + temp_table
				+ ";");
		// 按照新的表构建
		db.execSQL(table.createSql);

		// 转移旧表字段到新表
		StringBuilder sb = new StringBuilder();
		
		sb.append("INSERT INTO ");
		sb.append(table.tableName);
		
		int index = 0;
		
		Map<String, String> columns = table.columns;
		
		// The kept columns are named on both sides of INSERT ... SELECT, so each value lands in
		// the column of the same name whatever order the new table uses.
		StringBuilder names = new StringBuilder();
		// Only columns present in both tables are copied; e.g. old (id,name,extra) and new
		// (id,name) give "INSERT INTO Song (id,name) SELECT id,name FROM _temp_Song;".
		for (String str : cs) {
			if (columns.containsKey(str)) {
				// 逗号只放在保留的字段之间
				if (index > 0) {
					names.append(",");
				}
				names.append(str);
				index += 1;
			}
		}
		sb.append(" (").append(names).append(") SELECT ").append(names);
		sb.append(" FROM ");
		sb.append(temp_table);
		sb.append(";");
		
		if(SimpleSQLManager.logEnabled)
			System.out.println("subtractColumn:"+sb.toString());
		
		db.execSQL(sb.toString());
		// 删除临时表
		db.execSQL("DROP TABLE " + temp_table);
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 创建外键关联触发器
	 * @param cls
	 * @param db
	 */
	private static void createTriggers(Class<?> cls, SQLiteDatabase db) {
		Field[] fields = cls.getDeclaredFields();
		
		TypeName typeName = cls.getAnnotation(TypeName.class);
		
		//当前表名称
		String tableName = null;
		// The table name follows the same rule as createTable so the triggers attach to the table
		// it created.
		if(typeName.value().length() != 0){
			tableName = typeName.value();
		}else{
			tableName = cls.getSimpleName();
		}
		
		for (Field f : fields) {
			int fModifiers = f.getModifiers();
			// 排除掉字段的static final transient
			if (((fModifiers & Modifier.STATIC) == Modifier.STATIC)
					|| ((fModifiers & Modifier.FINAL) == Modifier.FINAL)
					|| ((fModifiers & Modifier.TRANSIENT) == Modifier.TRANSIENT)) {
				continue;
			}
			
			//开始找外键关联字段
			if(f.isAnnotationPresent(MemberFlag.class) 
					&& f.isAnnotationPresent(MemberOption.class)){
				
				MemberFlag memberFlag = f.getAnnotation(MemberFlag.class);
				MemberOption memberOption = f.getAnnotation(MemberOption.class);
				String foreignKey = memberOption.name(); 	//外键字段
				if (foreignKey.length() == 0) {
					foreignKey = f.getName();
				}
				
				// Triggers are made only when MemberFlag is enabled and the referenced type is
				// itself a table class.
				if(memberFlag.enabled() && f.getType().isAnnotationPresent(TypeName.class)){//获取外键对象
						
					TypeName foreignType = f.getType().getAnnotation(TypeName.class);
					String foreignTable = foreignType.value().length() != 0 ? foreignType.value() : f.getType().getSimpleName();
					
					String pkName = EntityMapper.getPrimaryKeyName(f.getType());//外键对象主键名称					
					String ownPkName = EntityMapper.getPrimaryKeyName(cls);//类名主键名称
					
					//字段
					Field[] foreignFields = f.getType().getDeclaredFields();
					String keyName = null;
					// The back-reference is the first public instance MemberFlag field of the
					// referenced class whose type is this class or a supertype of it.
					for(Field foreignField:foreignFields){//找到外键对象字段户对应的外键字段
						int modifiers = foreignField.getModifiers();
						if((modifiers  & Modifier.PUBLIC) == Modifier.PUBLIC
								&& (modifiers & Modifier.STATIC) != Modifier.STATIC
								&& (modifiers & Modifier.FINAL) != Modifier.FINAL
								&& (modifiers & Modifier.TRANSIENT) != Modifier.TRANSIENT
								&& (foreignField.isAnnotationPresent(MemberFlag.class))
								){
							MemberFlag foreignKeyFlag = foreignField.getAnnotation(MemberFlag.class);
							if(foreignField.getType().isAssignableFrom(cls)){
								//找到外键字段
								keyName = foreignKeyFlag.label();
								if(keyName.length()==0){
									keyName = foreignField.getName();
								}
								break;
							}else{
								continue;
							}
						}
					}
					
					//类型隶属于外键对象
					if(keyName == null){
						continue;
					}
					StringBuilder trigger = new StringBuilder();
					// After each insert whose reference value matches a row of the referenced
					// table, that row's back-reference column is set to the new row's primary key;
					// e.g. table Song and column album give the trigger Songalbum_add.
					String insertTriggerName = tableName+foreignKey+"_add";
					// "if not exists" lets this run again without failing when the trigger exists.
					trigger.append("CREATE TRIGGER IF NOT EXISTS ").append(insertTriggerName).append(" AFTER INSERT ON ");
					
					trigger.append(tableName).append(" FOR EACH ROW");
					trigger.append(" WHEN new.").append(foreignKey);//类名主键值 外键值
					trigger.append(" IN ( SELECT ").append(pkName).append(" FROM ").append(foreignTable).append(" )");
					trigger.append("BEGIN UPDATE ");
					trigger.append(foreignTable);
					trigger.append(" SET ").append(keyName).append(" = new.").append(ownPkName);//更新外键值
					trigger.append(" WHERE ").append(pkName).append(" = new.").append(foreignKey).append(";");
					trigger.append(" END;");
					
					db.execSQL(trigger.toString());
					
					trigger.delete(0, trigger.length());
					
					// Deleting a row here also deletes the referenced row in the other table,
					// through the trigger named like Songalbum_del.
					String deleteTriggerName = tableName + foreignKey + "_del";
					trigger.append("CREATE TRIGGER IF NOT EXISTS ").append(deleteTriggerName).append(" AFTER DELETE  ON ");
					
					trigger.append(tableName).append(" FOR EACH ROW");
					trigger.append(" WHEN old.").append(foreignKey);//创建触发器函数
					trigger.append(" IN ( SELECT ").append(pkName).append(" FROM ").append(foreignTable).append(" )");
					trigger.append(" BEGIN DELETE FROM ");
					trigger.append(foreignTable);
					trigger.append(" WHERE ").append(pkName).append(" = old.").append(foreignKey).append(";");
					trigger.append(" END;");
					
					db.execSQL(trigger.toString());
				}
			}
		}
	}

}
