/*
 * Prunes a cache directory on a background task. Files are sorted oldest-first by last-modified
 * time and then deleted in three passes. First, if deleteMatching is set, files ending in the
 * suffix are deleted, except keepPath. Next, the oldest are deleted until at most maxFiles remain.
 * Last, the oldest are deleted until the total length fits the allowed space.
 */
package com.iflytek.cache;

import android.os.Environment;

import com.iflytek.alex.os.task.IChangAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 检查和清除缓存文件
 */
final class CleanupTask extends IChangAsyncTask {
	/** 缓存文件夹 **/
	final String directory;
	/** 缓存文件总大小 **/
	final long maxBytes;
	/** 最大缓存文件个数 **/
	final int maxFiles;
	/** 是否移除未下载的文件 **/
	final boolean deleteMatching;
	/** 需要检查的缓存文件后缀 **/
	final String suffix;
	/** 不用删除的文件 **/
	final String keepPath;

	CleanupTask(long maxBytes, String directory, boolean deleteMatching, String suffix, String keepPath, int maxFiles) {
		super();
		this.maxBytes = maxBytes;
		this.directory = directory;
		this.deleteMatching = deleteMatching;
		this.suffix = suffix;
		this.keepPath = keepPath;
		this.maxFiles = maxFiles;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		long max = maxBytes;// 最大使用缓存空间
		// The space budget is external-storage free space minus this 200,000,000-byte reserve,
		// capped at maxBytes; with 1,000,000,000 bytes free and a larger maxBytes it is
		// 800,000,000.
		long left = 20 * 10000 * 1000;// 保留剩余内存
		long canUse = Environment.getExternalStorageDirectory().getFreeSpace() - left;// 可用内存大小
		if (canUse > max) canUse = max;// 使用最大缓存空间作为可用内存大小
		// 按最后修改时间从早到晚排列的文件列表
		List<File> files = new ArrayList<File>();
		File dir = new File(directory);
		File[] listFiles = dir.listFiles();
		if (listFiles != null && listFiles.length != 0) {
			Arrays.sort(listFiles, new LastModifiedComparator());
			for (int i = 0; i < listFiles.length; i++) {
				files.add(listFiles[i]);
			}
		}
		// 如果未下载的文件需要删除
		if (deleteMatching) {
			for (int i = 0; i < files.size(); i++) {
				if (files.get(i).getName().endsWith(suffix) && !files.get(i).getPath().equals(keepPath)) {
					// 删除匹配后缀的文件
					files.get(i).delete();
					files.remove(i);
					// Step back so the element shifted into slot i is not skipped.
					i--;
				}
			}
		}
		// 删除超出文件个数限制的文件
		while (files.size() > maxFiles) {
			files.get(0).delete();
			files.remove(0);
		}
		// 删除超出大小限制的文件
		long used = 1 + canUse;
		while (used > canUse) {
			used = 0;
			for (int i = 0; i < files.size(); i++) {
				used += files.get(i).length();
			}
			// 优先删除最早修改的文件，至少保留一个文件
			if (used > canUse && files.size() > 1) {
				files.get(0).delete();
				files.remove(0);
			} else {
				// 无法再删除文件时结束
				break;
			}
		}
		return null;
	}
}
