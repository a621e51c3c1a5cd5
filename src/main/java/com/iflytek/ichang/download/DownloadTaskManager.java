/*
 * Keeps an in-memory map, keyed by resno, of the tasktype 1 download records, backed by the
 * database. It also serves the service hooks around each DownloadTask. On construction it resets
 * some statuses, loads the map and deletes the cache folders when there are no records. It then
 * starts CleanupThread. handleDownload copies a stored record and its saved headers into a task.
 * onDownloadChanged saves progress and posts throttled messages to CallbackHandler on the main
 * looper.
 */
package com.iflytek.ichang.download;

import android.content.ContentValues;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.ichang.download.service.DownloadServiceBase;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadTaskManager extends DownloadServiceBase {
	private final int tickMessage = 0x00;
	
	private final int completedMessage = 0x01;
	
	private final int removedMessage = 0x02;
	
	private final int throttleMillis = 20;
	
	/**
	 * Written by CallbackHandler on the main thread when a tick is delivered, and read by
	 * onDownloadChanged.
	 */
	long lastTickTime = 0;
	
	CallbackHandler eventHandler = null;
	
	private Thread cleanupThread;//此变量在构造方法中处理
	
	/**
	 * A copy-on-write list, so CallbackHandler iterates a snapshot and does not throw if the list
	 * changes meanwhile.
	 */
	List<DownloadListener> listeners = new CopyOnWriteArrayList();
	
	HashMap<String, Download> downloads = null;

	public DownloadTaskManager(){
		downloads = new HashMap<String, Download>();
		eventHandler = new CallbackHandler(this,Looper.getMainLooper());
		ContentValues values = new ContentValues();
		// Runs before loading, so the map already holds the updated 193 status for those rows.
		values.put("status", 193);
		AppComponents.dataManager.updateRecord(Download.class, values, "(status =192" +" OR status = " + 190 +") AND tasktype = 1", null);
		List<Download> downloadList = loadDownloads();
		if (downloadList != null) {
			for (Download download : downloadList) {
				downloads.put(download.getResno(), download);
			}
		}
		
        // A null or empty load deletes the template, audio and lyric folders whole. This happens
        // before CleanupThread starts, so that thread then finds them missing and clears the
        // related rows.
        if(downloadList == null || downloadList.size()<=0){
    		File templateDir = new File(CachePaths.templateDir);
            deleteRecursively(templateDir);
        }
        
        if(downloadList == null || downloadList.size()<=0){
    		File audioDir = new File(CachePaths.audioDir);
            deleteRecursively(audioDir);
            File lyricEndNamePathDir = new File(CachePaths.lyricEndNamePathDir);
            deleteRecursively(lyricEndNamePathDir);
        }
		// The field is still null here in a new object, so every construction starts a new
		// CleanupThread.
		if(cleanupThread == null || !cleanupThread.isAlive()){
			cleanupThread = new CleanupThread(this);
	        cleanupThread.start();
		}
	}
	
	/**
	 * Depth-first: the children are deleted before the directory, since File.delete fails on a
	 * directory that still has entries.
	 */
	void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

	@Override
	public final void onDownloadChanged(DownloadTask dInfo) {
		if (dInfo != null) {
			try {
				// Progress for a resno not in the map is dropped; only tracked records are updated
				// and saved.
				Download download = downloads.get(dInfo.resNo);
				if (download == null) {
					// 未缓存的任务不保存
					new Download(dInfo.resNo, dInfo.uri, dInfo.tempPath);
				} else {
					download.copyFormDownInfo(dInfo);
					if (downloads.containsKey(dInfo.resNo)) {
						downloads.put(dInfo.resNo, download);
					}
					ContentValues values = new ContentValues();
					values.put("status", download.getStatus());
					values.put("url", download.getUrl());
					values.put("data", download.getData());
					values.put("currentbytes", download.getCurrentbytes());
					values.put("totalbytes", download.getTotalbytes());
					values.put("allowednetworktypes", download.getAllowednetworktypes());
					values.put("allowroaming", download.getAllowroaming());
					AppComponents.dataManager.updateRecord(Download.class, values, "resno = ?"
							+ " AND tasktype = 1", new String[] { download.getResno() });
					if (download.getStatus() == 600) {
						// 下载完成，发送通知
						Message m = eventHandler.obtainMessage();
						m.what = completedMessage;
						m.obj = download;
						eventHandler.sendMessage(m);
					}

					// 如果距离上次发送监听的时间，大于指定的值，则立即发送
					// 用于通知下载进度
					long nowTime = System.currentTimeMillis();
					// Cancelling first keeps at most one tick queued. For example, with
					// lastTickTime 1000 and now 1030, 30 > 20 so the tick goes at once. With now
					// 1010 it is delayed 20 ms, and any call in that window replaces it.
					eventHandler.removeMessages(tickMessage);
					if (nowTime - lastTickTime > this.throttleMillis) {
						eventHandler.sendEmptyMessage(tickMessage);
					} else {
						eventHandler.sendEmptyMessageDelayed(tickMessage,this.throttleMillis);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void handleDownload(String resno, DownloadTask task) {
		if (!TextUtils.isEmpty(resno) && task != null) {
			try {
				Download download = downloads.get(resno);
				if (download == null) {
					// A row found here is not put into the map, so onDownloadChanged will ignore
					// progress for this resno.
					List<Download> downloadList = (List<Download>) AppComponents.dataManager.queryWhere(Download.class,
							"resno = ?" + " AND tasktype = 1", new String[] { resno });
					if (downloadList != null && downloadList.size() > 0) {
						download = downloadList.get(0);
					} else {
						return;
					}
				}
				download.copyToDownloadInfo(task);
				//加载http头
				List<RequestHeader> headerList = AppComponents.dataManager.queryWhere(RequestHeader.class,
						"downloadid = ?", new String[] { resno });
				// Headers are saved with downloadid equal to resno and are added to the task in
				// the order the query returns them.
				if (headerList != null) {
					for (RequestHeader header : headerList) {
						task.addHeader(header.getHeaderName(), header.getHeaderValue());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true once the row and map entry are gone, with files cleaned for non-MV types. MV
	 * tasks return before the message and file deletion. Any exception yields false.
	 */
	boolean deleteDownload(String resno) {
		try {
			Download download = downloads.get(resno);
			boolean isSuccess = AppComponents.dataManager.deleteWhere(Download.class, " resno = ? AND tasktype=1",
					new String[] { resno });
			if (isSuccess){
				downloads.remove(resno);
				// Type 1 removes the Song row whose uuid equals resno. Type 2 removes the Template
				// row whose uuid is resno cut before "_template", so "42_template" gives "42".
				if (download.getType() == 1) {
					// 删除音频信息
					AppComponents.dataManager.deleteWhere(Song.class, " uuid = ? ", new String[] { resno });
				} else if (download.getType() == 2) {
					// 删除模板信息
					AppComponents.dataManager.deleteWhere(Template.class, " uuid = ? ",
							new String[] { resno.substring(0, resno.indexOf("_template")) });
				} else if (download.getType() == Download.TYPE_MV_MAKE) {
					return isSuccess;
				}
				Message msg = eventHandler.obtainMessage();
				msg.what = removedMessage;
				msg.obj = download;
				eventHandler.sendMessage(msg);
				//删除文件
				File file = new File(download.getData());
				// Only the final data file and the .exml lyric file are removed; the .temp
				// partials stay.
				File lyricFile = new File(CachePaths.lyricEndNamePathDir + resno + ".exml");
				if (file.exists() && file.isFile()) {
					file.delete();
				}
				if (lyricFile.exists() && lyricFile.isFile()) {
					lyricFile.delete();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 加载下载信息
	 */
	private static List<Download> loadDownloads() {
		// When the query throws this returns null, which the constructor treats the same as having
		// no records.
		List<Download> downloadList = null;
		try {
			downloadList = (List<Download>) AppComponents.dataManager.queryWhere(Download.class, "tasktype = 1", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadList;
	}
}
