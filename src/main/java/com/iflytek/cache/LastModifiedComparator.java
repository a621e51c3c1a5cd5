package com.iflytek.cache;

import java.io.File;
import java.util.Comparator;

/**
 * 最后一次修改时间比较器
 */
final class LastModifiedComparator implements Comparator<File> {
	/**
	 * 比较文件最后一次修改时间
	 * 
	 * @param f1
	 *            文件1
	 * @param f2
	 *            文件2
	 */
	@Override
	public int compare(File f1, File f2) {
		// Ascending order: oldest file first, which the cleanup deletes first.
		return Long.valueOf(f1.lastModified()).compareTo(Long.valueOf(f2.lastModified()));
	}
}
