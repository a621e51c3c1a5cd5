/*
 * Command envelope for the box: version and event numbers are fixed at construction, while the
 * user info and the params string are attached afterwards through setters and stay null if
 * skipped.
 */
package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

/**
 * A command sent from the phone to the TV box.
 */
public class Mobile2TV implements Serializable {
	public AccessUserInfo userInfo;
	public String params;
	public String versionNo;
	public String eventNo;

	public Mobile2TV(String versionNo, String eventNo) {
		this.versionNo = versionNo;
		this.eventNo = eventNo;
	}

	public void setUserInfo(AccessUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
