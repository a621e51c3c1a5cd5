/*
 * Holds a download's uri, resource number and file name.
 */
package com.iflytek.ichang.download.service;

final class DownloadRecord {
	public String uri;
	public String resNo;
	public String fileName;
	
	private DownloadRecord() {}

	/**
	 * The byte argument is ignored and only selects this package-visible constructor.
	 */
	DownloadRecord(byte unused) {
		this();
	}
}
