/*
 * Cache that, beyond the base class's full-length check, also accepts a partly cached file. Its
 * ranges must reach the end of the media and cover enough of it. Path naming and trimming match
 * the other cache classes.
 */
package com.iflytek.cache;

import com.iflytek.b.proxy.HttpRequest;
import com.iflytek.b.range.RangeSet;
import com.iflytek.http.cache.AbstractFileCache;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 根据已缓存的分段判断缓存是否有效的缓存类
 */
public class RangeCheckFileCache extends AbstractFileCache {

	private String cacheFilePath = null;

	@Override
	public final String getCachePath(HttpRequest request) {
		String name = CommonUtils.md5(request.getPath());
		cacheFilePath = CachePaths.mediaTempDir + "/" + name + ".cache";
		return cacheFilePath;
	}

	/**
	 * 检查缓存文件大小并删除超出大小的文件
	 */
	@Override
	public final void onFinish() {
		super.onFinish();
		CacheCleaner.trimCache(CachePaths.mediaTempDir, 50, (long) (300 * 1024 * 1024), true, ".temp", cacheFilePath + ".temp");
	}

	/**
	 * 有分段结束于文件末尾，且不超过两个分段的已缓存数据达到82%时认为有效
	 */
	@Override
	public final boolean isCacheValid(long totalLength, RangeSet cacheInfo) {
		boolean hasRange = false;
		if (cacheInfo == null) return false;
		Map<Long, Long> ranges = cacheInfo.getRanges();
		Set<Entry<Long, Long>> set = ranges.entrySet();
		Iterator<Entry<Long, Long>> it = set.iterator();
		while (it.hasNext()) {
			Entry<Long, Long> entry = it.next();
			// The boxed end offset is unboxed and compared numerically with totalLength.
			if (entry.getValue() == totalLength) {
				hasRange = true;
				break;
			}
		}
		if (hasRange) {
			long cachedCount = 0;
			// With more than two ranges cachedCount stays 0, so the percentage check below fails.
			if (ranges.size() <= 2) {
				Iterator<Entry<Long, Long>> rangeIterator = ranges.entrySet().iterator();
				while (rangeIterator.hasNext()) {
					Entry<Long, Long> entry = rangeIterator.next();
					cachedCount += entry.getValue() - entry.getKey();
				}
			}
			// For example, ranges 0→500 and 600→1000 with totalLength 1000 give 900 bytes, which
			// is 90%, so the cache is valid.
			long percentage = 100 * cachedCount / totalLength;
			return percentage >= 82;
		}
		return false;
	}
}
