/*
 * Holds four mutable strings of one download pass for whoever fills and reads them; all are null
 * until set.
 */
package com.iflytek.ichang.download.manager;

/**
 * Response headers of one download pass: Content-Disposition (url), Content-Location (fileName) and
 * the expected total length as text (downloadKey, from Content-Length or the stored total).
 */
final class InnerState {
	public String url;
	public String fileName;
	public String downloadKey;
	public String mHeaderContentLength;
}
