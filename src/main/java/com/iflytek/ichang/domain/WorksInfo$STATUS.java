package com.iflytek.ichang.domain;

/**
 * Values for the status field while an MV is being made.
 */
public interface WorksInfo$STATUS {
	public static final String MV_ACTIVE = "active";
	public static final String MV_WAIT = "wait";
	public static final String MV_MAKING = "making";
	public static final String MV_FAILED = "fail";
}
