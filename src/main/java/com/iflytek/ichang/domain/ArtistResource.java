/*
 * Places a downloaded artist resource as a .db file in the database cache directory, named by its
 * download key, at download priority 1.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ttk.chang.CachePaths;

public class ArtistResource extends VersionableResource {
	@Override
	public int getDownloadPriority() {
		return 1;
	}

	@Override
	public String getDownloadFilePath() {
		return CachePaths.databaseDir + getDownloadKey() + ".db";
	}
}
