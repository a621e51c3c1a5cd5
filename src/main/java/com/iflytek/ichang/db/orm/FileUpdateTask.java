/*
 * Background task that replaces the serialized copy of a Song. Any file or directory at path is
 * removed, then the song is serialized there whether or not something existed before. An
 * IllegalStateException from either step is logged instead of thrown, and the start and end of the
 * work are always logged.
 */
package com.iflytek.ichang.db.orm;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;

import java.io.File;

/**
 * <p>更新异步处理 </p>
 */
final class FileUpdateTask extends IChangAsyncTask {

	final SerializedFileSync owner;
	final String path;
	final Song song;

	FileUpdateTask(SerializedFileSync owner, String path, Song song) {
		this.owner = owner;
		this.path = path;
		this.song = song;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.updateFile();
	}

	private Void updateFile() {
		LogUtils.logInfo("FileReplace",
				"do update serialize file when update...start");
		try {
			File oldFile = new File(path);
			if (oldFile.exists()) {
				if (oldFile.isDirectory()) {
					FileUtils.deleteDirectory(path);
				} else {
					FileUtils.deleteFile(path);
				}
			}
			FileUtils.serializeToFile(song, path);
		} catch (IllegalStateException e) {
			LogUtils.logInfo("FileReplace", LogUtils.stackTraceToString(e));
		}
		LogUtils.logInfo("FileReplace",
				"do update serialize file when update...end");
		return null;
	}
}
