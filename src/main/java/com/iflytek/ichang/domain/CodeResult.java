/*
 * A serializable holder of a numeric code, the room text and the request URL.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * Result of scanning a KTV room's code: the room and the address of its song service.
 */
public class CodeResult implements Serializable {
	public int code;
	public String roomInfo;
	public String requesturl;
}
