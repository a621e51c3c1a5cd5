/*
 * Getters that DownloadManager reads to look up, create and delete a download for an object.
 */
package com.iflytek.ichang.download.manager;

public interface Downloadable {

	String getDownloadKey();

	int getDownloadPriority();

	String getDownloadUrl();

	String getDownloadFilePath();

	int getDownloadType();
}
