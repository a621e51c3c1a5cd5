package com.iflytek.ichang.db.orm;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

/**
 * Data-access contract for entities annotated with TypeName. Instances come from
 * SimpleSQLManager.getDao as proxies, which is why it extends DatabaseBinder.
 */
public interface SimpleDao extends DatabaseBinder{
	/**
	 * 插入数据
	 * @param	bean 请求插入的对象
	 * @return
	 */
	boolean	insert(Object bean);
	/**
	 * 删除数据
	 * @param bean 请求删除的对象
	 * @return
	 */
	boolean delete(Object bean);
	
	/**
	 * 查询数据
	 * @param cls
	 * @return
	 */
	<T> List<T> queryAll(Class<T> cls );
	/**
	 * 查询数据
	 * @param cls
	 * @param whereClause
	 * @return
	 */
	<T> List<T> queryWhere(Class<T> cls , String whereClause , String[] whereArgs);
	<T> List<T> queryPage(Class<T> cls , String whereClause , String []whereArgs , String groupBy , int page);
	<T> List<T> queryLimit(Class<T> cls , String whereClause , int limit);
	/**
	 * 查询数据
	 * @param cls 请求实体类型
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	<T> T queryFirst(Class<T> cls , String whereClause , String[] whereArgs);
	/**
	 * 保存数据
	 * @param bean 保存的对象 
	 * @return
	 */
	boolean save(Object bean);
	/**
	 * 更新数据
	 * @param bean 请求更新的对象
	 * @return
	 */
	boolean update(Object bean);
	/**
	 * 更新数据
	 * @param bean 请求更新的对象
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	boolean updateWhere(Object bean,String whereClause,String[] whereArgs);
	/**
	 * 删除数据
	 * @param cls 请求实体类型
	 * @param whereClause
	 * @return
	 */
	boolean deleteWhere(Class<?> cls , String whereClause , String[] whereArgs);
	/**
	 * 更新数据
	 * @param cls 请求实体类型
	 * @param values 要更新的字段
	 * @param whereClause
	 * @return
	 */
	boolean updateRecord(Class<?> cls , ContentValues values , String whereClause , String[] whereArgs);
	/**
	 * Returns a row count for rows matching the clause.
	 */
	int countWhere(Class<?> cls , String whereClause , String[] whereArgs);
	/**
	 * These three calls are meant to be used together: begin, then commit if all went well, then
	 * end in every case.
	 */
	void beginTransaction();
	void commitTransaction();
	void endTransaction();
	
	boolean tableExists(Class<?> cls);
	
	<T> T findById(Class<T> cls,Serializable id);
}
