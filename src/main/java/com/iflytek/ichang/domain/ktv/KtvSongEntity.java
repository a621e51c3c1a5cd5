/*
 * Song queue entry that adds the singer's account fields and last play position to
 * KtvSongResourceEntity. These are filled either by copying another entry or from a profile
 * object.
 */
package com.iflytek.ichang.domain.ktv;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.StringUtils;

public class KtvSongEntity extends KtvSongResourceEntity {
	
	/**
	 * 用户信息
	 */
	public String ucid;
	public String nickName;
	public String headIcon;
	public long playTime = 0;// 上次播放时间点
	
	public KtvSongEntity() {
		super();
	}
	
	public KtvSongEntity(KtvSongEntity song) {
		super(song);
		if(this != song) {
			ucid = song.ucid;
			nickName = song.nickName;
			headIcon = song.headIcon;
			playTime = song.playTime;
		}
	}
	
	/**
	 * The user fields start null and playTime starts at 0.
	 */
	public KtvSongEntity(KtvSongResourceEntity entity) {
		super(entity);
	}
	
	/**
	 * Both ucid and nickName must be non-blank.
	 */
	public boolean isBindingAccount() {
		return StringUtils.isNotBlank(ucid) && StringUtils.isNotBlank(nickName);
	}
	
	public void fillUserInfo(AccessUserInfo userInfo) {
		if(userInfo != null) {
			this.ucid = userInfo.getUcid();
			// Uses the display name, so a missing nickname falls back to phone or email.
			this.nickName = userInfo.getShowNickName();
			this.headIcon = userInfo.getHeadIcon();
		}
	}
	
	public void fillUserInfo(User user) {
		if(user != null) {
			this.ucid = user.getUcid();
			this.nickName = user.getNickname();
			this.headIcon = user.getPoster();
		}
	}
	
}
