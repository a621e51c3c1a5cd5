/*
 * init stores SimpleSQLManager.getDao(context) in the static AppComponents.dataManager, replacing
 * any earlier value on each call.
 */
package com.iflytek.ichang.db.data;

import android.content.Context;

import com.iflytek.ichang.db.orm.SimpleSQLManager;
import com.iflytek.ichang.utils.AppComponents;

/**
 * Makes the data manager the app reaches through AppComponents.dataManager.
 */
public final class DataInitializer {
	public static void init(Context context) {
		AppComponents.dataManager = SimpleSQLManager.getDao(context);
	}
}
