/*
 * Holds a download key, a file name and a URL as public fields, with no behavior.
 */
package com.iflytek.ichang.download.manager;

final class DownloadMeta {
	public String downloadKey;
	public String fileName;
	public String url;

	DownloadMeta() {
	}
}
