/*
 * Static queries that read Environment on every call, so results follow mount changes without any
 * caching.
 */
package com.iflytek.ichang.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * State and free space of the external storage (SD card) and of the internal data partition.
 */
public final class SDCardManager {

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Mounted and writable. */
	public static boolean isSDCardAvailable() {
		// Write access is checked on the storage root directory itself.
		return isMounted() && Environment.getExternalStorageDirectory().canWrite();
	}

	/** Free bytes on the external storage, 0 when it is not mounted. */
	public static long getAvailableExternalSize() {
		if (!isMounted()) {
			// StatFs is not consulted when storage is unmounted; 0 then means no usable space.
			return 0;
		}
		return availableBytes(Environment.getExternalStorageDirectory().getPath());
	}

	/** Free bytes on the data partition. */
	public static long getAvailableSystemSize() {
		return availableBytes(Environment.getDataDirectory().getPath());
	}

	private static long availableBytes(String path) {
		StatFs stat = new StatFs(path);
		// Multiplies blocks free to the app by block size in long arithmetic; for example
		// 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which would overflow an int.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
