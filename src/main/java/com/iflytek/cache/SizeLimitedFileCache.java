/*
 * Cache whose validity check always returns false, so a file counts as complete only through the
 * base class's full-length check.
 */
package com.iflytek.cache;

import com.iflytek.b.proxy.HttpRequest;
import com.iflytek.b.range.RangeSet;
import com.iflytek.http.cache.AbstractFileCache;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.CachePaths;

/**
 * 限制文件所占空间大小的缓存类
 */
public class SizeLimitedFileCache extends AbstractFileCache {
	private String cacheFilePath = null;

	/** 获取缓存文件全路径，包括文件名 */
	@Override
	public final String getCachePath(HttpRequest request) {
		String name = CommonUtils.md5(request.getPath());
		cacheFilePath = CachePaths.mediaTempDir + "/" + name + ".cache";
		return cacheFilePath;
	}

	@Override
	public final boolean isCacheValid(long totalLength, RangeSet cacheInfo) {
		return false;
	}

	/**
	 * 检查缓存文件大小并删除超出大小的文件
	 */
	@Override
	public final void onFinish() {
		super.onFinish();
		// Keeps at most 50 files and 300 MiB, deleting leftover .temp files except the current
		// request's.
		CacheCleaner.trimCache(CachePaths.mediaTempDir, 50, (long) (300 * 1024 * 1024), true, ".temp", cacheFilePath + ".temp");
	}
}
