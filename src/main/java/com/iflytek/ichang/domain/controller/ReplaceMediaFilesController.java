/*
 * Moves downloaded songs, lyrics, local works and the publish cache from their old storage paths
 * to new ones, then brings database records and serialized JSON copies into line with the files.
 * checkAndShowDialog scans on a background thread through checkAndSetFileEntries, which turns each
 * item's needed work into a MediaFileEntry weighted by its builder. Entries that copy files go
 * into the main map and all others into the sub map. When executed, each entry runs its steps in a
 * fixed order, copy, database, serialize, delete, and progress is published as finished weight
 * over total weight. Every finishing path completes the launch BatchTask identified by
 * mCurrentTaskId.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.alibaba.fastjson.JSON;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.MediaFileEntry;
import com.iflytek.ichang.domain.studio.Lyrics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.service.BatchTask;
import com.iflytek.ichang.service.BatchTaskManager;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.SDCardManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.dialog.DialogCallback;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ichang.views.dialog.ProgressLoadingDialog;
import com.iflytek.ttk.chang.CachePaths;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ReplaceMediaFilesController extends IChangAsyncTask<Void, Integer, Boolean> {

	/**
	 * Static, so shared by every instance; set true the first time a scan finds main (file copy)
	 * work, after which later calls skip the scan and, on an instance whose maps still hold that
	 * work, show the info dialog.
	 */
	static boolean mChecked = false;

	private ProgressLoadingDialog mProgressDialog;
	private Dialog mInfoDialog;

	/**
	 * Entries that include at least one file copy, each mapped to its weight; only these cause the
	 * progress dialog to be shown.
	 */
	private Map<MediaFileEntry, Integer> mMainTaskEntries;
	/**
	 * Entries with no file copy (database, serialization or deletion work only), mapped to their
	 * weights; when no main work exists these run without any dialog.
	 */
	private Map<MediaFileEntry, Integer> mSubTaskEntries;
	/**
	 * Sum of the weights of all entries added to either map; the denominator of the progress
	 * percentage.
	 */
	private int mTotalWeight;
	/**
	 * Weight finished so far, carried across the main and sub maps in one run.
	 */
	private int mFinishedWeight;
	/**
	 * Id of the BatchTask in the app launch task manager that endReplaceTask marks complete.
	 */
	private int mCurrentTaskId;

	public ReplaceMediaFilesController(final int mCurrentTaskId) {
		mMainTaskEntries = new HashMap<MediaFileEntry, Integer>();
		mSubTaskEntries = new HashMap<MediaFileEntry, Integer>();

		mFinishedWeight = 0;
		this.mCurrentTaskId = mCurrentTaskId;
	}

	/**
	 * Reports the shared static flag, not whether this instance holds any entries.
	 */
	public boolean hasFileReplaceTask() {
		return mChecked;
	}

	@Override
	protected void onPreExecute() {
		// The info dialog's confirm button calls execute, so it is closed here before work starts;
		// the progress dialog is only shown when there is file copy work.
		dismissInfoDialog();
		if (hasMainTasks()) {
			showProgressDialog();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// With nothing queued the result is true. Otherwise it starts false and is ORed with each
		// map's outcome, so it is true when either processed map finishes all its entries.
		boolean result = (!hasMainTasks() && !hasSubTasks()) ? true : false;

		if (result) {
			// do nothing
		} else {
			if (hasMainTasks()) {
				result |= dealTaskEntries(mMainTaskEntries);
			}

			if (hasSubTasks()) {
				result |= dealTaskEntries(mSubTaskEntries);
			}
		}

		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the percentage computed in dealTaskEntries, in the range 0 to 100.
		updateDialogProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The batch task is completed whatever the result, so the launch sequence continues after
		// a failure too.
		dismissProgressDialog();
		endReplaceTask();
		LogUtils.logError("FileReplace", "onPostExecute ... result=" + result);
	}

	final boolean hasMainTasks() {
		return null != mMainTaskEntries && !mMainTaskEntries.isEmpty();
	}

	final boolean hasSubTasks() {
		return null != mSubTaskEntries && !mSubTaskEntries.isEmpty();
	}

	/**
	 * Runs every entry in the map, stopping at the first CancelException, IllegalStateException or
	 * IOException and returning false; entries already processed stay done. Deleting the sources
	 * comes last, so an earlier failure leaves the originals in place. The finally block logs
	 * after each entry, not just once.
	 */
	private boolean dealTaskEntries(Map<MediaFileEntry, Integer> taskEntries) {
		LogUtils.logInfo("FileReplace", "dealTaskEntries... start");

		long start = System.currentTimeMillis();

		for (Entry<MediaFileEntry, Integer> entry : taskEntries.entrySet()) {
			try {
				LogUtils.logInfo("FileReplace", "MediaFileEntry... start");
				final MediaFileEntry mediaFileEntry = entry.getKey();
				replaceFiles(mediaFileEntry);
				updateDatabaseObjects(mediaFileEntry);
				serializableObjects(mediaFileEntry);
				deleteSourceFiles(mediaFileEntry);
				checkCancelled();

				// mFinishedWeight keeps growing across both maps. With main weights 3 and 1 and
				// sub weight 4, the total is 8: the main run reports 37 and then 50, and the sub
				// run reports 100.
				mFinishedWeight += entry.getValue();
				// The 1f factor forces float division; integer division would yield 0 until the
				// very last entry.
				final int progress = (int) (1f * mFinishedWeight / mTotalWeight * 100f);
				LogUtils.logInfo("FileReplace", "MediaFileEntry... end progress=" + progress);
				publishProgress(progress);
			} catch (MediaFileEntry.CancelException e) {
				LogUtils.logError("FileReplace", LogUtils.stackTraceToString(e));
				return false;
			} catch (IllegalStateException e) {
				LogUtils.logError("FileReplace", LogUtils.stackTraceToString(e));
				return false;
			} catch (IOException e) {
				LogUtils.logError("FileReplace", LogUtils.stackTraceToString(e));
				return false;
			} finally {
				long time = System.currentTimeMillis() - start;
				LogUtils.logInfo("FileReplace", "dealTaskEntries... end, time cost=" + time);
			}
		}

		long time = System.currentTimeMillis() - start;
		LogUtils.logInfo("FileReplace", "dealTaskEntries... end, time cost=" + time);
		return true;
	}

	/**
	 * Each map key is a source path and its value is the target path. Pairs with a blank side are
	 * skipped. An IOException from a copy propagates and aborts the whole map run.
	 */
	private void replaceFiles(MediaFileEntry entry) throws IOException {
		LogUtils.logInfo("FileReplace", "replaceFiles... start");
		if (null != entry.mReplaceFileEntries && !entry.mReplaceFileEntries.isEmpty()) {
			for (Entry<String, String> fileEntry : entry.mReplaceFileEntries.entrySet()) {
				if (StringUtils.isAllWhitespace(fileEntry.getKey()) || StringUtils.isAllWhitespace(fileEntry.getValue())) {
					continue;
				}

				File sourceFile = new File(fileEntry.getKey());
				File targetFile = new File(fileEntry.getValue());

				LogUtils.logInfo("FileReplace", "replaceFiles: from=" + sourceFile.getAbsolutePath() + ", to=" + targetFile.getAbsolutePath());

				FileUtils.copyDirectory(sourceFile, targetFile, true);
				// Checked after each copy, so a cancel or an unmounted card stops the work between
				// copies rather than in the middle of one.
				checkCancelled();
			}
		}
		LogUtils.logInfo("FileReplace", "replaceFiles... end");
	}

	/**
	 * Applies all of the entry's record changes inside one transaction. Works objects go through
	 * WorksManager for insert and update, but deletes always go straight to dataManager. Any false
	 * result, an unknown operation code, or a cancellation throws before commitTransaction, so the
	 * transaction is ended in finally without being committed.
	 */
	private void updateDatabaseObjects(MediaFileEntry entry) {
		LogUtils.logInfo("FileReplace", "updateDatabaseObjects... start");
		if (null != entry.mDatabaseObjects && !entry.mDatabaseObjects.isEmpty()) {
			try {
				boolean result = false;
				AppComponents.dataManager.beginTransaction();
				for (Entry<Object, Integer> dbEntry : entry.mDatabaseObjects.entrySet()) {
					// 0: insert, 1: update, 2: delete
					switch (dbEntry.getValue()) {
					case MediaFileEntry.DBOperation.INSERT:
						if (dbEntry.getKey() instanceof Works) {
							result = WorksManager.getInstance().addWork((Works) dbEntry.getKey(), true);
						} else {
							result = AppComponents.dataManager.save(dbEntry.getKey());
						}
						break;

					case MediaFileEntry.DBOperation.UPDATE:
						if (dbEntry.getKey() instanceof Works) {
							result = WorksManager.getInstance().updateWork((Works) dbEntry.getKey());
						} else {
							result = AppComponents.dataManager.update(dbEntry.getKey());
						}
						break;

					case MediaFileEntry.DBOperation.DELETE:
						result = AppComponents.dataManager.delete(dbEntry.getKey());
						break;

					default:
						result = false;
						break;
					}

					if (result) {
						LogUtils.logInfo("FileReplace", "updateDatabaseObjects: object=" + dbEntry.toString());
						checkCancelled();
					} else {
						// Aborts this entry; dealTaskEntries catches it and stops processing the
						// map.
						throw new IllegalStateException();
					}
				}

				AppComponents.dataManager.commitTransaction();
			} finally {
				AppComponents.dataManager.endTransaction();
			}

		}
		LogUtils.logInfo("FileReplace", "updateDatabaseObjects... end");
	}

	/**
	 * Writes each key object to the file path held in its value, checking for cancellation after
	 * each write.
	 */
	private void serializableObjects(MediaFileEntry entry) {
		LogUtils.logInfo("FileReplace", "serializableObjects... start");
		if (null != entry.mSerializables && !entry.mSerializables.isEmpty()) {
			for (Entry<Object, String> serialEntry : entry.mSerializables.entrySet()) {
				LogUtils.logInfo("FileReplace", "serializableObjects: object:" + serialEntry.getKey().toString() + ", to=" + serialEntry.getValue());
				FileUtils.serializeToFile(serialEntry.getKey(), serialEntry.getValue());
				checkCancelled();
			}
		}
		LogUtils.logInfo("FileReplace", "serializableObjects... end");
	}

	/**
	 * Blank or non-existent paths are skipped silently. Directories and plain files are removed
	 * with different helpers. There is no cancellation check here, so once deletion starts it runs
	 * through the whole list.
	 */
	private void deleteSourceFiles(MediaFileEntry entry) {
		LogUtils.logInfo("FileReplace", "deleteSourceFiles... start");
		if (null != entry.mDeleteFiles && !entry.mDeleteFiles.isEmpty()) {
			for (String filePath : entry.mDeleteFiles) {
				if (StringUtils.isAllWhitespace(filePath)) {
					continue;
				}

				File file = new File(filePath);
				if (file.exists()) {
					if (file.isDirectory()) {
						FileUtils.deleteDirectory(filePath);
					} else {
						FileUtils.deleteFile(filePath);
					}
				}

				LogUtils.logInfo("FileReplace", "deleteSourceFiles: file=" + filePath);
			}
		}
		LogUtils.logInfo("FileReplace", "deleteSourceFiles... end");
	}

	/**
	 * An unmounted SD card is treated as a cancellation. cancel(true) is called first so the task
	 * is marked cancelled before the exception escapes. CancelException is unchecked, since
	 * callers declare no throws for it.
	 */
	private void checkCancelled() {
		if (!SDCardManager.isMounted()) {
			cancel(true);
			throw new MediaFileEntry.CancelException();
		} else if (isCancelled()) {
			throw new MediaFileEntry.CancelException();
		}
	}

	public void setCurrentTaskId(int taskId) {
		this.mCurrentTaskId = taskId;
	}

	/**
	 * Runs the scan on a background thread (skipped once mChecked is set) and decides on the main
	 * thread. If main work is found on the first check, it only sets the flag and completes the
	 * batch task. Later, main work brings up the info dialog. Sub-only work completes the batch
	 * task and then runs this controller with no dialog. Having no work, or a false scan result,
	 * just completes the batch task.
	 */
	public void checkAndShowDialog() {
		new IChangAsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return mChecked ? true : checkAndSetFileEntries();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					if (hasMainTasks()) {
						if (mChecked) {
							showInfoDialog();
						} else {
							mChecked = true;
							endReplaceTask();
						}
					} else if (hasSubTasks()) {
						endReplaceTask();
						ReplaceMediaFilesController.this.execute();
					} else {
						endReplaceTask();
					}
				} else {
					endReplaceTask();
				}
			}

		}.execute();
	}

	final void endReplaceTask() {
		// If no task with that id is registered, nothing happens.
		BatchTask task = BatchTaskManager.getInstance("key_task_manager_app_launch").findTask(mCurrentTaskId);
		if (null != task) {
			task.complete();
		}
	}

	/**
	 * Two buttons, cancel then confirm. Action 1, the second (confirm) label, starts the
	 * replacement; any other action completes the batch task. Dismissing by cancel does nothing.
	 */
	final void showInfoDialog() {
		mInfoDialog = DialogHelper.showIconDialog(CommonUtils.getStringRes(R.string.default_error_title), CommonUtils.getStringRes(R.string.file_replace_error_info),
				new String[] { CommonUtils.getStringRes(R.string.file_replace_error_cancel), CommonUtils.getStringRes(R.string.file_replace_error_ok) }, new DialogCallback() {

					@Override
					public void onButtonClicked(Dialog dialog, int action, Object extraInfo) {
						if (1 == action) {
							execute();
						} else {
							endReplaceTask();
						}
					}

					@Override
					public void onCancelDialog(Dialog dialog, Object extraInfo) {
					}
				});
	}

	private void dismissInfoDialog() {
		if (null != mInfoDialog && mInfoDialog.isShowing()) {
			mInfoDialog.dismiss();
		}
	}

	private void showProgressDialog() {
		final String message = CommonUtils.getStringRes(R.string.file_replace_progress_message);
		final String title = CommonUtils.getStringRes(R.string.file_replace_progress_title);
		mProgressDialog = (ProgressLoadingDialog) DialogHelper.showAlertDialog(title, message, true);
		// Cancelling the progress dialog cancels this task; the worker notices at its next
		// checkCancelled call and stops with false.
		mProgressDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}
		});
	}

	/**
	 * Updates are dropped once the dialog has been dismissed or was never shown, as in a sub-only
	 * run.
	 */
	private void updateDialogProgress(int progress) {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.setProgress(progress);
		}
	}

	private void dismissProgressDialog() {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void addTaskEntries(MediaFileEntry.Builder builder) {
		// Builders with zero total weight are dropped, so an item with nothing to do adds no
		// entry. Any entry that holds a file copy is classed as main work.
		if (null != builder && builder.getTotalWeight() > 0) {
			MediaFileEntry entry = builder.build();
			if (null != entry.mReplaceFileEntries && !entry.mReplaceFileEntries.isEmpty()) {
				mMainTaskEntries.put(entry, entry.getTotalWeight());
			} else {
				mSubTaskEntries.put(entry, entry.getTotalWeight());
			}
			mTotalWeight += entry.getTotalWeight();
		}
	}

	/**
	 * The three scans are separate statements, so all of them always run even when an earlier one
	 * reports work; the result is true if any one does.
	 */
	final boolean checkAndSetFileEntries() {
		LogUtils.logInfo("FileReplace", "checkAndSetFileEntries...start");

		long start = System.currentTimeMillis();
		boolean resultSong = checkAndSetSongFileEntries();
		boolean resultWorks = checkAndSetWorkFileEntries();
		boolean resultPysh = checkAndSetWorkPublishCacheFileEntries();
		boolean result = resultSong || resultWorks || resultPysh;
		long time = System.currentTimeMillis() - start;
		LogUtils.logInfo("FileReplace", "checkAndSetFileEntries...end = " + result + ", time cost=" + time);

		return result;
	}

	/**
	 * First pass over song records: the old file takes priority over the old temp file, then a
	 * file already at the new path. If the old file exists and the new one does not, it is copied
	 * and the old one deleted; if both exist, only the old one is deleted. If no copy exists
	 * anywhere, the record, its download and every related file are removed.
	 */
	private boolean checkAndSetSongFileEntries() {
		List<Song> songs = AppComponents.dataManager.queryAll(Song.class);
		if (null == songs) {
			songs = new ArrayList<Song>();
		}

		boolean result = false;
		for (Song song : songs) {
			final Download download = DownloadManager.getInstance().getDownload(song.uuid);
			final File oldFile = new File(song.oldDownloadFilePath());
			final File newFile = new File(song.getDownloadFilePath());
			final File oldFileTemp = new File(song.oldDownloadFilePath() + ".temp");
			final File newFileTemp = new File(song.getDownloadFilePath() + ".temp");
			final Lyrics lyrics = new Lyrics(song.irc);
			final File oldLyricsFile = new File(lyrics.getOldDownloadFilePath(song.uuid));
			final File newLyricsFile = new File(lyrics.getDownloadFilePath());
			final File oldLyricsTempFile = new File(lyrics.getOldDownloadFilePath(song.uuid) + ".temp");
			final File newLyricsTempFile = new File(lyrics.getDownloadFilePath() + ".temp");
			final File songSerializableFile = new File(song.serializeFilePath());

			MediaFileEntry.Builder taskBuilder = new MediaFileEntry.Builder();
			if (oldFile.exists()) {
				taskBuilder.addDeleteFile(oldFile);
				if (!newFile.exists()) {
					taskBuilder.addFileReplaceTask(oldFile, newFile);
				}
			} else if (oldFileTemp.exists()) {
				taskBuilder.addDeleteFile(oldFileTemp);
				if (!newFileTemp.exists()) {
					taskBuilder.addFileReplaceTask(oldFileTemp, newFileTemp);
				}
			} else if (newFile.exists() || newFileTemp.exists()) {
				// already in the new location, only lyrics and records need work
			} else {
				LogUtils.logInfo("FileReplace", "Check Song Record...clear song=" + song.uuid);
				taskBuilder.addDatabaseObject(song, MediaFileEntry.DBOperation.DELETE);
				if (download != null) {
					taskBuilder.addDatabaseObject(download, MediaFileEntry.DBOperation.DELETE);
				}
				taskBuilder.addDeleteFile(newFile);
				taskBuilder.addDeleteFile(newFileTemp);
				taskBuilder.addDeleteFile(oldLyricsFile);
				taskBuilder.addDeleteFile(oldLyricsTempFile);
				taskBuilder.addDeleteFile(newLyricsFile);
				taskBuilder.addDeleteFile(newLyricsTempFile);
				taskBuilder.addDeleteFile(songSerializableFile);
				addTaskEntries(taskBuilder);
				result = true;
				continue;
			}

			// Lyrics follow the same old-then-temp pattern as the song file, keyed by the song
			// uuid for the old path.
			if (oldLyricsFile.exists()) {
				taskBuilder.addDeleteFile(oldLyricsFile);
				if (!newLyricsFile.exists()) {
					taskBuilder.addFileReplaceTask(oldLyricsFile, newLyricsFile);
				}
			} else if (oldLyricsTempFile.exists()) {
				taskBuilder.addDeleteFile(oldLyricsTempFile);
				if (!newLyricsTempFile.exists()) {
					taskBuilder.addFileReplaceTask(oldLyricsTempFile, newLyricsTempFile);
				}
			}

			// The download record is cloned and pointed at the song's new key and path, so the
			// record update never changes the cached instance directly.
			final Download newDownload;
			if (null != download) {
				newDownload = download.clone();
				newDownload.setResno(song.getDownloadKey());
				newDownload.setData(song.getDownloadFilePath());
				taskBuilder.addDatabaseObject(newDownload, MediaFileEntry.DBOperation.UPDATE);
			}

			if (!songSerializableFile.exists()) {
				taskBuilder.addSerializable(song, songSerializableFile);
			}
			addTaskEntries(taskBuilder);
			result = true;
		}

		// Second pass over the .json files in the songs directory. A blank or unparsable file is
		// deleted. A song whose media is missing is cleared together with its lyrics and records.
		// Otherwise, duplicates are removed and songs not yet in the database are inserted.
		File songsDir = new File(CachePaths.songsDir);
		File[] songFiles = songsDir.listFiles();
		if (null != songFiles) {
			Set<Song> existSongs = new HashSet<Song>();
			Set<Song> newSongs = new HashSet<Song>();
			if (null != songs && !songs.isEmpty()) {
				existSongs.addAll(songs);
			}

			for (File file : songFiles) {
				if (!file.getAbsolutePath().endsWith(".json")) {
					continue;
				}

				String songJsonPath = file.getAbsolutePath();
				String json = FileUtils.readFile(songJsonPath, "utf-8");

				Song song = null;
				MediaFileEntry.Builder taskBuilder;

				if (!StringUtils.isNotBlank(json)) {
					taskBuilder = new MediaFileEntry.Builder();
					taskBuilder.addDeleteFile(file);
					addTaskEntries(taskBuilder);
					continue;
				}

				try {
					song = JSON.parseObject(json, Song.class);
				} catch (Exception e) {
					LogUtils.logInfo("FileReplace", "JSON.parseObject Song cause exception.");
				}

				if (null == song) {
					taskBuilder = new MediaFileEntry.Builder();
					taskBuilder.addDeleteFile(file);
					addTaskEntries(taskBuilder);
				} else {
					Download songDownload = DownloadManager.getInstance().getDownload(song.uuid);
					File songFile = new File(song.getDownloadFilePath());
					File songTempFile = new File(song.getDownloadFilePath() + ".temp");
					Lyrics lyric = new Lyrics(song.irc);
					File lyricFile = new File(lyric.getDownloadFilePath());
					File lyricTempFile = new File(lyric.getDownloadFilePath() + ".temp");
					if (!songFile.exists() && !songTempFile.exists()) {
						LogUtils.logInfo("FileReplace", "check serialize file...clear song=" + song.uuid);
						taskBuilder = new MediaFileEntry.Builder();
						taskBuilder.addDeleteFile(file);
						taskBuilder.addDeleteFile(lyricFile);
						taskBuilder.addDeleteFile(lyricTempFile);

						// songs is non-null here because a null query result was replaced with an
						// empty list.
						if (songs.contains(song)) {
							taskBuilder.addDatabaseObject(song, MediaFileEntry.DBOperation.DELETE);
						}

						if (songDownload != null) {
							taskBuilder.addDatabaseObject(songDownload, MediaFileEntry.DBOperation.DELETE);
						}

						addTaskEntries(taskBuilder);
						result = true;
					} else {
						taskBuilder = new MediaFileEntry.Builder();
						// newSongs holds songs already seen in this pass, using Song equality. A
						// second JSON file that parses to an equal song is deleted.
						if (newSongs.contains(song)) {
							taskBuilder.addDeleteFile(file);
							addTaskEntries(taskBuilder);
							result = true;
						} else {
							newSongs.add(song);
						}

						// Inserts each song found only on disk once, and repoints its download
						// record at the new path.
						if (!existSongs.contains(song)) {
							existSongs.add(song);
							taskBuilder.addDatabaseObject(song, MediaFileEntry.DBOperation.INSERT);
							if (songDownload != null) {
								final Download newDownload;
								newDownload = songDownload.clone();
								newDownload.setData(song.getDownloadFilePath());
								taskBuilder.addDatabaseObject(newDownload, MediaFileEntry.DBOperation.UPDATE);
							}
							addTaskEntries(taskBuilder);
							result = true;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * First pass over local works. Works whose localPath is already under worksDir only lose their
	 * leftover old file and get a serialized copy if it is missing. Others are copied to
	 * replaceLocalPath, or their records are deleted when neither the old nor the new file has any
	 * content.
	 */
	private boolean checkAndSetWorkFileEntries() {
		boolean result = false;
		List<Works> localWorks = WorksManager.getInstance().getLocalWorks();
		if (null == localWorks) {
			localWorks = new ArrayList<Works>();
		}

		for (Works works : localWorks) {
			if (!StringUtils.isNotBlank(works.localPath)) {
				continue;
			}

			if (works.localPath.startsWith(CachePaths.worksDir)) {
				File oldFile = new File(works.oldLocalPath());
				File serializable = new File(works.serializeFilePath());

				MediaFileEntry.Builder taskBuilder = new MediaFileEntry.Builder();
				if (oldFile.exists()) {
					taskBuilder.addDeleteFile(oldFile);
				}

				if (!serializable.exists()) {
					taskBuilder.addSerializable(works, serializable);
				}

				addTaskEntries(taskBuilder);
				result = true;
			} else {
				UploadTask task = UploadManager.getInstance().getUploadTask(works.workId);
				File oldFile = new File(works.localPath);
				File newFile = new File(works.replaceLocalPath());
				File serializable = new File(works.serializeFilePath());

				MediaFileEntry.Builder taskBuilder = new MediaFileEntry.Builder();

				long oldFileSize = FileUtils.getFileSize(oldFile);
				long newFileSize = FileUtils.getFileSize(newFile);
				if (oldFileSize <= 0 && newFileSize <= 0) {
					LogUtils.logInfo("FileReplace", "Check work record...clear work=" + works.workId);
					taskBuilder.addDatabaseObject(works, MediaFileEntry.DBOperation.DELETE);
					if (task != null) {
						taskBuilder.addDatabaseObject(task, MediaFileEntry.DBOperation.DELETE);
					}
					addTaskEntries(taskBuilder);
					result = true;
					continue;
				}

				// Copies when the new file is empty or the old one has content. For example, old 5
				// MB and new 0 copies and deletes the old file, while old 0 and new 5 MB skips the
				// copy and only updates the records.
				if (newFileSize <= 0 || oldFileSize > 0) {
					taskBuilder.addFileReplaceTask(oldFile, newFile);
					taskBuilder.addDeleteFile(oldFile);
				}

				// A clone carries the new path, so the database update and the serialized copy use
				// the new location without changing the listed instance.
				Works updateWorks = works.clone();
				updateWorks.localPath = updateWorks.replaceLocalPath();
				taskBuilder.addDatabaseObject(updateWorks, MediaFileEntry.DBOperation.UPDATE);
				if (task != null) {
					UploadTask updateTask = task.clone();
					updateTask.worksDir = updateWorks.replaceLocalPath();
					taskBuilder.addDatabaseObject(updateTask, MediaFileEntry.DBOperation.UPDATE);
				}

				if (!serializable.exists()) {
					taskBuilder.addSerializable(updateWorks, serializable);
				}

				addTaskEntries(taskBuilder);
				result = true;
			}
		}

		// Second pass over the .json files in the works directory. A record is kept only when both
		// its replace path and its play path are non-blank and exist. Otherwise the JSON file and
		// the replace file are deleted, along with the database record if one exists.
		File worksDir = new File(CachePaths.worksDir);
		File[] workFiles = worksDir.listFiles();
		if (null != workFiles) {
			Set<Works> existWorks = new HashSet<Works>();
			Set<Works> newWorks = new HashSet<Works>();
			if (null != localWorks && !localWorks.isEmpty()) {
				existWorks.addAll(localWorks);
			}

			for (File file : workFiles) {
				if (!file.getAbsolutePath().endsWith(".json")) {
					continue;
				}

				String filePath = file.getAbsolutePath();
				String json = FileUtils.readFile(filePath, "utf-8");

				Works works = null;
				MediaFileEntry.Builder taskBuilder;

				if (!StringUtils.isNotBlank(json)) {
					taskBuilder = new MediaFileEntry.Builder();
					taskBuilder.addDeleteFile(file);
					addTaskEntries(taskBuilder);
					continue;
				}

				try {
					works = JSON.parseObject(json, Works.class);
				} catch (Exception e) {
					LogUtils.logInfo("FileReplace", "JSON.parseObject cause exception Works");
				}

				if (null == works) {
					taskBuilder = new MediaFileEntry.Builder();
					taskBuilder.addDeleteFile(file);
					addTaskEntries(taskBuilder);
				} else {
					File replaceFile = null, workPlayFile = null;

					if (!StringUtils.isAllWhitespace(works.replaceLocalPath()) && !StringUtils.isAllWhitespace(works.getWorkPlayPath())) {
						replaceFile = new File(works.replaceLocalPath());
						workPlayFile = new File(works.getWorkPlayPath());

						if (replaceFile.exists() && workPlayFile.exists()) {
							taskBuilder = new MediaFileEntry.Builder();
							// As with songs, a repeated equal Works loses its extra JSON file, and
							// works found only on disk are inserted once.
							if (newWorks.contains(works)) {
								taskBuilder.addDeleteFile(file);
								addTaskEntries(taskBuilder);
								result = true;
							} else {
								newWorks.add(works);
							}

							if (!existWorks.contains(works)) {
								existWorks.add(works);
								taskBuilder.addDatabaseObject(works, MediaFileEntry.DBOperation.INSERT);
								addTaskEntries(taskBuilder);
								result = true;
							}
							continue;
						}
					}

					LogUtils.logInfo("FileReplace", "replaceLocalPath=" + works.replaceLocalPath() + "\nworkPlayPath=" + works.getWorkPlayPath());
					LogUtils.logInfo("FileReplace", "Check serialize file...clear work=" + works.workId);
					taskBuilder = new MediaFileEntry.Builder();
					taskBuilder.addDeleteFile(file);
					taskBuilder.addDeleteFile(replaceFile);

					if (localWorks.contains(works)) {
						taskBuilder.addDatabaseObject(works, MediaFileEntry.DBOperation.DELETE);
					}

					addTaskEntries(taskBuilder);
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Cleans the publish cache. It returns false when the directory is missing or empty. With no
	 * upload tasks, every child file is deleted.
	 */
	private boolean checkAndSetWorkPublishCacheFileEntries() {
		final List<UploadTask> taskEntries = UploadManager.getInstance().getUploadTasks();
		final File file = new File(CachePaths.publishCacheDir);

		if (!file.exists()) {
			return false;
		}

		final File[] files = file.listFiles();
		if (EmptyUtils.isEmpty(files)) {
			return false;
		}

		if (EmptyUtils.isEmpty(taskEntries)) {
			MediaFileEntry.Builder builder = new MediaFileEntry.Builder();
			for (final File childFile : files) {
				builder.addDeleteFile(childFile);
			}
			addTaskEntries(builder);
			return true;

		} else {
			final Map<String, File> fileEntries = new HashMap<String, File>();
			for (File childFile : files) {
				// The file name is cut at its first dot to get the upload id, so "abc.mp3" maps to
				// "abc"; names without a dot are used whole.
				String uploadId = childFile.getName();
				if (StringUtils.isNotBlank(uploadId)) {
					int index = uploadId.indexOf(".");
					if (-1 != index) {
						uploadId = uploadId.substring(0, index);
					}
					fileEntries.put(uploadId, childFile);
				}
			}

			MediaFileEntry.Builder builder = new MediaFileEntry.Builder();
			// This deletes cache files that match no existing upload task, and files of
			// pending tasks are kept. The method returns true even when nothing is left, and in
			// that case the empty builder is ignored.
			for (UploadTask task : taskEntries) {
				fileEntries.remove(task.uploadId);
			}
			for (File entry : fileEntries.values()) {
				builder.addDeleteFile(entry);
			}
			addTaskEntries(builder);
			return true;
		}
	}
}
