/*
 * A Serializable holder for one gold-coin challenge: its poster, gold totals, challenge counts,
 * song-list reference and timestamps. Every field is private and is reached only through a plain
 * getter and setter pair. The accessors do no validation and no derivation, so for example
 * nowTotalGold is not checked against totalGold and remainCount is not recomputed from
 * challengeCount. Whoever fills the object must keep those values consistent.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

public class GoldBattleInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after fields change. Altering it makes
	 * previously stored objects fail to deserialize.
	 */
	private static final long serialVersionUID = 6291357765468759412L;
	private String poster;// 海报
	private int totalGold;// 总金币
	private int nowTotalGold;// 当前已有的金币
	private int challengeCount;// 挑战数
	private int uid;// 发起者的id
	private int remainCount;// 剩余挑战
	private String songListId;// 歌单ID
	private int songNum;// 歌曲数
	private long createAt;// 创建时间
	private long updateAt;// 修改时间
	private long beginTime;// 开始时间？
	private long endTime;// 结束时间？
	private String status;// 状态
	private String uuid;// 打擂id
	/**
	 * A string, unlike the numeric updateAt. Nothing here converts between the two.
	 */
	private String dateUpdate;

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public int getTotalGold() {
		return totalGold;
	}

	public void setTotalGold(int totalGold) {
		this.totalGold = totalGold;
	}

	public int getNowTotalGold() {
		return nowTotalGold;
	}

	public void setNowTotalGold(int nowTotalGold) {
		this.nowTotalGold = nowTotalGold;
	}

	public int getChallengeCount() {
		return challengeCount;
	}

	public void setChallengeCount(int challengeCount) {
		this.challengeCount = challengeCount;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}

	public String getSongListId() {
		return songListId;
	}

	public void setSongListId(String songListId) {
		this.songListId = songListId;
	}

	public int getSongNum() {
		return songNum;
	}

	public void setSongNum(int songNum) {
		this.songNum = songNum;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public long getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(long updateAt) {
		this.updateAt = updateAt;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDateUpdate() {
		return dateUpdate;
	}

	public void setDateUpdate(String dateUpdate) {
		this.dateUpdate = dateUpdate;
	}

}
