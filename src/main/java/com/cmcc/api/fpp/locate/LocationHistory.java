/*
 * Thin wrapper that forwards location-cache calls to the LogStore singleton it obtains once at
 * construction. saveLocation drops a null fix before it reaches the store, while findLocation and
 * containsLocation pass the query through as given.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;

import com.cmcc.api.fpp.model.PositionFix;

public final class LocationHistory {
	private static LocationHistory instance = null;
	private LogStore dbHelper = null;

	private LocationHistory(Context context) {
		dbHelper = LogStore.getInstance(context);
	}

	public static LocationHistory getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHistory(context);
		}

		return instance;
	}

	public final void closeDatabase() {
		if (dbHelper != null)
			dbHelper.closeDatabase();
	}

	/**
	 * 保存定位结果到数据库。本地带有一个定位结果缓存，
	 * 当缓存满时，新的定位结果会取代最早的一个，保证缓存的定位结果不超过100条。
	 * 
	 * @param posData 要保存的定位结果
	 */
	public final void saveLocation(PositionFix posData) {
		// Both checks must pass, so a null fix is silently ignored rather than stored.
		if (dbHelper != null && posData != null)
			dbHelper.saveLocation(posData);
	}

	/**
	 * 根据给出的CellID、LAC、SID值，若已缓存该小区定位结果，则在此返回。 结果可能为null。
	 * 
	 * @param posData 含CellID、LAC、SID的查询条件
	 * @return 缓存的定位结果，或null
	 */
	public final PositionFix findLocation(PositionFix posData) {
		return dbHelper.findLocation(posData);
	}

	/**
	 * 查询是否存放指定小区的定位结果。
	 * 
	 * @param posData 含CellID、LAC、SID的查询条件
	 * @return 已缓存则为true
	 */
	public final boolean containsLocation(PositionFix posData) {
		return dbHelper.containsLocation(posData);
	}

}
