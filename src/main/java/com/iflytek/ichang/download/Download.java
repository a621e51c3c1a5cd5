/*
 * Holds the record of one download, tagged with the type name downupload_task for the data
 * manager, and converts it to and from the service-side DownloadTask. handleDownload fills a task
 * from a record with copyToDownloadInfo. onDownloadChanged copies progress back with
 * copyFormDownInfo before writing columns to the database. The path helpers build the finished
 * file, its .temp partial and the lyric file names that CleanupThread and deleteDownload also
 * build by hand.
 */
package com.iflytek.ichang.download;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.download.service.DownloadTask;
import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ttk.chang.CachePaths;

@TypeName(value = "downupload_task")
public class Download implements NotConfuseInter, Cloneable {
	@FieldOption
	private Integer id;

	@FieldSettings
	private String resno;

	@FieldSettings
	private String url;

	@FieldSettings
	private String data;

	/**
	 * Defaults to 192. On startup DownloadTaskManager moves tasktype 1 rows at 192 or 190 to 193.
	 */
	@FieldSettings
	private int status = 192;

	@FieldSettings
	private long currentbytes = 0;

	/**
	 * Stays at -1 until copyFormDownInfo or copyFormDownload copies a total in.
	 */
	@FieldSettings
	private long totalbytes = -1;

	@FieldSettings
	private int allowednetworktypes = -1;

	/**
	 * Kept as 1 or 0: copyToDownloadInfo maps any non-zero value to true, and copyFormDownInfo
	 * writes back 1 or 0.
	 */
	@FieldSettings
	private int allowroaming = 1;

	@FieldSettings
	private int type;

	/**
	 * Unlike the other values this field has no FieldSettings annotation, and onDownloadChanged
	 * does not include it in the columns it saves.
	 */
	private int control;
	/**
	 * 类型分类
	 */
	// 歌曲
	public static final int TYPE_MUSIC = 1;

	// 模板
	public static final int TYPE_TEMPLATE = 2;

	// 制作mv
	public static final int TYPE_MV_MAKE = 3;

	/**
	 * Every constructor sets this to TYPE_MUSIC (1), and every Download query in
	 * DownloadTaskManager and CleanupThread filters on tasktype = 1, so rows with another tasktype
	 * are never loaded or cleaned there.
	 */
	@FieldSettings
	private int tasktype;
	
	public static final int TYPE_VERSION_RESOURCE_ARTIST = 4;  
	
	/**
	 * A shallow copy through Object.clone. Because the class implements Cloneable, the catch
	 * branch is not expected to run; if it did, it would return a blank Download.
	 */
	public Download clone(){
		Download dw;
		try{
			dw = (Download) super.clone();
		}catch (CloneNotSupportedException e ){
			e.printStackTrace();
			dw = new Download();
		}
		return dw;
	}

	public Download() {
		this(null, null, null, 0);
	}

	public Download(String resno, String url, String data) {
		this(resno, url, data, 0);
	}

	public Download(String resno, String url, String data, int type) {
		this.resno = resno;
		this.url = url;
		this.data = data;
		this.type = type;
		this.tasktype = TYPE_MUSIC;
	}

	public String getResno() {
		return resno;
	}

	public void setResno(String resno) {
		this.resno = resno;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCurrentbytes() {
		return currentbytes;
	}

	public void setCurrentbytes(long currentbytes) {
		this.currentbytes = currentbytes;
	}

	public long getTotalbytes() {
		return totalbytes;
	}

	public void setTotalbytes(long totalbytes) {
		this.totalbytes = totalbytes;
	}

	public int getAllowednetworktypes() {
		return allowednetworktypes;
	}

	public void setAllowednetworktypes(int allowednetworktypes) {
		this.allowednetworktypes = allowednetworktypes;
	}

	public int getAllowroaming() {
		return allowroaming;
	}

	public void setAllowroaming(int allowroaming) {
		this.allowroaming = allowroaming;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	/**
	 * 将DownloadInfo类的属性赋值给Download类
	 * 
	 * @param downloadInfo
	 */
	public void copyFormDownInfo(DownloadTask downloadInfo) {
		this.setAllowednetworktypes(downloadInfo.allowedNetworkTypes);
		this.setCurrentbytes(downloadInfo.currentBytes);
		this.setTotalbytes(downloadInfo.totalBytes);
		this.setUrl(downloadInfo.uri);
		// The task's final path, not its tempPath, becomes data. id and tasktype are left as they
		// were.
		this.setData(downloadInfo.path);
		this.setResno(downloadInfo.resNo);
		this.setAllowroaming(downloadInfo.allowRoaming ? 1 : 0);
		this.setStatus(downloadInfo.status);
		this.setControl(downloadInfo.getControlFlag());
		this.setType(downloadInfo.type);
	}

	/**
	 * 将Download类的属性赋值给DownloadInfo类
	 * 
	 * @param task
	 */
	public void copyToDownloadInfo(DownloadTask task) {
		task.resNo = this.getResno();
		task.allowedNetworkTypes = this.getAllowednetworktypes();
		task.allowRoaming = this.getAllowroaming() != 0 ? true : false;
		task.currentBytes = this.getCurrentbytes();
		task.totalBytes = this.getTotalbytes();
		task.uri = this.getUrl();
		// The temp path is always data + ".temp". For example, "/x/song.mp3" gives
		// "/x/song.mp3.temp", the same name getDownloadTempFilePath returns and CleanupThread
		// looks for.
		task.tempPath = this.getData() + ".temp";
		task.path = this.getData();
		task.status = this.getStatus();
		task.setControlFlag(this.getControl());
		task.type = this.getType();
	}

	/**
	 * 将Download赋值给Download
	 * 
	 * @param download
	 */
	public void copyFormDownload(Download download) {
		// Copies every value except id and tasktype, and it includes control.
		this.setAllowednetworktypes(download.getAllowednetworktypes());
		this.setCurrentbytes(download.getCurrentbytes());
		this.setTotalbytes(download.getTotalbytes());
		this.setUrl(download.getUrl());
		this.setData(download.getData());
		this.setResno(download.getResno());
		this.setAllowroaming(download.getAllowroaming());
		this.setStatus(download.getStatus());
		this.setType(download.getType());
		this.setControl(download.getControl());
	}

	public int getTasktype() {
		return tasktype;
	}

	public void setTasktype(int tasktype) {
		this.tasktype = tasktype;
	}

	/**
	 * 获取临时下载文件路径
	 * 
	 * @return data + ".temp"
	 */
	public String getDownloadTempFilePath() {
		return this.getData() + ".temp";
	}

	/**
	 * 获取歌词本地文件路径
	 * 
	 * @return CachePaths.lyricEndNamePathDir + resno + ".exml"
	 */
	public String getLyricsLocalFilePath() {
		// resno is appended directly, so lyricEndNamePathDir has to end with a separator for the
		// file to land inside that folder.
		return CachePaths.lyricEndNamePathDir + resno + ".exml";
	}

	/**
	 * 获取歌词临时文件路径
	 * 
	 * @return CachePaths.lyricEndNamePathDir + resno + ".exml" + ".temp"
	 */
	public String getLyricsDownloadTempFilePath() {
		return CachePaths.lyricEndNamePathDir + resno + ".exml" + ".temp";
	}
}
