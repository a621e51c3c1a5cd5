/*
 * Holds one static reference shared across the process; it stays null until start-up code assigns
 * it.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ichang.db.orm.SimpleDao;

/**
 * Process-wide components; dataManager is the SimpleDao made by DataInitializer at start-up.
 */
public class AppComponents {
	public static SimpleDao dataManager;
}
