/*
 * Checked exception that carries a numeric download status code, such as 198 or 199, with its
 * message.
 */
package com.iflytek.ichang.download.service;

public final class DownloadException extends Exception {

    public int errorCode;

    public DownloadException(int code, String message) {
	super(message);

	this.errorCode = code;
    }

    public DownloadException(int code, String message, Throwable e) {
	super(message, e);

	this.errorCode = code;
    }
}
