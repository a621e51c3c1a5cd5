/*
 * Keeps the serialized files of Song and Works entities in step with their database rows by acting
 * as a DataChangeListener. Inserts write a file when none is present and deletes remove files.
 * Updates rewrite the file for Song only, so Works updates leave the file unchanged. Every file
 * operation is handed to a background task, so these callbacks return before the disk work is
 * done.
 */
package com.iflytek.ichang.db.orm;

import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品创建：对于作品Song或作品Works插入数据库时，对应会存在一个序列化文件路径
 * <p></p>
 * 1.若插入到数据库时，序列化文件不存在或为空，则重新生成文件，并写入序列化作品实体</p>
 * <p> </p>
 * 2.若删除数据库时，文件所在路径存在，则删除文件或文件夹</p>
 * <p> </p>
 * 3.若更新作品Song时，删除旧的序列化文件后重新写入</p>
 * <p> </p>
 */
public final class SerializedFileSync implements DataChangeListener {

	@Override
	public final void onInsert(Object entity) {
		if (entity != null) {
			if (entity instanceof Song) {
				Song song = (Song) entity;
				String path = song.serializeFilePath();
				writeFileIfAbsent(song, path);
			} else if (entity instanceof Works) {
				Works articles = (Works) entity;
				String path = articles.serializeFilePath();
				writeFileIfAbsent(articles, path);
			}
		}
	}

	@Override
	public final void onDelete(Object entity, String where, String[] args) {
		if (entity != null) {
			// A Class argument comes from a delete by clause. The matching rows are queried
			// synchronously to collect their paths, which only works while the rows still exist,
			// and BaseDao.deleteWhere ensures this by notifying first. The check matches Song or
			// any of its supertypes.
			if (entity instanceof Class) {
				if (((Class<?>) entity).isAssignableFrom(Song.class)) {
					List<Song> songs = AppComponents.dataManager.queryWhere(
							Song.class, where, args);
					if (songs != null && !songs.isEmpty()) {
						List<String> serializeFilePaths = new ArrayList<String>();
						for (Song song : songs) {
							serializeFilePaths.add(song.serializeFilePath());
						}
						//删除序列化文件
						this.deleteFiles(serializeFilePaths);
					}
				} else if (((Class<?>) entity).isAssignableFrom(Works.class)) {
					List<Works> articles = AppComponents.dataManager.queryWhere(
							Works.class, where, args);
					if (articles != null && !articles.isEmpty()) {
						List<String> serializeFilePaths = new ArrayList<String>();
						for (Works articl : articles) {
							serializeFilePaths.add(articl.serializeFilePath());
						}
						this.deleteFiles(serializeFilePaths);
					}
				}
			} else if (entity instanceof Song) {
				Song song = (Song) entity;
				this.deleteFile(song.serializeFilePath());
			} else if (entity instanceof Works) {
				Works articles = (Works) entity;
				this.deleteFile(articles.serializeFilePath());
			}
		}
	}

	@Override
	public final void onUpdate(Object entity) {
		if (entity != null) {
			if (entity instanceof Song) {
				Song song = (Song) entity;
				String filePath = song.serializeFilePath();
				if (song != null && !StringUtils.isAllWhitespace(filePath)) {
					new FileUpdateTask(this, filePath, song).execute();
				}
			}
		}
	}

	/**
	 * <p>判断路径是否存在：若不存在，则重新创建文件，并把当前作品实体对象序列化到文件中</p>
	 * @param obj
	 * @param filePath
	 */
	private void writeFileIfAbsent(Object obj, String filePath) {
		// Whether the file is actually written is decided later, in FileInsertTask, by the file's
		// length.
		if (obj != null && !StringUtils.isAllWhitespace(filePath)) {
			new FileInsertTask(this, filePath, obj).execute();
		}
	}
	
	/**
	 * <p>单文件删除：当前路径若存在，则执行删除</p>
	 * @param filePath
	 */
	private void deleteFile(String filePath) {
		if (!StringUtils.isAllWhitespace(filePath)) {
			new FileDeleteTask(this, filePath).execute();
		}
	}

	/**
	 * <p>批文件删除：路径若存在，则执行删除</p>
	 * @param filePaths
	 */
	private void deleteFiles(List<String> filePaths) {
		if (filePaths != null && !filePaths.isEmpty()) {
			new FilesDeleteTask(this, filePaths).execute();
		}
	}
}
