/*
 * Loads images by path through one ImageLoadThread, which a thread pool runs and which takes tasks
 * from a bounded queue. load answers from loadedTasks when the same crop size is already there.
 * Otherwise it builds an ImageLoadTask with the shared LoaderCallback and offers it to the queue,
 * parking it in pendingTasks when the queue is full. The callback records finished requests and
 * moves one pending task into the queue after each result. Queue capacity comes from the stored
 * block_queue_size preference, which the callback lowers after running out of memory.
 */
package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.util.Log;

import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AlbumImageLoader {
	private static final String TAG = AlbumImageLoader.class.getSimpleName();

	/**
	 * Directory wiped by clearDiskCache.
	 */
	public static final String cachePath = CachePaths.recordImageTempDir;

	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();

	/**
	 * Pool bounds follow the CPU count; with 4 CPUs the core size is 5 and the maximum is 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

	private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;

	/**
	 * 加载完成任务表
	 */
	Map<String, ImageLoadRequest> loadedTasks;
	/**
	 * 待命任务表
	 */
	Map<String, ImageLoadTask> pendingTasks;

	/**
	 * 已添加到执行队列但未执行完毕任务表
	 */

	Map<String, ImageLoadTask> activeTasks;
	/**
	 * 装载任务队列，堵塞类型
	 */
	BlockingQueue<ImageLoadTask> taskQueue;

	/**
	 * 线程池
	 */
	ThreadPoolExecutor threadPool;

	/**
	 * 线程执行器
	 */
	ImageLoadThread loaderTask;
	/***
	 * 阻塞队列大小
	 */

	int blockSize = 3;
	/**
	 * 默认回调
	 */
	ImageLoadListener defaultCallback;
	/**
	 * 监听器属性
	 */
	List<LoaderListener> listeners;

	/**
	 * Guards startExecutor so each start/stop cycle creates only one queue and one loader thread.
	 */
	boolean running = false;

	/**
	 * 构造,初始化缓存表和线程池,读取阻塞队列大小
	 */
	public AlbumImageLoader() {
		Context context = IchangApplication.getInstance().getApplicationContext();
		// -1 marks a value never stored; the first run stores and uses 3.
		int savedBlockSize = PreferenceHelper.getInstance(context).getInt(
				"block_queue_size", -1);
		if (-1 == savedBlockSize) {
			blockSize = 3;
			PreferenceHelper.getInstance(context).putInt("block_queue_size",
					blockSize);
		} else {
			blockSize = savedBlockSize;
		}
		loadedTasks = new HashMap<String, ImageLoadRequest>();
		pendingTasks = new HashMap<String, ImageLoadTask>();
		activeTasks = new HashMap<String, ImageLoadTask>();
		// The executor's own work queue holds one runnable, and threads above the core size end
		// after 1 ms idle.
		threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1,
				TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1));
	}

	public static void clearDiskCache() {
		FileUtils.clearDirectory(cachePath);
	}

	final synchronized void startExecutor() {
		if (!running) {
			running = true;
			// Capacity is the smaller of blockSize and MAX_POOL_SIZE; e.g. blockSize 3 with 4 CPUs
			// (max 9) gives 3.
			int queueSize = MAX_POOL_SIZE > blockSize ? blockSize
					: MAX_POOL_SIZE;
			// Each start makes a fresh queue, so tasks queued before stopExecutor do not carry
			// over; only pendingTasks survive.
			taskQueue = new LinkedBlockingQueue<ImageLoadTask>(queueSize);
			loaderTask = new ImageLoadThread(taskQueue);
			// stopExecutor shuts the pool down, so a restart needs a new pool.
			if (threadPool == null || threadPool.isShutdown()) {
				threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1,
						TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1));
			}
			threadPool.execute(loaderTask);
			LogUtils.logInfo("load", "--->startExecutor");
		}
	}

	final synchronized void stopExecutor() {
		if (taskQueue != null) {
			taskQueue.clear();
		}
		if (loaderTask != null) {
			LogUtils.logInfo("load", "--->stopExecutor");
			loaderTask.cancelAll();
			loaderTask = null;
		}
		if (threadPool != null) {
			threadPool.shutdown();
		}
		// Resetting running lets the next load or onOutOfMemory start a new loader.
		running = false;
	}

	/**
	 * 取消所有任务请求
	 */
	public final void cancelAll() {
		// From here no listener gets callbacks until addListener is called again.
		listeners = null;
		stopExecutor();
		if (pendingTasks != null && !pendingTasks.isEmpty()) {
			Iterator<Map.Entry<String, ImageLoadTask>> iter = pendingTasks
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, ImageLoadTask> entry = iter.next();
				// The shared callback is detached before cancelling, and each entry is removed
				// through the iterator while looping.
				entry.getValue().removeListener(getDefaultCallback());
				entry.getValue().cancel(true);
				iter.remove();
			}

		}

		// The background task deletes the thumbnail files and empties loadedTasks.
		if (loadedTasks != null && !loadedTasks.isEmpty()) {
			// clear the cache in the FileSystem
			new ClearCacheTask(this).execute(new Void[0]);
		}

	}

	/**
	 * 移除指定路径的缓存文件<br/>
	 * 注意:暂不支持指定缓存的尺寸,直接移除指定路径的缓存该原文件
	 * 
	 * @param filePaths
	 *            照片路径列表
	 */
	public final void removeCache(String... filePaths) {
		// Nothing is done when no image has finished loading.
		if (filePaths != null && filePaths.length > 0 && loadedTasks != null
				&& !loadedTasks.isEmpty()) {
			new RemoveCacheTask(this).execute(filePaths);
		}
	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public final void addListener(LoaderListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<LoaderListener>();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 加载指定图片尺寸
	 * 
	 * @param path
	 * @param cropSize
	 */
	public final void load(String path, CropSize cropSize) {
		boolean ready = false;
		// A cached entry counts only for an equal crop size; another size reloads, and its result
		// replaces the entry under the same path.
		if (loadedTasks.containsKey(path)) {
			ImageLoadRequest req = loadedTasks.get(path);
			if (req.getCropSize().equals(cropSize)) {
				notifyLoaded(req);
				ready = true;
			}
		}
		if (!ready) {
			startExecutor();
			ImageLoadRequest newReq = new ImageLoadRequest(path, cropSize);
			ImageLoadTask task = new ImageLoadTask(newReq,
					getDefaultCallback(), blockSize == 0 ? true : false);
			if (!taskQueue.offer(task)) {
				// Keyed by path, so loading the same path again while it waits replaces the
				// earlier task.
				pendingTasks.put(path, task);
				Log.i(TAG, "not enough space in task queue!");
			} else {
				activeTasks.put(path, task);
			}
		}
	}

	/**
	 * Cancels a task that is not yet ready. Only the pending map entry is removed here.
	 */
	public final void cancel(String path) {
		if (this.activeTasks.containsKey(path)) {
			ImageLoadTask activeTask = this.activeTasks.get(path);
			if (!activeTask.isReady()) {
				activeTask.removeListener(getDefaultCallback());
				activeTask.cancel(true);
			}
		}
		if (this.pendingTasks.containsKey(path)) {
			ImageLoadTask pendingTask = this.pendingTasks.get(path);
			if (!pendingTask.isReady()) {
				pendingTask.removeListener(getDefaultCallback());
				pendingTask.cancel(true);
			}
			this.pendingTasks.remove(path);
		}
	}

	/**
	 * 获取默认的图片加载监听器 -- 当前采用单例模式
	 * 
	 * @return
	 */

	private ImageLoadListener getDefaultCallback() {
		if (defaultCallback == null) {
			defaultCallback = new LoaderCallback(this);
		}
		return defaultCallback;
	}

	void notifyLoaded(ImageLoadRequest result) {
		if (listeners != null && !listeners.isEmpty()) {
			for (LoaderListener lis : listeners) {
				lis.onLoaded(result);
			}
		}
		// Idle is reported only when nothing waits in pendingTasks or the queue.
		if (pendingTasks.isEmpty() && taskQueue.isEmpty()) {
			notifyIdle();
		}
	}

	final void notifyIdle() {
		if (listeners != null && !listeners.isEmpty()) {
			for (LoaderListener lis : listeners) {
				lis.onIdle();
			}
		}
	}

}
