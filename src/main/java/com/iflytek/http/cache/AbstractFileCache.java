/*
 * Proxy handler that saves a response body into a local .temp file. It tracks which byte ranges
 * are stored in a RangeSet, kept on disk as a .info file. The calls must come in order. onHeaders
 * opens the file and positions it, and onData appends each chunk. onFinish records the written
 * range, renames the .temp file to the final path when it is complete or isCacheValid accepts it,
 * and then saves or deletes the index. Subclasses supply the path and the validity rule.
 */
package com.iflytek.http.cache;

import com.iflytek.b.proxy.HttpRequest;
import com.iflytek.b.proxy.HttpResponse;
import com.iflytek.b.proxy.ProxyHandler;
import com.iflytek.b.proxy.ProxyServer;
import com.iflytek.b.range.RangeSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * 代理服务器的本地文件缓存抽象类
 */
public abstract class AbstractFileCache implements ProxyHandler {

	/** 缓存文件 */
	protected RandomAccessFile tempFile = null;
	/** 媒体文件的总大小，-1表示未初始化 */
	protected long totalLength = -1;
	/** 已经缓存的文件的总大小，-1表示未初始化 */
	protected long cachedLength = -1;
	private String cachePath;
	/**
	 * Null means nothing is recorded for this request, including when an already cached file was
	 * found.
	 */
	private RangeSet cacheInfo;
	/**
	 * Together with startOffset, forms the range added in onFinish: the start of this response's
	 * data and the bytes received since.
	 */
	private long bytesWritten = 0;
	private long startOffset = 0;

	/** 获取缓存文件全路径，包括文件名 */
	public abstract String getCachePath(HttpRequest request);

	/** 判断当前缓存文件的有效性，返回真代表有效 */
	public abstract boolean isCacheValid(long totalLength, RangeSet cacheInfo);

	@Override
	public final void onHeaders(HttpRequest request, HttpResponse response) {
		try {
			cachePath = getCachePath(request);
			Map<String, String> headers = response.getHeaders();
			String range = headers.get("Content-Range");
			String contentLength = headers.get("Content-Length");
			if (contentLength != null) {
				// Without Content-Length, totalLength stays -1 and no file is opened, so onData
				// only counts bytes.
				totalLength = Long.valueOf(contentLength);
			}
			if (totalLength > 0) {
				cacheInfo = readCacheInfo(cachePath);
				File cacheFile = new File(cachePath);
				if (cacheFile.exists() == true) {
					String msg = cachePath + "--->已经被缓存过了!";
					ProxyServer.warmUp();
					// 缓存的文件完整的存在时，不再需要其他资源，设置缓存信息索引为null避免不必要的操作，比如向文件里面写数据
					cacheInfo = null;
					return;
				}
				cacheInfo.getAttributes().putAll(request.getHeaders());
				// 打开后缀为temp的缓存文件
				File tempCacheFile = new File(cachePath + ".temp");
				if (tempCacheFile.exists() == true) {
					cachedLength = tempCacheFile.length();
				}
				// Read-write mode creates the file if absent and keeps its existing bytes, so
				// earlier ranges survive.
				tempFile = new RandomAccessFile(tempCacheFile, "rw");
				if (range != null) {
					String[] items = range.split(" ");
					if (items == null) return;
					if (items.length != 2) return;
					if (!"bytes".equalsIgnoreCase(items[0])) return;
					long currentLength = -1;
					try {
						// For "bytes 100-199/1000", currentLength is 1000 and startPos is 100, so
						// a shorter file is grown to 1000 bytes and writing starts at offset 100.
						currentLength = Long.valueOf(items[1].split("/")[1]).longValue();
						// 解析出当前分段数据的开始位置
						long startPos = Long.valueOf(items[1].split("-")[0]).longValue();
						if (tempCacheFile.length() < currentLength) {
							// 本地缓存文件的size小于当前文件的size，则调整本地缓存文件的length
							cachedLength = currentLength;
							tempFile.setLength(cachedLength);
						}
						// 定位文件指针到返回的数据开始的部分
						tempFile.seek(startPos);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 完整的响应从0开始写，媒体文件的总大小就是Content-Length
					cachedLength = totalLength;
				}
				// 记录当前开始写的位置
				startOffset = tempFile.getFilePointer();
				// 记录当前返回的数据的分段
				cacheInfo.addRange(startOffset, 0);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onData(byte[] bytes, int length) throws IOException {
		if (tempFile != null) tempFile.write(bytes, 0, length);
		// Counted even when no file is open.
		bytesWritten += length;
	}

	/** 当前请求处理完成的时候被回调 */
	@Override
	public void onFinish() {
		try {
			if (tempFile != null) tempFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (cacheInfo == null) return;
		// 将当前分段数据添加到缓存信息索引中
		cacheInfo.addRange(startOffset, startOffset + bytesWritten);
		// 缓存完成的条件：
		// 1.缓存信息索引记录的大小和当前缓存文件大小相等，并且大小大于0
		// 2.子类判断当前缓存有效
		boolean fullyCached = cacheInfo.getTotalLength() == cachedLength && cachedLength > 0;
		if (fullyCached || isCacheValid(cachedLength, cacheInfo)) {
			ProxyServer.warmUp();
			cacheInfo.markComplete();
			// After the rename, a later onHeaders finds the final file and skips caching.
			new File(cachePath + ".temp").renameTo(new File(cachePath));
		}
		// 未完整的缓存信息索引写入到本地文件，方便继续播放
		if (!cacheInfo.isComplete()) {
			File infoFile = new File(cachePath + ".info");
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(new FileOutputStream(infoFile));
				oos.writeObject(cacheInfo);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (oos != null) try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A complete index is no longer needed.
			new File(cachePath + ".info").delete();
		}
	}

	/**
	 * Returns the saved index for the path, or a new empty RangeSet when there is none; an
	 * unreadable or wrongly typed .info file is deleted first.
	 */
	private static RangeSet readCacheInfo(String cachePath) {
		ObjectInputStream ois = null;
		try {
			File infoFile = new File(cachePath + ".info");
			if (infoFile.exists()) {
				ois = new ObjectInputStream(new FileInputStream(infoFile));
				Object o = ois.readObject();
				if (o == null || !(o instanceof RangeSet)) {
					infoFile.delete();
					return new RangeSet();
				}
				return (RangeSet) o;
			}
		} catch (Exception e) {
			e.toString();
			File infoFile = new File(cachePath + ".info");
			infoFile.delete();
		} finally {
			if (ois != null) try {
				ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new RangeSet();
	}
}
