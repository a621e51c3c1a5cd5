/*
 * Checks free external storage for downloads. It is a lazily created singleton shared by every
 * worker. ensureSpace adds each requested length to a running total and only checks the disk once
 * that total reaches 1 MiB, then resets it. For example, three 300 KB requests total 900 KB with
 * no check, and a fourth reaches 1.2 MB and triggers one. A failed check throws DownloadException
 * with 199 when the storage is unmounted, 198 when space is short, or 194 when the filesystem
 * can't be queried.
 */
package com.iflytek.ichang.download.service;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public final class StorageSpaceChecker {

    private static StorageSpaceChecker instance = null;

    private int pendingBytes = 0;

    private StorageSpaceChecker() {
    }

    public static synchronized StorageSpaceChecker getInstance() {
	if (instance == null) {
	    instance = new StorageSpaceChecker();
	}

	return instance;
    }

    public final void ensureSpace(String path, long length) throws DownloadException {
	// Only the current length is checked against free space, not the whole accumulated total.
	if (addPendingBytes(length) >= 1048576) {
	    verifySpace(path, length);
	}
    }

    public final void verifySpace(String path, long length) throws DownloadException {
	// The total is reset before checking, so a check that throws still starts a fresh count.
	resetPendingBytes();
	File dir = new File(path);

	if (DownloadConfig.debugLogging) {
	    Log.i("IchangDownload", "in verifySpace, path: " + path + ", length: " + length);
	}

	if (path == null) { throw new IllegalArgumentException("path can't be null"); }
	// The directory is created if it is missing, so StatFs can query the path.
	if (!dir.exists()) {
	    dir.mkdirs();
	}

	checkFreeSpace(dir, length);
    }

    private synchronized void checkFreeSpace(File parent, long length) throws DownloadException {
	// A zero length never fails, even when the storage is unmounted.
	if (length == 0L) { return; }
	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { throw new DownloadException(
	        199, "external media not mounted"); }

	long availBytes = getAvailableBytes(parent);
	if (availBytes >= length) { return; }
	if (availBytes < length) { throw new DownloadException(
	        198, "not enough free space in the filesystem rooted at: " + parent + " and unable to free any more"); }

    }

    private static long getAvailableBytes(File root) throws DownloadException {
	StatFs stat;
	try {
	    stat = new StatFs(root.getAbsolutePath());
	} catch (Exception e) {
	    throw new DownloadException(194, "not enough free space in the filesystem rooted at: " + root + " and unable to free any more");
	}
	// The block count is cast to long before multiplying, so large volumes don't overflow. For
	// example, 1000 blocks of 4096 bytes give 4,096,000.
	long availableBytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
	if (DownloadConfig.debugLogging) {
	    Log.i("IchangDownload", "available space (in bytes) in filesystem rooted at: " + root.getPath() + " is: " + availableBytes);
	}
	return availableBytes;
    }

    private synchronized int addPendingBytes(long length) {
	pendingBytes += length;

	return pendingBytes;
    }

    private synchronized void resetPendingBytes() {
	pendingBytes = 0;
    }
}
