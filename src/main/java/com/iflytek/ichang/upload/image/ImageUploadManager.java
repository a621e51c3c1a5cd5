/*
 * Tracks image uploads, grouping each batch into one dynamic, and relays upload events to
 * registered listeners. addImages stores one ImageUploadTask per path under an "albumPic"-prefixed
 * group id, plus a DynamicTask with the bare id and image count, and feeds each task to
 * ImageUploadQueue. Queue callbacks arrive on the upload thread and are posted to UploadHandler,
 * which notifies listeners and, on success, starts DeleteImageTask. Once a group's finished count
 * matches its image count, createDynamic sends the URLs and CreateDynamicCallback deletes the
 * group's records.
 */
package com.iflytek.ichang.upload.image;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.DynamicTask;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图片上传管理者
 */
public class ImageUploadManager implements UploadListener {

	private static ImageUploadManager instance = null;
	/**
	 * Shared with DeleteImageTask on a background thread and with listener code; loops over it
	 * hold its lock.
	 */
	List<ImageUploadTask> uploadTasks = Collections.synchronizedList(new ArrayList<ImageUploadTask>());
	CopyOnWriteArrayList<UploadListener> listeners = new CopyOnWriteArrayList<UploadListener>();
	/**
	 * Built during construction, so it binds to the Looper of the thread that first calls
	 * getInstance.
	 */
	private Handler handler = new UploadHandler(this);

	/**
	 * Registers the singleton as the queue's listener, so upload callbacks from each runnable
	 * reach this class.
	 */
	private ImageUploadManager() {
		ImageUploadQueue.getInstance().setListener(this);
	}

	public static ImageUploadManager getInstance() {
		synchronized (ImageUploadManager.class) {
			if (instance == null) {
				instance = new ImageUploadManager();
			}
		}
		return instance;
	}

	/**
	 * Rebuilds the in-memory list from the database for the logged-in user and re-enqueues every
	 * unfinished task; does nothing when no user is logged in.
	 */
	public final void reloadTasks() {
		if (UserManager.getInstance().isLogin()) {
			// Cleared first so a second reload does not double the list; the queue also skips ids
			// that are already pending.
			uploadTasks.clear();

			List<DynamicTask> dList = AppComponents.dataManager.queryWhere(DynamicTask.class, "userId = ?", new String[] { ""
					+ UserManager.getInstance().getCurUser().getId() });
			if (dList != null && dList.size() > 0) {
				for (DynamicTask dynamicTask : dList) {

					// Matches tasks by the prefixed group id and skips status 2, so only
					// unfinished uploads come back; DynamicTask group "12345" finds tasks of
					// "albumPic12345".
					List<ImageUploadTask> list = AppComponents.dataManager.queryWhere(ImageUploadTask.class,
							"status != ? AND groupId = ?", new String[] { "2", "albumPic" + dynamicTask.groupId });
					if (list != null) {
						uploadTasks.addAll(list);
					}
				}
			}

			// The lock is held because iterating a synchronized list is not atomic.
			synchronized (uploadTasks) {
				for (ImageUploadTask task : uploadTasks) {
					ImageUploadQueue.getInstance().enqueue(task);
				}
			}
		}

	}

	/**
	 * Runs the same query as reloadTasks for any user id and returns a fresh list, touching
	 * neither the queue nor the shared list.
	 */
	public static List<ImageUploadTask> getTasksByUser(int userId) {
		List<DynamicTask> dList = AppComponents.dataManager.queryWhere(DynamicTask.class, "userId = ?", new String[] { ""
				+ userId });
		ArrayList<ImageUploadTask> uploadTasks = new ArrayList<ImageUploadTask>();
		if (dList != null && dList.size() > 0) {
			for (DynamicTask dynamicTask : dList) {

				List<ImageUploadTask> list = AppComponents.dataManager.queryWhere(ImageUploadTask.class,
						"status != ? AND groupId = ?", new String[] { "2", "albumPic" + dynamicTask.groupId });
				if (list != null) {
					uploadTasks.addAll(list);
				}
			}
		}
		return uploadTasks;
	}

	/**
	 * Returns the shared list itself, not a copy, so callers that loop over it should hold its
	 * lock.
	 */
	public final List<ImageUploadTask> getTasks() {
		return uploadTasks;
	}

	/**
	 * A listener that is already registered is not added again.
	 */
	public final void addListener(UploadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeListener(UploadListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Puts all the given paths in one new group keyed by the server time; requires a logged-in
	 * user.
	 */
	public final void addImages(List<String> list) {
		if (UserManager.getInstance().isLogin()) {
			int imageCount = 0;
			String groupId = CommonUtils.getServiceTime() + "";
			for (int i = 0; i < list.size(); i++) {
				String s = list.get(i);
				ImageUploadTask task = new ImageUploadTask();
				// Joins the current millis with the path's hash, as in "1000_42".
				task.id = System.currentTimeMillis() + "_" + s.hashCode();
				task.groupId = "albumPic" + groupId;
				task.path = s;
				// Only tasks the database accepted are counted and queued, so imageCount matches
				// the rows that DeleteImageTask later compares against.
				if (AppComponents.dataManager.insert(task)) {
					uploadTasks.add(task);
					imageCount++;
					ImageUploadQueue.getInstance().enqueue(task);
				}
			}
			// Written even for an empty list, in which case imageCount is 0.
			DynamicTask task = new DynamicTask();
			task.groupId = groupId;
			task.userId = "" + UserManager.getInstance().getCurUser().getId();
			task.imageCount = imageCount;
			AppComponents.dataManager.insert(task);
		}
	}

	@Override
	public void onUploadStart(String taskId) {
		// Hands the event to the handler's thread with code 0, which UploadHandler reads as start.
		Message message = handler.obtainMessage();
		message.what = 0;
		message.obj = taskId;
		handler.sendMessage(message);
	}

	/**
	 * Progress events stop here and never reach listeners.
	 */
	@Override
	public void onUploadProgress(String task, int progress, long length) {
	}

	@Override
	public void onUploadSuccess(UploadTask task) {
		// Code 1 is success; UploadHandler then notifies listeners and removes the task.
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = task;
		handler.sendMessage(message);
	}

	/**
	 * A missing file, reported as a pause, is not passed on, and the task stays in the list.
	 */
	@Override
	public void onUploadPause(String task) {

	}

	@Override
	public void onUploadError(String taskId) {
		// Marks the matching task as failed in memory and in its database row before listeners are
		// told.
		synchronized (uploadTasks) {
			for (int i = 0; i < uploadTasks.size(); i++) {
				ImageUploadTask task = uploadTasks.get(i);
				if (task.id.equals(taskId)) {
					task.status = ImageUploadTask.STATUS.IMAGE_UPLOAD_ERROR;
					ContentValues values = new ContentValues();
					values.put("status", task.status);
					AppComponents.dataManager.updateRecord(ImageUploadTask.class, values, "id = ?", new String[] { taskId });
					break;
				}
			}
		}

		Message message = handler.obtainMessage();
		message.what = 2;
		message.obj = taskId;
		handler.sendMessage(message);
	}

	/**
	 * Deletes one task's row. For its group it then deletes the DynamicTask if no tasks remain,
	 * creates the dynamic if every remaining image has finished, or otherwise lowers the stored
	 * image count by one. Returns whether the delete succeeded; on failure nothing else changes.
	 */
	public final boolean removeTask(ImageUploadTask task) {
		boolean result = AppComponents.dataManager.deleteWhere(ImageUploadTask.class, "id = ?", new String[] { task.id });
		if (result) {
			uploadTasks.remove(task);
			List<ImageUploadTask> wholeTasks = AppComponents.dataManager.queryWhere(ImageUploadTask.class, "groupId = ?", new String[] { task.groupId });
			String groupId = "";
			if (StringUtils.isNotBlank(task.groupId))
				groupId = task.groupId.substring(EmptyUtils.length("albumPic"));
			// wholeTasks is read after the delete, so it counts only the tasks left.
			if (wholeTasks == null || wholeTasks.size() == 0) {
				AppComponents.dataManager.deleteWhere(DynamicTask.class, "groupId = ?", new String[] { groupId });
			} else {
				List<ImageUploadTask> executedTasks = AppComponents.dataManager
						.queryWhere(ImageUploadTask.class, "groupId = ? AND status = 2", new String[] { task.groupId });
				DynamicTask localDynamic = AppComponents.dataManager.queryFirst(DynamicTask.class, "groupId = ?",
						new String[] { groupId });
				// The removed image is still counted in imageCount, hence the minus one: with
				// imageCount 3 and two finished tasks, removing the third sends the dynamic at
				// once, and imageCount is not lowered on this path.
				if (localDynamic != null && executedTasks != null
						&& localDynamic.imageCount - 1 == executedTasks.size()) {
					createDynamic(executedTasks, task.groupId);
					executedTasks.clear();
				} else if (localDynamic != null) {
					ContentValues values = new ContentValues();
					values.put("imageCount", localDynamic.imageCount - 1);
					AppComponents.dataManager.updateRecord(DynamicTask.class, values, "groupId = ?", new String[] { groupId });
				}
				wholeTasks.clear();
			}
		}

		return result;
	}

	/**
	 * Sends each task's big_url in list order with the current user's id and token, so a logged-in
	 * user is required.
	 */
	final void createDynamic(List<ImageUploadTask> executedTasks, final String groupId) {
		HttpRequest request = new HttpRequest("createDynamic");
		String[] urls = new String[executedTasks.size()];
		int i = 0;
		for (ImageUploadTask imageUploadTask : executedTasks) {
			urls[i] = imageUploadTask.big_url;
			i++;
		}
		request.put("urls", urls);
		request.put("uid", UserManager.getInstance().getCurUser().getId());
		request.put("token", UserManager.getInstance().getCurUser().getToken());
		ApiClient.sendRequest(IchangApplication.getInstance(), request, null, new CreateDynamicCallback(this, groupId), null);
	}
}
