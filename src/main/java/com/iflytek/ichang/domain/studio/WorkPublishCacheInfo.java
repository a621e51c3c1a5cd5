package com.iflytek.ichang.domain.studio;

import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ttk.chang.CachePaths;

import java.util.List;

/**
 * 作品发表缓存信息 包括要@亲密关系好友 或者同 作品@ 详情
 *
 */
public class WorkPublishCacheInfo {
	
	/**
	 * 作品Id 用来唯一确定一个 作品
	 */
	public String mWorkId;
	
	/**
	 * 作品自由模式 对合唱主题可见的嘉宾
	 */
	@Deprecated
	public BaseUserInfo mChorusAuthor;
	
	/**
	 *  作品 邀请嘉宾
	 */
	public List<User> mChorusInviteFriends;

	
	public WorkPublishCacheInfo(){}
	
	public WorkPublishCacheInfo(String workId){
		mWorkId = workId;
	}
	
	/**
	 * @return 持久化文件路径
	 */
	public String getSerializeFilePath(){
		// The file name is the work id plus ".json" in the publish cache directory, so one cache
		// file exists per work.
		return CachePaths.publishCacheDir + mWorkId +".json";
	}
	
	/**
	 * @return 持久化文件路径
	 */
	public static String getSerializeFilePath(String workId){
		return CachePaths.publishCacheDir + workId +".json";
	}
}
