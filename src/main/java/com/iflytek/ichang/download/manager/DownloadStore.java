/*
 * In-memory cache of Download records keyed by resno, backed by the Download table through
 * AppComponents.dataManager. The constructor resets stale statuses, loads every row into the map
 * and then starts a cleanup thread. Adding, removing and updating write the table first and touch
 * the map only after that succeeds, while getDownload falls back to a query on a miss. Removing
 * with deleteResno also deletes the related Song, Template or work and the files on disk.
 */
package com.iflytek.ichang.download.manager;

import android.content.ContentValues;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提供下载功能
 */
public final class DownloadStore {

	/**
	 * 下载列表
	 */
	HashMap<String, Download> downloads = new HashMap<String, Download>();

	
  
	/**
	 * Stale in-progress rows are reset before loading, so the cached records never start in status
	 * 190 or 192.
	 */
	public DownloadStore() {
		checkDownloading();
		// A failed load returns null and leaves the map empty; the manager is still built and the
		// cleanup still runs.
		List<Download> downloads = loadAllDownloads();
		if (downloads != null) {
			for (Download download : downloads) {
				// A later row with the same resno overwrites an earlier one, so the map holds one
				// record per resno.
				this.downloads.put(download.getResno(), download);
			}
		}
		// Cleanup runs on its own thread and reads this map, so it must start only after the map
		// is filled.
		new Thread(new CleanupTask(this)).start();
	}

	/**
	 * Responsible for loading all the Download records from the db
	 * 
	 * @return
	 */
	private static List<Download> loadAllDownloads() {
		List<Download> downloads = null;
		try {
			// Any exception is swallowed here, so callers see null rather than a failure.
			downloads = AppComponents.dataManager.queryAll(Download.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downloads;
	}

	/**
	 * 添加一个下载
	 * 
	 * @param download 下载对象
	 * @return
	 */
	public final boolean addDownload(Download download) {
		boolean result  = false;
		// A resno already in the map is rejected without touching the database, so a duplicate add
		// returns false.
		if (null == download || downloads.containsKey(download.getResno())) {
			// A null download is turned away the same way, with false.
			return result;
		}
		
		// The map is only updated after a successful save, keeping memory no ahead of the table.
		result = AppComponents.dataManager.save(download);
		if(result) {
			downloads.put(download.getResno(), download);
		}

		return result;
	}

	/**
	 * 根据资源ID删除下载任务 
	 *
	 * @param resno
	 * @param deleteResno 是否删除put的资源表数据 和 本地文件
	 * @return
	 */
	public final boolean removeDownload(String resno,boolean deleteResno) {
		// The row is deleted first; the cached entry and files are removed only if that delete
		// succeeds.
		boolean success = AppComponents.dataManager.deleteWhere(Download.class," resno = ? ", new String[] { resno });

		if(success){
			Download download = downloads.remove(resno);
			// A resno that is not cached skips resource deletion even when deleteResno is true.
			if(null != download && deleteResno){
				deleteResourceByDownload(download);
			}
		}
		// success reflects only the row delete; whatever happens to the related records and files
		// does not change it.
		return success;
	}
	
	/** 根据下载对象 删除下载文件 以及 缓存文件*/
	private void deleteResourceByDownload(Download download){
		if(download == null)
			return;
			
		String resno = download.getResno();
		// Types 1, 2 and 3 have related records removed; any other type only has its files
		// deleted.
		switch (download.getType()) {
			case 1: // 歌曲
				// The download's resno doubles as the Song uuid; the delete's result is ignored,
				// so the file deletion below runs either way.
				AppComponents.dataManager.deleteWhere(Song.class, " uuid = ? ", new String[] { resno });
				break;
			case 2:// mv模板
				// Here resno is the Template uuid, which is also the template's download key.
				AppComponents.dataManager.deleteWhere(Template.class, " uuid = ? ", new String[] { resno });
				break;
			case 3: // works
				// Here resno is used as the work id.
				WorksManager.getInstance().deleteWorkById(resno, true);
				break;
			default:
				break;
		}
		
		if(download != null){
			//删除下载文件、缓存文件
			FileUtils.deleteFile(download.getData());
			FileUtils.deleteFile(download.getDownloadTempFilePath());
            // Only type 1 carries lyric files, so only it deletes the lyric file and its temp
            // file.
            if(1 == download.getType()){
                FileUtils.deleteFile(download.getLyricsLocalFilePath());
                FileUtils.deleteFile(download.getLyricsDownloadTempFilePath());
            }
		}
	}

	/**
	 * 返回一个下载对象
	 * 
	 * @param key
	 * @return
	 */
	public final Download getDownload(String key) {
		// On a cache miss the record is read from the database and cached, so later lookups skip
		// the query.
		Download download = downloads.get(key);
		if (null == download) {
			download = AppComponents.dataManager.queryFirst(Download.class," resno = ? ", new String[] { key });
			// A missing row is not cached, so each later lookup of that key queries the table
			// again.
			if (download != null) {
				downloads.put(key, download);
			}
		}
		return download;
	}

	/**
	 * 返回下载列表中类型为4的下载对象
	 * 
	 * @return
	 */
	public final List<Download> getType4Downloads() {
		// Scans only the map, so rows in the table that were never loaded are left out, and the
		// cost grows with the number of cached records.
		Iterator<Map.Entry<String, Download>> iterator = downloads.entrySet().iterator();
		List<Download> downloadList = new ArrayList<Download>();
		Download download;
		while (iterator.hasNext()) {
			Map.Entry<String, Download> entry = iterator.next();
			download = entry.getValue();
			if (download != null && download.getType()==4) {
				downloadList.add(download);
			}
		}
		// A new list on every call; changing it leaves the map alone, though the Download objects
		// in it are the cached ones.
		return downloadList;
	}

	/**
	 * 根据下载任务更新到数据库
	 * 
	 * @param task
	 * @return
	 */
	public final boolean updateDownload(DownloadTask task) {

		boolean result = false;
		if(null == task){
			return result;
		}
		
		// The task key is used as the resno for lookup.
		Download download = getDownload(task.resNo);
		if(null != download){
			// This mutates the cached object in place before the write, so the map already holds
			// the new values even if the update below fails.
			download.copyFormDownInfo(task);
			
			ContentValues yContentValues = new ContentValues();
			yContentValues.put("status", Integer.valueOf(download.getStatus()));
			yContentValues.put("url", download.getUrl());
			yContentValues.put("data", download.getData());
			yContentValues.put("currentbytes", Long.valueOf(download.getCurrentbytes()));
			yContentValues.put("totalbytes", Long.valueOf(download.getTotalbytes()));
			yContentValues.put("allowednetworktypes", Integer.valueOf(download.getAllowednetworktypes()));
			yContentValues.put("allowroaming", Integer.valueOf(download.getAllowroaming()));

			// Only the listed columns are written; other fields changed by copyFormDownInfo stay
			// unsaved.
			if (AppComponents.dataManager.updateRecord(Download.class,yContentValues, "resno = ? ", new String[] { download.getResno() })) {
				downloads.put(download.getResno(), download);
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}
	

	/** 将状态为190或192的下载记录置为193 */
	private void checkDownloading() {
        ContentValues updater = new ContentValues();
        // The update's returned flag is ignored, so when the reset fails the constructor still
        // loads the rows with their old statuses.
        updater.put("status", 193);
        // Passing null arguments is fine because the statuses are written into the where clause.
        AppComponents.dataManager.updateRecord(Download.class,updater, "(status =192 OR status = 190)", null);
    }
}
