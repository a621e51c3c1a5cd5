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

	/**
	 * 193: waiting, stopped by the owner or put back by the pool; it goes on where it stopped.
	 */
	public static boolean isPaused(int status) {
		return status == 193;
	}
}
