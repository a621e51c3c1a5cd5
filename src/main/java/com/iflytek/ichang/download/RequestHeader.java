/*
 * Holds one saved HTTP header name and value, tagged download_request_headers. handleDownload
 * loads these by downloadid and adds them to a DownloadTask.
 */
package com.iflytek.ichang.download;

import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;

/**
 * 下载http请求头
 * 
 */
@TypeName(value = "download_request_headers")
public class RequestHeader {

	@FieldSettings
	private String headerName;

	@FieldSettings
	private String headerValue;

	public final String getHeaderName() {
		return this.headerName;
	}

	public final String getHeaderValue() {
		return this.headerValue;
	}
}
