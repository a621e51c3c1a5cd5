/*
 * Works holds one song work's metadata, mostly public fields tagged @FieldSettings, and derives
 * every file location from localPath, resNo, workId and the CachePaths directories by string
 * concatenation. Which audio exists is learned by probing the disk: getWorkPlayType checks the PCM
 * file before the MP3 file, and getWorkPlayPath, oldLocalPath and replacePlayFilePath build on
 * that result. getPhotoDir creates the cover folder as a side effect, and the other cover helpers
 * all go through it. copyNetWorkToWorks fills the object from a server WorksInfo, and the
 * Downloadable methods then send the download of mp3path to the local MP3 path. Identity for
 * equals and hashCode is workId alone.
 */
package com.iflytek.ichang.domain.studio;

import android.webkit.URLUtil;

import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.TypeName;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.download.manager.Downloadable;
import com.iflytek.ichang.interfaces.NotConfuseInter;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TypeName(value = "Works")
public class Works implements Downloadable,NotConfuseInter,Serializable,Cloneable{

	public static final int COVER_NETWOKRS = 0x00000020;
	
	public static final int COVER_TYPE_GENERAL = 0x00000040;
	
	/**
	 * Only this value, together with a non-null coverId, makes getPhotoDir nest the cover folder
	 * one level deeper.
	 */
	public static final int COVER_TYPE_MV = 0x00000080;
	
	@FieldSettings
	public String resNo;

	@Deprecated
	public boolean isOriginality = false;

	/**
	 * Background image kept inside getPhotoDir; getSortImageFiles leaves it out of the picture
	 * list.
	 */
	public static final String WORKS_POSTER_NAME = "poster.jpeg";

	public static final String TASKS_POSTER_NAME = "poster2.jpeg";

	public static final String COVER_IMG_PATH = "image_cover";
	
	@FieldSettings
	public String irc;
	
	@FieldSettings
	public long worksTime;
	
	@FieldSettings
	public long date = System.currentTimeMillis();
	
	public boolean isChoose=false;
	
	/**
	 * Paths are joined without checking separators. copyNetWorkToWorks sets this value with a
	 * trailing slash, which getPhotoDir and the upload.zip path rely on.
	 */
	@FieldSettings
	public String localPath;
	
	@FieldSettings
	public String coverId;

    @FieldSettings
    public String mp3path;
	
	@FieldSettings
	public long singStart; //作品试听起点
	
	@FieldSettings
	public int worksSampleRate;
	
	@FieldSettings
	public int snsSettings;
	
	@FieldSettings
	public String finishType = "complete";
	
	@FieldSettings
	public String tag;
	
	@FieldSettings
	public String composer;
	
	@FieldSettings
	public String description;
	
	@FieldSettings
	public String uUid;

	@FieldSettings
	public String workName;

	@FieldSettings
	public String author;
	
	/**合唱作品关联活动id**/
	@FieldSettings
	public String actNo;
	
	@FieldSettings
	public String lyrics; //歌词
	
	@FieldSettings
	public String score = "";
	
	@FieldSettings
	public int soundType = 0; //1:pcm 0:mp3
	
	@FieldSettings
	public String singerPoster;
	
	@FieldSettings
	public String coverPoster;
	
	public static final int TYPE_PCM = 0;
	
	public static final int TYPE_MP3 = 1;
	
	//节目NO 类型 kroom:聚会 song:普通歌曲
	@FieldSettings
	public String programNo = "song"; 
	
	//填写作品的用途 solo:独唱 chorus:合唱
	@FieldSettings
	public String opusType;
	
	/**创作作品歌曲名录唯一ID**/
	@FieldSettings
	public String songListId;
	
	@FieldSettings
	public String hashCode;
	
	public static final String PROGRAM_NO_LEAGUE = "league";
	
	public static final String PROGRAM_NO_LEAGUE_LOCAL= "league_local";
	
	public static final String PROGRAM_NO_ACTIVITY = "activity";
	
	public static final String PROGRAM_NO_KROOM = "kroom";
	
	public static final String PROGRAM_NO_SONG = "song";
	
	public static final String OPUS_TYPE_SOLO = "solo"; //独唱
	
	public static final String OPUS_TYPE_VOICE = "voice"; //录音棚
	
	public static final String OPUS_TYPE_SOLO_VIDEO = "solo_video"; //单人视频
	
	public static final String OPUS_TYPE_CHORUS = "chorus"; //合唱
	
	public static final String OPUS_TYPE_CHORUS_SONG = "chorus_song"; //好歌合唱
	
	public static final String OPUS_TYPE_MV = "mv";
	
	public static final String OPUS_TYPE_CHORUS_STAR = "chorus_star"; //星曲台合唱
	
	@FieldSettings
	public int coverType = Works.COVER_TYPE_GENERAL;

	@FieldSettings
	@FieldOption(enabled = false)
	public String workId;
	
	@FieldSettings
	public long workStartTime = 0;
	
	@FieldSettings 
	public int picNum = 10;	
	
	/**半成品音轨类型**/
	@FieldSettings
	public int subIrc = 0;
	
	/**作品编辑模式**/
	@FieldSettings
	public int recordMode = 1;
	
	/**作品模块 完工模式**/
	public static final int WORKS_MODE_COMPLETE = 0;
	
	/**作品模块 半成品模式**/
	public static final int WORKS_MODE_SEMI_FINISHED_LEFT = 1;
	
	/**作品模块 半成品模式**/
	public static final int WORKS_MODE_SEMI_FINISHED_RIGHT = 2;
	
	/**是否免费铃音**/
	@FieldSettings
	public int freeToRing = 1;
	
	@FieldSettings
	public String gisTag;
	
	
	@Override
	public Works clone() {
		
		Works copy = null;
		try{
			copy = (Works)super.clone();
			
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
			copy = new Works();
		}
		return copy;
	}
	
	public Works(){}
	
	@Override
	public int hashCode() {
		// A null workId hashes to 0, which keeps hashCode consistent with equals for id-less
		// works.
		return workId == null ? 0 : workId.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		// Equality rests on hashCode(), that is, on the hash of workId; without a workId only the same instance is equal.
		return (o == this || (workId != null && o != null && o instanceof Works && ((Works) o).workId != null && o.hashCode() == hashCode()))?  true : false;
	}
	
	
	/**
	 * 背景图是否可用
	 * @return
	 */
	public boolean hasBackgroudImage() {
		// getPhotoDir runs twice here and in getCoverImagePath, and each call creates the folder
		// if it is missing.
		if(StringUtils.isBlank(getPhotoDir())){
			return false;
		}
		File photo = new File(getPhotoDir() + WORKS_POSTER_NAME);
		return photo.exists() && photo.isFile()? true : false;
	}
	
	/**
	 * 获取封面路径
	 * @return
	 */
	public String getCoverImagePath(){
		if(hasBackgroudImage())
			return getPhotoDir() + WORKS_POSTER_NAME;
		return "";
	}
	
	public String getMvUploadTaskPosterPath(String dir){
		return localPath + "/" + dir + TASKS_POSTER_NAME;
	}
	
	
	/**
	 * 获取存放图片的目录 若没有则创建 
	 * @return
	 */
	public String getPhotoDir(){
		// Example: localPath "/sd/WORKS/111_141/" gives "/sd/WORKS/111_141/image_cover/". In the
		// MV case split drops the trailing empty element, so the last segment is "111_141" and the
		// result is "/sd/WORKS/111_141//111_141/image_cover/".
		String coverdir = localPath + COVER_IMG_PATH + "/";
		if(null != coverId && coverType == COVER_TYPE_MV){
			
			String[] arrays = localPath.split("/");
			coverdir =  localPath + "/" + arrays[arrays.length - 1] + "/" + Works.COVER_IMG_PATH + "/";
		}
		File dir = new File(coverdir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		LogUtils.logInfo("coverdir","dir="+coverdir+(coverId == null));
		return coverdir;
	}
	
	
	/**
	 * 获取mv
	 * @return
	 */
	public String getZipPhotoDir(){
		// Same split as in getPhotoDir: "/sd/WORKS/111_141/" yields "/sd/WORKS/111_141//111_141/".
		String[] arrays = localPath.split("/");
		return localPath + "/" + arrays[arrays.length - 1] + "/";
	}
	
	
	/**
	 * 清除上传资源
	 */
	public void clearUploadResources(){
		// The sharing fields are reset before any file is removed, so they are cleared even if a
		// deletion fails.
		snsSettings = 0;
		gisTag = null;
		description = null;
		tag = null;
		String dir = getPhotoDir();
		// Relies on localPath ending in "/"; without it the name would merge into the folder name.
		String zipPath = localPath + "upload.zip";
		
		if(StringUtils.isNotBlank(dir)){
			FileUtils.deleteDirectory(dir);
		}
		if(StringUtils.isNotBlank(zipPath)){
			FileUtils.deleteFile(zipPath);
		}
	}


	
	/**
	 * 获取排序后的作品图片路径
	 * @return
	 */
	public File[] getSortImageFiles(){
		File dir = new File(getPhotoDir());
		if(!dir.exists()){
			// getPhotoDir has just created the folder, so the null result mostly comes from
			// listFiles failing instead.
			return null;
		}
		File[] imageFiles = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File file, String filename) {
				return !(WORKS_POSTER_NAME.equals(filename));
			}
		});
		if(null != imageFiles){
			// Sorting uses File's pathname order, which is lexicographic, so "10.jpg" comes before
			// "2.jpg".
			Arrays.sort(imageFiles);
		}
		return imageFiles;
	}
	
	/**
	 * 获取本地Mp3 路径
	 * @return
	 */
	public String getLocalMp3FilePath(){
		return localPath + "/" + resNo + ".mp3";
	}
	
	/**
	 * 获取本地PCM路径
	 * @return
	 */
	public String getLocalPcmFilePath(){
		return localPath + "/" + resNo + ".pcm";
	}
	
	
	
	/**
	 * 旧本地路径
	 * @return
	 */
	public String oldLocalPath(){
		String playPath = getWorkPlayPath();
		String folderName = "";
		if(StringUtils.isEmpty(playPath)){
			return "";
		}
		// Each match is a run of name characters followed by "/", and the loop keeps the last one,
		// which is the folder holding the play file. Example: ".../WORKS/111_141/abc.mp3" gives
		// "111_141" and returns recordWorksDir + "/111_141/".
		Matcher matcher = Pattern.compile("([a-zA-Z_0-9.]+)/").matcher(playPath);
		while (matcher.find()) {
			folderName = matcher.group(1);
        }
		return CachePaths.recordWorksDir + "/" + folderName + "/";
	}
	
	/**
	 * WORKS/111_1411031631335
	 * @return
	 */
	public String replaceLocalPath(){
		String[] array = localPath.split("/");
		// Example: localPath ".../x/111_1411031631335/" gives worksDir + "/111_1411031631335/",
		// moving the work's folder name under worksDir.
		return CachePaths.worksDir + "/" + array[array.length - 1] + "/";
	}
	
	/**
	 * 通过本地路径获取播放路径
	 * @return
	 */
	public String replacePlayFilePath(){
		String playPath = getWorkPlayPath();
		if(StringUtils.isEmpty(playPath)){
			return "";
		}
		// The substring from the last dot keeps the extension, for example ".pcm". The result
		// joins replaceLocalPath, which already ends in "/", to another "/".
		int dotIndex = playPath.lastIndexOf(".");
		
		return replaceLocalPath() + "/" + resNo + playPath.substring(dotIndex);
	}

	/**
	 * 
	 * @return 序列化文件路径
	 */
	public String serializeFilePath(){
		return CachePaths.worksDir + workId +".json";
	}
	
	/**
	 * 获取作品播放类型
	 * @return
	 */
	public int getWorkPlayType(){
		// PCM is checked first, so it wins when both files exist. -1 means neither file exists,
		// and getWorkPlayPath then returns null.
		File pcm = new File(getLocalPcmFilePath());
		if(pcm.exists()){
			return TYPE_PCM;
		}
		File mp3 = new File(getLocalMp3FilePath());
		if(mp3.exists()){
			return TYPE_MP3;
		}
		return -1;
	}
	
	/**
	 * 获取音乐播放路径
	 * @return
	 */
	public String getWorkPlayPath(){
		int playType = getWorkPlayType();
		String path = null;
		if(TYPE_PCM == playType){
			path = getLocalPcmFilePath();
		}else if(TYPE_MP3 == playType){
			path = getLocalMp3FilePath();
		}
		return path;
	}
	
	/**
	 * 是否为半成品
	 * @return
	 */
	@com.alibaba.fastjson.annotation.JSONField(serialize = false)
	public boolean isSemiFinished(){
		return subIrc == 0 ? false : true;
	}
	
	/**
	 * 拷贝网络数据到Works
	 * @param info
	 */
	public void copyNetWorkToWorks(final WorksInfo info){
		workName = info.name;
		coverId = info.uuid;
		// resNo falls back to the uuid when sid is empty. The millisecond timestamp in localPath
		// gives each copied work its own folder, and seconds are converted to milliseconds.
		resNo = StringUtils.isEmpty(info.sid) ? info.uuid : info.sid;
		irc = info.getIrc();
		localPath = CachePaths.worksDir + resNo + "_" + System.currentTimeMillis() + "/";
		worksTime = info.seconds * 1000L;
		mp3path = info.getMp3();
		coverPoster = info.poster;
		singStart = info.singStart;
		subIrc = info.subIrc;
	}
	
	/**
	 * 默认显示作品封面
	 * @return
	 */
	public String getDefaultPoster(){
		String poster = null;
		// Order of choice: a network coverPoster, then the logged-in user's middle poster, then
		// singerPoster. Any query string is then cut off, so "a.jpg?size=2" becomes "a.jpg".
		if(URLUtil.isNetworkUrl(coverPoster)){
    		poster = coverPoster;
    	}else if(UserManager.getInstance().isLogin()){
    		poster = UserManager.getInstance().getCurUser().getPosterMiddle();
    	}
    	
    	
    	if(StringUtils.isEmpty(poster)){
    		poster = singerPoster;
    	}
    	if(StringUtils.isNotBlank(poster) && -1 != poster.indexOf("?")){
    		poster = poster.substring(0, poster.indexOf("?"));
    	}
    	return poster;
	}
	
	public boolean isChorusType(){
		// Three opus types count as chorus: chorus, chorus_song and chorus_star.
		return OPUS_TYPE_CHORUS.equals(opusType) || OPUS_TYPE_CHORUS_SONG.equals(opusType) || OPUS_TYPE_CHORUS_STAR.equals(opusType);
	}

	@Override
	public String getDownloadKey() {
		return workId;
	}
	
	@Override
	public String getDownloadUrl() {
		return mp3path;
	}

	@Override
	public String getDownloadFilePath() {
		// Downloads land on the local MP3 path, so getWorkPlayType finds them as TYPE_MP3 unless a
		// PCM file also exists.
		return getLocalMp3FilePath();
	}

	@Override
	public int getDownloadType() {
		return 3;
	}
	
	@Override
	public int getDownloadPriority() {
		return 1;
	}
}
