/*
 * After an image uploads, removes its task from the manager's in-memory list and deletes the file
 * at its path. It then checks whether every image in the task's group has finished, and if so asks
 * the manager to create the dynamic from the finished tasks.
 */
package com.iflytek.ichang.upload.image;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.DynamicTask;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;
import java.util.List;

final class DeleteImageTask extends IChangAsyncTask {

	final ImageUploadManager manager;

	DeleteImageTask(ImageUploadManager manager) {
		this.manager = manager;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The id arrives as the first element of a String array, the form UploadHandler passes.
		String taskId = ((String[]) params)[0];

		ImageUploadTask task = null;
		synchronized (manager.uploadTasks) {
			for (int i = 0; i < manager.uploadTasks.size(); i++) {
				ImageUploadTask candidate = manager.uploadTasks.get(i);
				if (candidate.id.equals(taskId)) {
					// Removes from the shared list off the UI thread, holding the list's lock.
					manager.uploadTasks.remove(i);
					task = candidate;
					break;
				}
			}
		}

		if (task != null) {
			File file = new File(task.path);
			if (file.exists()) {
				file.delete();
			}
			// Rows with status 2 are finished uploads, and their URLs make up the dynamic.
			List<ImageUploadTask> executedTasks = AppComponents.dataManager.queryWhere(ImageUploadTask.class,
					"groupId = ? AND status = 2", new String[] { task.groupId });
			String groupId = "";
			if (StringUtils.isNotBlank(task.groupId))
				groupId = task.groupId.substring(EmptyUtils.length("albumPic"));
			DynamicTask localDynamic = AppComponents.dataManager.queryFirst(DynamicTask.class, "groupId = ?",
					new String[] { groupId });
			// Fires only when the stored image count equals the finished rows: with imageCount 3
			// it fires at three rows with status 2, and with two it waits for the last.
			if (localDynamic != null && executedTasks != null && localDynamic.imageCount == executedTasks.size()) {
				LogUtils.logDebug("UploadImageManager", "send Dynamic!");
				manager.createDynamic(executedTasks, task.groupId);
			}
		}
		return null;
	}
}
