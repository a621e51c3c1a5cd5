/*
 * Brings the template, audio and lyric cache folders in line with the Download rows in the
 * database and the manager's downloads map, on the thread started by each DownloadTaskManager
 * constructor. Templates are only checked for a missing or empty folder, and either case wipes
 * their records. Audio gets the same folder-level check. Each cached task's data path is then
 * matched against the folder listing. A matched file keeps itself and its lyric file, and a music
 * task with no file loses its records through deleteDownload. Every file still left in the
 * listings is deleted from disk.
 */
package com.iflytek.ichang.download;

import android.text.TextUtils;

import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class CleanupThread extends Thread {
	final DownloadTaskManager taskManager;

	CleanupThread(DownloadTaskManager manager) {
		this.taskManager = manager;
	}

	public final void run() {
		// 清除模板
		{
			// With no template folder, no file can back any template record, so the tasktype 1
			// template rows, their map entries and every Template row are dropped.
			File templateDir = new File(CachePaths.templateDir);
			if (!templateDir.exists()) {
				// 模板文件夹不存在
				// 清除数据库中所有模板记录
				AppComponents.dataManager.deleteWhere(Download.class, "type = ? AND tasktype = 1",
						new String[] { Download.TYPE_TEMPLATE + "" });
				if (taskManager.downloads != null) {
					Iterator<Map.Entry<String, Download>> iterator = taskManager.downloads.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Download> entry = iterator.next();
						if (entry.getValue().getType() == Download.TYPE_TEMPLATE) {
							iterator.remove();
							taskManager.downloads.remove(entry.getKey());
						}
					}
				}
				AppComponents.dataManager.deleteWhere(Template.class, null, null);// 全部清除
			} else {
				// 文件夹存在，查看其中是否有文件
				List<File> fileList = new ArrayList<File>();
				// listFiles returns null when the path cannot be listed as a directory, and the
				// null check makes that count as an empty folder, which clears all Template rows.
				File files[] = templateDir.listFiles();
				if (files != null) {
					fileList.addAll(Arrays.asList(files));
				}
				// 如果文件夹为空，删除所有数据库中数据
				if (fileList.size() == 0) {
					AppComponents.dataManager.deleteWhere(Template.class, null, null);// 全部清除
				}
			}
		}
		{
			// 清除音频
			File audioDir = new File(CachePaths.audioDir);
			if (!audioDir.exists()) {
				// 音频文件夹不存在
				AppComponents.dataManager.deleteWhere(Download.class, "type = ? AND tasktype = 1",
						new String[] { Download.TYPE_MUSIC + "" });
				if (taskManager.downloads != null) {
					Iterator<Map.Entry<String, Download>> iterator = taskManager.downloads.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Download> entry = iterator.next();
						if (entry.getValue().getType() == Download.TYPE_MUSIC) {
							iterator.remove();
							taskManager.downloads.remove(entry.getKey());
						}
					}
				}
				// With no audio folder, the whole lyric folder and every Song row go as well,
				// along with the music download rows above.
				File lyricEndNamePathDir = new File(CachePaths.lyricEndNamePathDir);
				taskManager.deleteRecursively(lyricEndNamePathDir);
				AppComponents.dataManager.deleteWhere(Song.class, null, null);// 全部清除
			} else {
				// 文件夹存在，查看其中是否有文件
				List<File> fileList = new ArrayList<File>();
				// Working lists: whatever is still in them after the matching pass below is
				// treated as unowned and deleted from disk.
				List<File> lyricFileList = new ArrayList<File>();
				File files[] = audioDir.listFiles();
				if (files != null) {
					fileList.addAll(Arrays.asList(files));
				}
				File lyricPathDir = new File(CachePaths.lyricEndNamePathDir);
				if (lyricPathDir.exists() && lyricPathDir.isDirectory()) {
					File lyricFiles[] = lyricPathDir.listFiles();
					if (lyricFiles != null) {
						lyricFileList.addAll(Arrays.asList(lyricFiles));
					}
				}		
				// 如果音频文件夹为空，删除所有数据库中数据
				if (fileList.size() == 0) {
					// 清除数据库对应音频歌曲数据
					AppComponents.dataManager.deleteWhere(Download.class, "type = ? AND tasktype = 1",
							new String[] { Download.TYPE_MUSIC + "" });
					if (taskManager.downloads != null) {
						Iterator<Map.Entry<String, Download>> iterator = taskManager.downloads.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, Download> entry = iterator.next();
							if (entry.getValue().getType() == Download.TYPE_MUSIC) {
								iterator.remove();
								taskManager.downloads.remove(entry.getKey());
							}
						}
					}
					File lyricEndNamePathDir = new File(CachePaths.lyricEndNamePathDir);
					taskManager.deleteRecursively(lyricEndNamePathDir);
					AppComponents.dataManager.deleteWhere(Song.class, null, null);// 全部清除
				}

				// A task claims its finished file (data) or its partial file (data + ".temp") and
				// the matching lyric file. For example, resno "abc" claims lyricEndNamePathDir +
				// "abc.exml", or else "abc.exml.temp". File.equals compares path strings, so data
				// must be spelled the way listFiles reports the entry.
				try {
					if (taskManager.downloads != null) {
						Iterator<Map.Entry<String, Download>> iterator = taskManager.downloads.entrySet().iterator();
						while (iterator.hasNext()) {
							Download item = iterator.next().getValue();
							if (!TextUtils.isEmpty(item.getData())) {
								File itemFile = new File(item.getData());
								File itemFileTemp = new File(item.getData() + ".temp");
								if (fileList.contains(itemFile)) {
									fileList.remove(itemFile);

									File lyricItemFile = new File(
											CachePaths.lyricEndNamePathDir + item.getResno() + ".exml");
									File lyricItemFileTemp = new File(
											CachePaths.lyricEndNamePathDir + item.getResno() + ".exml.temp");
									if (lyricFileList.contains(lyricItemFile)) {
										// 移除歌词文件
										lyricFileList.remove(lyricItemFile);
									} else if (lyricFileList.contains(lyricItemFileTemp)) {
										// 移除歌词临时文件
										lyricFileList.remove(lyricItemFileTemp);
									}
								} else if (fileList.contains(itemFileTemp)) {
									fileList.remove(itemFileTemp);

									File lyricItemFile = new File(
											CachePaths.lyricEndNamePathDir + item.getResno() + ".exml");
									File lyricItemFileTemp = new File(
											CachePaths.lyricEndNamePathDir + item.getResno() + ".exml.temp");
									if (lyricFileList.contains(lyricItemFile)) {
										// 移除歌词文件
										lyricFileList.remove(lyricItemFile);
									} else if (lyricFileList.contains(lyricItemFileTemp)) {
										// 移除歌词临时文件
										lyricFileList.remove(lyricItemFileTemp);
									}
								} else {// 删除对应数据
									// Only music tasks whose file and temp file are both absent
									// are removed, along with their Song row and their download
									// record. Other types keep their entries. Removing through the
									// iterator first means deleteDownload's own map removal finds
									// no entry, so this iteration is not disturbed.
									if (item.getType() == Download.TYPE_MUSIC) {
										AppComponents.dataManager.deleteWhere(Song.class, "uuid = ?",
												new String[] { item.getResno() });
										iterator.remove();
										taskManager.deleteDownload(item.getResno());
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 未完成核对时不删除文件，避免误删仍被任务引用的文件
					fileList.clear();
					lyricFileList.clear();
				}
				// 将文件夹中多余的数据删除
				for (File file : fileList) {
					// Only files no task claimed reach here; File.delete reports failure by
					// returning false, which is ignored.
					file.delete();
				}
				for (File file : lyricFileList) {
					file.delete();
				}
			}
		}
	}
}
