package com.iflytek.ichang.download.service;

public final class DownloadStatus {
	public static boolean isClientError(int status) {
		return (status >= 400) && (status < 600);
	}

	/**
	 * True for 400-699; isClientError covers only the 400-599 part.
	 */
	public static boolean isErrorStatus(int status) {
		return (status >= 600 && status < 700) || (status >= 400 && status < 600);
	}

	/**
	 * 192 is also the status a new DownloadTask starts with.
	 */
	public static boolean isPending(int status) {
		return status == 192 || status == 190;
	}
}
