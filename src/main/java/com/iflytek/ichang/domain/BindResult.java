/*
 * A serializable result holding a numeric code and the checkcode string.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * Result of binding to a KTV room; checkcode signs the song requests sent to it.
 */
public class BindResult implements Serializable {
	public int code;
	public String checkcode;
}
