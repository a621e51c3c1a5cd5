/*
 * Maps annotated entity objects to SQLite rows by reflection: EntityMapper supplies table names,
 * key names and column fields, DbSchemaManager supplies each column's SQL type, and
 * toContentValues and readRow convert between fields and columns for six types (integer, bigint,
 * text, float, double and blob). The db field must be set through onOpen before any data call.
 * Insert, update and delete calls notify a DataChangeListener that is taken once from
 * SimpleSQLManager at construction. Fields marked MemberOption hold referenced entities. These are
 * inserted before their owner, and when the field is also marked MemberFlag, the referenced key is
 * stored in the owner's row and loaded back through findById.
 */
package com.iflytek.ichang.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.MemberFlag;
import com.iflytek.ichang.annotation.MemberOption;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BaseDao implements SimpleDao {
	/**
	 * Set by onOpen before each proxied call. The queries and writes use it without a check; only
	 * the transaction helpers guard against null.
	 */
	protected SQLiteDatabase db;

	/**
	 * 监听器
	 */
	private DataChangeListener listener;

	public BaseDao() {
		// Fetched once at construction; every notification below is skipped while it is null.
		listener = SimpleSQLManager.getInstance(IchangApplication.getAppContext())
				.getExecutor();
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		this.db = db;
	}
	
	
	/**
	 * <p>插入对象/列表</p>
	 * @param entity 对象或列表
	 * @return 是否插入成功
	 */
	@Override
	public final synchronized boolean insert(Object entity) {
		boolean inserted = false;
		// A List is inserted element by element in one transaction, and any other object is
		// written as a single row.
		if (entity instanceof List<?>) {
			inserted = insertAll((List<?>) entity);
		} else {
			String tableName = EntityMapper.getTableName(entity.getClass());
			// Plain columns are collected first. putSerializedFields then inserts each referenced
			// entity and adds its key, so referenced rows exist before this row is written.
			ContentValues cv = toContentValues(entity);
			// 添加引用类型的引用键
			putSerializedFields(entity, cv);
			long rowID = db.insert(tableName, null, cv);
			// SQLiteDatabase.insert returns the new row ID, or -1 on failure, so only a successful
			// insert notifies the listener and fills the auto-increment field. The listener runs
			// before setAutoIncrementId, so it still sees the pre-insert id value.
			if (rowID >= 0) {
				if (listener != null) {
					// 通知监听器
					listener.onInsert(entity);
				}
				// 自增主键赋值
				setAutoIncrementId(entity);
			}
			inserted = (rowID >= 0);
		}
		return inserted;
	}

	/**
	 * <p> 当主键值已存在，则修改数据，若不存在则执行插入</p>
	 * 
	 * <p>
	 * 修改数据 依赖数据表主键字段
	 * </p>
	 */
	@Override
	public final synchronized boolean save(Object entity) {
		boolean saved = false;
		String tableName = EntityMapper.getTableName(entity.getClass());
		String pkField = EntityMapper.getPrimaryKeyName(entity.getClass());
		// Without a primary key neither update nor insert is attempted, and save returns false.
		if (pkField != null) {
			Object pkValue = EntityMapper.getPrimaryKeyValue(entity);
			String saveStr;
			// A null key is looked up as an empty string rather than causing a
			// NullPointerException.
			saveStr = pkValue == null ? "" : pkValue.toString();
			// Existence is decided by counting rows with this key. For example, a key of 7 gives
			// the clause key=? with argument "7", and one match sends the entity to update.
			if (countWhere(entity
					.getClass(), pkField + "=?", new String[] { saveStr }) > 0) {
				// 若保存数据存在，则执行修改方法
				saved = update(entity);
			} else {
				// 若保存不存在，执行插入
				ContentValues cv = toContentValues(entity);
				putSerializedFields(entity, cv);
				long rowID = db.insert(tableName, null, cv);
				if (rowID >= 0) {
					// 自增主键赋值
					setAutoIncrementId(entity);
				}
				saved = rowID >= 0;
			}
		}
		return saved;
	}

	/**
	 * <p>插入列表数据</p>
	 * @param list 数据列表数据
	 * @return 插入是否成功
	 */
	private synchronized boolean insertAll(List<?> list) {
		// All rows share one transaction. The first failed insert throws, setTransactionSuccessful
		// is skipped, and endTransaction in finally rolls back every row written so far, so the
		// method returns false. An empty list commits nothing and returns true.
		try {
			db.beginTransaction();
			for (Object entity : list) {
				String tableName = EntityMapper.getTableName(entity.getClass());
				ContentValues cv = toContentValues(entity);
				putSerializedFields(entity, cv);
				// -1 is the failure value of SQLiteDatabase.insert; throwing here is what turns it
				// into a rollback.
				if (db.insert(tableName, null, cv) == -1) {
					throw new Exception("提交" + tableName + "失败");
				}
				if (listener != null) {
					listener.onInsert(entity);
				}
				// The row ID is read right after this element's insert, before the next insert
				// changes last_insert_rowid.
				setAutoIncrementId(entity);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	
	@Override
	public final synchronized boolean update(Object entity) {
		String tableName = EntityMapper.getTableName(entity.getClass());
		String pkField = EntityMapper.getPrimaryKeyName(entity.getClass());
		// update matches rows only by primary key, so an entity type without one cannot be updated
		// here.
		if (pkField == null)
			return false;
		// 将数据转成键值对
		ContentValues cv = toContentValues(entity);
		Map<String, Field> colFields = EntityMapper.getColumnFields(entity
				.getClass());
		long id_ = 0;
		try {
			// If the key name is not in the column map, this throws; the catch leaves id_ at 0, so
			// update returns false.
			colFields.get(pkField).setAccessible(true);
			// The key is turned to text by concatenation, so a key of 42 becomes "42" and a null
			// key becomes "null".
			String pkValue = colFields.get(pkField).get(entity) + "";
			id_ = db.update(tableName, cv, pkField + "=?",
					new String[] { pkValue });
			// db.update returns a count of rows, so zero rows still notifies the listener while
			// update returns false.
			if (id_ != -1 && listener != null) {
				listener.onUpdate(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id_ > 0;
	}
	

	/**
	 * <p>修改数据</p>
	 */
	@Override
	public final synchronized boolean updateWhere(Object entity,
			String whereClause, String[] agues) {
		long id_ = 0;
		String tableName = EntityMapper.getTableName(entity.getClass());
		ContentValues cv = toContentValues(entity);
		try {
			// Every row matching the caller's clause gets the entity's non-null plain columns; the
			// result is true when at least one row changed.
			id_ = db.update(tableName, cv, whereClause, agues);
			if (id_ != -1 && listener != null) {
				listener.onUpdate(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id_ > 0;
	}

	@Override
	public final synchronized boolean updateRecord(Class<?> clazz,
			ContentValues values, String whereClause, String[] agues) {
		long id_ = 0;
		String tableName = EntityMapper.getTableName(clazz);
		try {
			// The listener receives the Class object, not an entity. A listener that only handles
			// entity instances, as SerializedFileSync.onUpdate does, ignores this change.
			id_ = db.update(tableName, values, whereClause, agues);
			if (id_ != -1 && listener != null) {
				listener.onUpdate(clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id_ > 0;
	}

	@Override
	public final synchronized boolean delete(Object entity) {
		// 需要找的数据表名称
		String tableName = EntityMapper.getTableName(entity.getClass());
		// 主键名称
		String pkField = EntityMapper.getPrimaryKeyName(entity.getClass());
		if (pkField == null)
			return false;
		Map<String, Field> colFields = EntityMapper.getColumnFields(entity
				.getClass());
		long id_ = 0;
		try {
			// The key field is made accessible first, so a private key field can be read.
			colFields.get(pkField).setAccessible(true);
			String pkValue = "" + colFields.get(pkField).get(entity); // 取得主键的值
			// db.delete returns the number of rows removed. A key that matches no row gives 0, and
			// delete returns false, yet the listener is still called.
			id_ = db.delete(tableName, pkField + "=?",
					new String[] { pkValue });
			if (id_ != -1 && listener != null) {
				// Passing a null clause and null arguments marks a single-entity delete;
				// SerializedFileSync tells the two forms apart by whether the first argument is a
				// Class.
				listener.onDelete(entity, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id_ > 0;
	}

	@Override
	public final synchronized boolean deleteWhere(Class<?> clazz,
			String whereClause, String[] agues) {
		long id_ = 0;
		String tableName = EntityMapper.getTableName(clazz);
		// The listener is told before the rows are removed. A listener that queries the same
		// clause, as SerializedFileSync does to collect file paths, therefore still finds the
		// rows.
		if (listener != null) {
			listener.onDelete(clazz, whereClause, agues);
		}
		// A null clause deletes every row of the table.
		id_ = db.delete(tableName, whereClause, agues);
		return id_ > 0;
	}

	@Override
	public final boolean tableExists(Class<?> entity) {
		// Asks SQLite's schema table how many tables carry the mapped name; any count above zero
		// means the table exists.
		Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
				new String[] { EntityMapper.getTableName(entity) });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The three helpers follow SQLiteDatabase's protocol: beginTransaction, then commitTransaction
	 * to mark success, then endTransaction, which commits if marked and rolls back otherwise. They
	 * do nothing before onOpen has set db.
	 */
	@Override
	public final void beginTransaction() {
		if (db != null) {
			db.beginTransaction();
		}
	}

	@Override
	public final void endTransaction() {
		if (db != null) {
			db.endTransaction();
		}
	}

	@Override
	public final void commitTransaction() {
		if (db != null) {
			db.setTransactionSuccessful();
		}
	}

	/**
	 * <p> 通过类及主键值 查找数据 </p>
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final <T> T findById(Class<T> clazz, Serializable id) {
		Object entity = null;
		Cursor c = null;
		String tableName = EntityMapper.getTableName(clazz);
		String pkField = EntityMapper.getPrimaryKeyName(clazz);
		if (pkField == null)
			return null;
		try {
			// id.toString() is sent as a bound argument, so a null id throws NullPointerException
			// out of this method; finally still closes any cursor that was opened.
			c = db.query(tableName, null, pkField + "=?",
					new String[] { id.toString() }, null, null, null);
			// Only the first matching row is mapped; any further rows with the same key are
			// ignored.
			if (c.getCount() != 0) {
				c.moveToFirst();
				entity = readRow(clazz, c);
			} else {
				return null;
			}
		} finally {
			if (null != c && !c.isClosed())
				c.close();
		}
		return (T) (Object) entity;
	}

	@Override
	public final <T> List<T> queryAll(Class<T> clazz) {
		return queryWhere(clazz, null, null);
	}

	@Override
	public final <T> List<T> queryWhere(Class<T> clazz, String whereClause,
			String[] agues) {
		return queryList(clazz, whereClause, agues, null, null);
	}


	/**
	 * <P>
	 * 分页查询
	 * </P>
	 */
	@Override
	public final <T> List<T> queryLimit(Class<T> clazz, String orderBy,
			int pageIndex) {
		// Pages are 1-based and fixed at 30 rows. For example, pageIndex 3 gives startIndex 60 and
		// the limit "60,30", so SQLite skips 60 rows and returns the next 30.
		int startIndex = (pageIndex - 1) * 30;
		return queryList(clazz, null, null, orderBy,
				startIndex + ",30");
	}

	@Override
	public final <T> List<T> queryPage(Class<T> clazz, String whereClause,
			String[] agues, String orderBy, int pageIndex) {
		// Uses the same 30-row paging as queryLimit, with the caller's filter added.
		int startIndex = (pageIndex - 1) * 30;
		return queryList(clazz, whereClause, agues, orderBy,
				startIndex + ",30");
	}

	/**
	 * <p>执行查询，无结果时返回null</p>
	 * @param clazz
	 * @param limit
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> queryList(Class<T> clazz, String whereClause, String[] agues,
			String orderBy, String limit) {
		String tableName = EntityMapper.getTableName(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = db.query(tableName, null, whereClause, agues, null, null,
					orderBy, limit);
			int len = c.getCount();
			// No rows gives null, not an empty list, so callers such as queryFirst must check for
			// null.
			if (len == 0) {
				return null;
			}
			c.moveToFirst();
			// readRow returns null for rows it cannot instantiate, and these are skipped, so the
			// list can be shorter than the row count.
			for (int i = 0; i < len; i++) {
				Object entity = readRow(clazz, c);
				if (null != entity) {
					list.add((T) entity);
				}
				c.moveToNext();
			}
		} finally {
			if (null != c && !c.isClosed())
				c.close();
		}
		return list;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private <T> T readRow(Class<T> clazz, Cursor c) {
		Object entity = null;
		try {
			// newInstance needs an accessible no-argument constructor; if it fails, the row maps
			// to null.
			entity = clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (entity == null) {
			return null;
		}
		Set<Entry<String, Field>> set = EntityMapper.getColumnFields(
				clazz).entrySet();
		// Each field is read in its own try block. A missing column or a wrong type is printed,
		// and that field keeps its default while the rest are filled.
		for (Entry<String, Field> entry : set) {
			// 得到属性类型
			String sqlType = DbSchemaManager.getColumnType(clazz, entry.getValue());
			try {
				Field field = entry.getValue();
				field.setAccessible(true);
				// A reference field is filled only when it is also marked MemberOption. Its column
				// holds the referenced key as text, and findById uses that key to load the entity
				// from its own table. A stored value that EntityUtils treats as empty leaves the
				// field unset.
				if (field.isAnnotationPresent(MemberFlag.class)) {
					// 判断是否开启查询关联标示
					if (field.isAnnotationPresent(MemberOption.class)) {
						String value = c.getString(c.getColumnIndex(entry
								.getKey()));
						if (EmptyUtils.isNotEmpty(value)) {
							Class type = field.getType();
							// 按主键查询关联实体
							Object reference = findById(type, value);
							// 将子实体绑定到主实体中
							EntityMapper.bindReference(entity, reference);
							entry.getValue().set(entity, reference);
						}
					}
				} else {
					// The SQL type from DbSchemaManager picks the Cursor getter; a type outside
					// these six leaves the field unset.
					if ("integer".equalsIgnoreCase(sqlType)) {
						Integer value = c.getInt(c.getColumnIndex(entry
								.getKey()));
						if (null != value) {
							entry.getValue().set(entity, value);
						}
					} else if ("bigint".equalsIgnoreCase(sqlType)) {
						Long value = c.getLong(c.getColumnIndex(entry.getKey()));
						entry.getValue().set(entity, value);
					} else if ("text".equalsIgnoreCase(sqlType)) {
						String value = c.getString(c.getColumnIndex(entry
								.getKey()));
						entry.getValue().set(entity, value);
					} else if ("float".equalsIgnoreCase(sqlType)) {
						Float value = c.getFloat(c
								.getColumnIndex(entry.getKey()));
						entry.getValue().set(entity, value);
					} else if ("double".equalsIgnoreCase(sqlType)) {
						Double value = c.getDouble(c.getColumnIndex(entry
								.getKey()));
						entry.getValue().set(entity, value);
					} else if ("blob".equalsIgnoreCase(sqlType)) {
						byte[] value = c.getBlob(c.getColumnIndex(entry.getKey()));
						entry.getValue().set(entity, value);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (T) entity;
	}

	/**
	 * <p>将实体对象转化为ContentValues</p>
	 * @param entity
	 * @return
	 */
	private static ContentValues toContentValues(Object entity) {
		ContentValues ret = new ContentValues();
		Map<String, Field> map = EntityMapper.getColumnFields(entity.getClass());
		// 获取当前实体的包class
		Class<?> cls = entity.getClass();
		Set<Entry<String, Field>> set = map.entrySet();
		for (Entry<String, Field> entry : set) {
			try {
				Field field = entry.getValue();
				// Reference fields are skipped here; putSerializedFields adds their key columns,
				// but only on the insert paths.
				if (field.isAnnotationPresent(MemberFlag.class)) {
					// 因为这个字段存在外键
					continue;
				}
			String type = DbSchemaManager.getColumnType(cls, entry.getValue());
			entry.getValue().setAccessible(true);
				// Each value is cast to the wrapper of its SQL type, so an integer column needs an
				// int or Integer field. A mismatch throws ClassCastException, which is printed,
				// and the column is left out. Null values are left out as well, so SQLite uses the
				// column default on insert and update keeps the stored value.
				if ("integer".equalsIgnoreCase(type)) {
					Integer _int = (Integer) entry.getValue().get(entity);
					if (null != _int) {
						ret.put(entry.getKey(), _int);
					}
				} else if ("bigint".equalsIgnoreCase(type)) {
					Long _long = (Long) entry.getValue().get(entity);
					if (null != _long) {
						ret.put(entry.getKey(), _long);
					}
				} else if ("text".equalsIgnoreCase(type)) {
					String _txt = (String) entry.getValue().get(entity);
					if (null != _txt) {
						ret.put(entry.getKey(), _txt);
					}
				} else if ("float".equalsIgnoreCase(type)) {
					Float _float = (Float) entry.getValue().get(entity);
					if (null != _float) {
						ret.put(entry.getKey(), _float);
					}
				} else if ("double".equalsIgnoreCase(type)) {
					Double _double = (Double) entry.getValue().get(entity);
					if (null != _double) {
						ret.put(entry.getKey(), _double);
					}
				} else if ("blob".equalsIgnoreCase(type)) {
					byte[] _blob = (byte[]) entry.getValue().get(entity);
					if (null != _blob) {
						ret.put(entry.getKey(), _blob);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * <p>存储引用类型的实体<br/>
	 * 依赖于将引用类型的键值写入到table中</p>
	 * @param entity 当先存储实体
	 * @param cv 内容值
	 */
	private void putSerializedFields(Object entity, ContentValues cv) {
		Set<Entry<String, Field>> colFields = EntityMapper
				.getColumnFields(entity.getClass()).entrySet();
		for (Entry<String, Field> entry : colFields) {
			Field field = entry.getValue();
			// Only MemberOption fields are handled. The referenced object is inserted first
			// through insert, which recurses into its own references, or runs insertAll if the
			// object is a List.
			if (field.isAnnotationPresent(MemberOption.class)) {
				try {
				field.setAccessible(true);
				// 首先取得引用的实体插入数据库
				if (insert(field.get(entity))) {
					// The referenced entity's key goes into this field's column, as text, only
					// when the field is also marked MemberFlag, which matches what readRow reads
					// back.
					if (field.isAnnotationPresent(MemberFlag.class)) {
						if (field.isAnnotationPresent(MemberOption.class)) {
							cv.put(entry.getKey(), EntityMapper
									 .getPrimaryKeyValueString(field.get(entity)));
						} else {
							cv.put(entry.getKey(), EntityMapper
									.getPrimaryKeyValueString(field.get(entity)));
						}
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 从数据库中插入数据后，根据其行ID确定索引ID<br/>
	 * 只处理第一个带FieldOption注解的字段
	 * @param entity
	 */
	private synchronized void setAutoIncrementId(Object entity){
		Map<String, Field> cfs = EntityMapper.getColumnFields(entity.getClass());
		for (Field field : cfs.values()) {
			// Only the first field with FieldOption, in the column map's iteration order, is
			// considered. The break below ends the search even when that field's option is
			// disabled.
			if (field.isAnnotationPresent(FieldOption.class)) {
				if (field.getAnnotation(FieldOption.class).enabled()) {
					// last_insert_rowid() reports the most recent successful insert on this
					// connection, so this must run right after the owning insert. Referenced
					// entities are inserted earlier, by putSerializedFields, and do not disturb
					// it.
					Cursor cursor = db.rawQuery("select last_insert_rowid();",null);
					if (cursor != null) {
						try {
							cursor.moveToFirst();
							Integer theID = cursor.getInt(0);
							field.setAccessible(true);
							// The value is stored as an Integer; Field.set unboxes it when the
							// target field is an int.
							field.set(entity, theID);
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							if (null != cursor && !cursor.isClosed())
								cursor.close();
						}
					}
					
				}
				break;
			}
		}
	}
	
	@Override
	public final int countWhere(Class<?> entClz, String whereClause, String[] agues) {
		Cursor c = null;
		int counter = 0;
		String tableName = EntityMapper.getTableName(entClz);
		try {
			// Counts by fetching every matching row and reading the cursor's row count.
			c = db.query(tableName, null, whereClause , agues, null, null, null);
			if (c != null) {
				counter = c.getCount();
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if (counter <= 0) {
			counter = 0;
		}
		return counter;
	}

	@Override
	public final <T> T queryFirst(Class<T> clazz, String whereClause, String[] agues) {
		// Loads every matching row and keeps the first. The query has no ORDER BY, so the first
		// row is whichever one SQLite returns first.
		List<T> list = queryWhere(clazz, whereClause, agues);
		T t = (list == null || list.size() == 0) ? null : list.get(0);
		return t;
	}
}
