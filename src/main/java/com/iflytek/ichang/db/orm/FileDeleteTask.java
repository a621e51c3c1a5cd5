/*
 * Background task that removes the path given at construction. It deletes it as a whole directory
 * when it is one and as a single file otherwise, and leaves a missing path alone.
 */
package com.iflytek.ichang.db.orm;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.io.File;

final class FileDeleteTask extends IChangAsyncTask {

	final SerializedFileSync owner;
	final String path;

	FileDeleteTask(SerializedFileSync owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return deleteFile();

	}

	private Void deleteFile() {
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				FileUtils.deleteDirectory(path);
			} else {
				FileUtils.deleteFile(path);
			}
		}
		return null;
	}


}
