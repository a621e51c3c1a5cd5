/*
 * Copies a WorksInfo into a CoverEntity, writing numbers as strings, mapping type names to code
 * strings and blanking fields that have no source. Each converter creates one CoverEntity and
 * reuses it: every transform call overwrites that same instance and returns it.
 */
package com.iflytek.ichang.domain.controller;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.domain.ktv.CoverEntity;

public class WorksInfo2CoverEntity {
	private CoverEntity coverEntity;
	
	public WorksInfo2CoverEntity() {
		coverEntity = new CoverEntity();
	}
	
	/**
	 * 创建CoverEntity实例
	 * @param workInfo
	 * @param accontId
	 * @return 返回CoverEntity实例。如果workInfo为null，则不做修改直接返回
	 */
	public CoverEntity transform(WorksInfo workInfo, String accontId) {
		// Returns the shared entity as last filled, or fresh if never filled.
		if (workInfo == null) {
			return coverEntity;
		}
		coverEntity.accountid = accontId;
		coverEntity.songno = workInfo.sid;
		coverEntity.coverid = workInfo.uuid;
		coverEntity.resourceno = workInfo.sid;
		coverEntity.singername = "";
		coverEntity.resourcename = workInfo.name;
		coverEntity.totalscore = "";
		coverEntity.pscore = "";
		coverEntity.tscore = "";
		coverEntity.dscore = "";
		coverEntity.createdtime = String.valueOf(workInfo.createAt);
		// "song" maps to "1", "tvmv" to "2" and "mv" to "3". Any other coverType leaves covertype
		// as it was, which may be from an earlier call.
		if ("song".equals(workInfo.coverType)) {
			coverEntity.covertype = "1";
		}  else if("tvmv".equals(workInfo.coverType)){
			coverEntity.covertype = "2";
		} else if ("mv".equals(workInfo.coverType)) {
			coverEntity.covertype = "3";
		} 
		coverEntity.soundtype = "";
		coverEntity.scoretype = "";
		// sharepath is not set by transform, so coverpath takes whatever the entity already holds.
		coverEntity.coverpath = coverEntity.sharepath;
		coverEntity.resourcepath = "";
		coverEntity.encryptlyricspath = "";
		// 标记是否也加图片
		if(workInfo.pic==null||workInfo.pic.isEmpty()) {
			coverEntity.isedit="0";
		}else{
			coverEntity.isedit = "1";
		}
		coverEntity.status = "";

		// The "tv" and "tvMobile" resource types give from "2"; any other value, including null,
		// gives "1".
		if ("tv".equals(workInfo.resourceType) || "tvMobile".equals(workInfo.resourceType)) {
			coverEntity.from = "2";
		} else {
			coverEntity.from = "1";
		}
		coverEntity.playcount = String.valueOf(workInfo.playCount);
		coverEntity.flowercount = String.valueOf(workInfo.flowerCount);
		coverEntity.commentcount = String.valueOf(workInfo.commentCount);
		coverEntity.userinfo = new AccessUserInfo();
		
		return coverEntity;
	}
	

}
