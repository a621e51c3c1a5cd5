package com.iflytek.ichang.db.orm;

/**
 * <p>数据变动观察者</p>
 */
public interface DataChangeListener {

	/**
	 * <p>插入数据观察者</p>
	 * @param entity
	 */
	public void onInsert(Object entity);

	/**
	 * <p>删除数据观察者</p>
	 * @param entity
	 */
	public void onDelete(Object entity,String where, String[] args);

	/**
	 * <p>更新数据观察者</p>
	 * @param entity
	 */
	public void onUpdate(Object entity);
}
