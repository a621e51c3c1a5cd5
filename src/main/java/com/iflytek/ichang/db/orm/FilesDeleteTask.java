/*
 * Background task that removes each path in the list, deleting directories and single files alike
 * and skipping paths that do not exist. Each element is cast to String before use.
 */
package com.iflytek.ichang.db.orm;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;

import java.io.File;
import java.util.List;

final class FilesDeleteTask extends IChangAsyncTask {

	final SerializedFileSync owner;
	final List paths;

	FilesDeleteTask(SerializedFileSync owner, List paths) {
		this.owner = owner;
		this.paths = paths;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return deleteFiles();

	}

	private Void deleteFiles() {
		for (Object path : paths) {
			File file = new File((String) path);
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory((String) path);
				} else {
					FileUtils.deleteFile((String) path);
				}
			}
		}
		return null;
	}

}
