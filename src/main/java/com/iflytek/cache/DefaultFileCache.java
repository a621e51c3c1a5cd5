/*
 * Cache whose own validity check always returns false. It names cache files by the MD5 of the
 * request path under the media temp directory and trims that directory after each request.
 */
package com.iflytek.cache;

import com.iflytek.b.proxy.HttpRequest;
import com.iflytek.b.range.RangeSet;
import com.iflytek.http.cache.AbstractFileCache;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.net.URL;

/**
 * 默认的缓存类
 */
public class DefaultFileCache extends AbstractFileCache {
	private String cacheFilePath = null;

	@Override
	public final String getCachePath(HttpRequest request) {
		String name = CommonUtils.md5(request.getPath());
		// Remembered so that onFinish can spare this request's own .temp file from the suffix
		// sweep.
		cacheFilePath = CachePaths.mediaTempDir + "/" + name + ".cache";
		return cacheFilePath;
	}

	/** 根据URL得到对应的缓存文件路径，出错时返回空字符串 */
	public static String getCachePathForUrl(String path) {
		// A malformed URL is caught and the empty string is returned; the directory is created
		// before parsing.
		String info = "";
		try {
			File infoFile = new File(CachePaths.mediaTempDir);
			if (!infoFile.exists()) infoFile.mkdirs();
			path = new URL(path).getPath();
			String key = CommonUtils.md5(path);
			info = CachePaths.mediaTempDir + "/" + key + ".cache";
		} catch (Exception e) {
		}
		return info;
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
		CacheCleaner.trimCache(CachePaths.mediaTempDir, 50, (long) (300 * 1024 * 1024), true, ".temp", cacheFilePath + ".temp");
	}
}
