/*
 * Endpoint constants for querying and modifying state, both built from the activity's SERVER_URL.
 */
package com.iflytek.ichang.activity;

public interface MiGuApiUrls {
	public static final String queryStateUrl = MiGuMusicCodeActivity.SERVER_URL
			+ "/query-state";
	public static final String modifyStateUrl = MiGuMusicCodeActivity.SERVER_URL
			+ "/modify-state";
}
