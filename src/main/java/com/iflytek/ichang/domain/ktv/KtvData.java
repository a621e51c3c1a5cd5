package com.iflytek.ichang.domain.ktv;

public interface KtvData {

	/**
	 * Shared empty string. Interface fields are implicitly public static final.
	 */
	public static String empyt = "";

}
