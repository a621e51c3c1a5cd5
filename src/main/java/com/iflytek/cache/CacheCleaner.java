package com.iflytek.cache;

/**
 * 检查和清除缓存文件
 */
public final class CacheCleaner {
	/**
	 * 检查和清除缓存文件
	 * 
	 * @param directory
	 *            缓存文件目录
	 * @param maxFiles
	 *            最大缓存文件个数
	 * @param maxBytes
	 *            缓存文件总大小
	 * @param removeUndownloaded
	 *            是否移除未下载的文件
	 * @param removePrefix
	 *            需要检查的缓存文件后缀
	 * @param exclude
	 *            不用删除的文件
	 */
	public static void trimCache(String directory, final int maxFiles, final long maxBytes,
			final boolean removeUndownloaded, final String removePrefix, final String exclude) {
		// Runs asynchronously, so the trim may finish after the caller returns.
		CleanupTask task = new CleanupTask(maxBytes, directory, removeUndownloaded, removePrefix, exclude, maxFiles);
		// Parameters are carried in the task fields, so no arguments are passed.
		task.execute(new Void[0]);
	}
}
