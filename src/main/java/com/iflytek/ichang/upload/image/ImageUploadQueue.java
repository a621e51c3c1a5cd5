/*
 * Runs image uploads one at a time. enqueue stores tasks by id in insertion order, and dispatch
 * moves the oldest pending task into the running map and submits an ImageUploadRunnable to a
 * single-thread executor. Each runnable calls onTaskFinished when it ends, which starts the next
 * task and shuts the executor down once nothing is running. Every method that touches the maps
 * holds this instance's lock.
 */
package com.iflytek.ichang.upload.image;

import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName: ImageUploadQueue
 * @Description: 图片上传队列
 */
public class ImageUploadQueue {

	//单例对象
	private static ImageUploadQueue instance = null;
	//任务队列
	private final LinkedHashMap<String, ImageUploadTask> pendingTasks = new LinkedHashMap<String, ImageUploadTask>();
	/**
	 * Holds at most one task, since dispatch submits only while it is empty.
	 */
	private final LinkedHashMap<String, ImageUploadTask> runningTasks = new LinkedHashMap<String, ImageUploadTask>();
	//上传回调
	private UploadListener listener;
	//线程池
	private ExecutorService executor = null;
	
	/**
	 * With one thread, uploads never overlap.
	 */
	private ImageUploadQueue() {
		if(executor == null) {
			executor = Executors.newFixedThreadPool(1);
		}
	}
	
	/**
	 * 获取实例
	 */
	public static ImageUploadQueue getInstance() {
		if(instance == null) {
			synchronized (ImageUploadQueue.class) {
				if(instance == null) {
					instance = new ImageUploadQueue();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 设置上传监听器
	 */
	public final void setListener(UploadListener listener) {
		// The listener is read when each runnable is built, so a change affects only tasks
		// dispatched later.
		this.listener = listener;
	}

	/**
	 * 入列
	 */
	public final synchronized void enqueue(ImageUploadTask task) {
		// Only pending ids are checked, because a running task has already been removed from
		// pendingTasks.
		if(!pendingTasks.containsKey(task.id)) {
			LogUtils.logDebug("UploadImageHandler", "enqueue upload : taskId = " + task.id);
			pendingTasks.put(task.id, task);
			dispatch();
		}
	}
	
	/**
	 * 上传结束
	 */
	public final void onTaskFinished(String taskId) {
		// Called from the runnable's finally block, so the queue moves on after success and
		// failure alike.
		synchronized (this) {
			runningTasks.remove(taskId);			
			dispatch();
			
			synchronized (this) {
				// If nothing was dispatched, the queue is empty: the executor is shut down, which
				// lets the calling task finish, and dispatch creates a new one on the next
				// enqueue.
				if(runningTasks.size() == 0) {
					executor.shutdown();
					executor = null;
					LogUtils.printLine("上传图片线程已关闭!");
				}
			}
		}
	}

	/**
	 * 分发任务
	 */
	private synchronized void dispatch() {
		Iterator<String> iterator = pendingTasks.keySet().iterator();
		List<String> keys = new ArrayList<String>();
		// Runs at most once per call, because after one submit runningTasks is no longer empty.
		while(runningTasks.size() <= 0 && iterator.hasNext()) {
			String taskId = iterator.next();
			ImageUploadTask task = pendingTasks.get(taskId);
			if(executor == null) {
				executor = Executors.newFixedThreadPool(1);
			}
			executor.submit(new ImageUploadRunnable(task, listener));
			runningTasks.put(taskId, task);
			keys.add(taskId);
			LogUtils.logDebug("UploadImageHandler", "start upload taskId = " + taskId);
		}
		
		// Keys are removed after iterating, because changing the map while its key iterator is
		// live would throw ConcurrentModificationException.
		for(String key : keys) {
			pendingTasks.remove(key);
		}
	}

}
