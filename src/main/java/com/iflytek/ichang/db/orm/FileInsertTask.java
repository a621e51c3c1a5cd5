/*
 * Background task that writes target to path by serialization, but only when FileUtils reports a
 * length of zero or less. Whatever is at the path is deleted first, and an existing non-empty file
 * is kept. An IllegalStateException is logged, and the end message is logged either way.
 */
package com.iflytek.ichang.db.orm;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;

final class FileInsertTask extends IChangAsyncTask {

	final SerializedFileSync owner;
	final String path;
	final Object target;

	FileInsertTask(SerializedFileSync owner, String path, Object obj) {
		this.owner = owner;
		this.path = path;
		this.target = obj;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return insertFile();
	}

	private Void insertFile() {
		try {
			long fileSize = FileUtils.getFileLength(path);
			if (fileSize <= 0) {
				LogUtils.logInfo("FileReplace",
						"do serialize when insert...start");
				FileUtils.deleteFile(path);
				FileUtils.serializeToFile(target, path);
			}
		} catch (IllegalStateException e) {
			LogUtils.logInfo("FileReplace", LogUtils.stackTraceToString(e));
		}
		LogUtils.logInfo("FileReplace", "do serialize when insert...end");
		return null;
	}

}
