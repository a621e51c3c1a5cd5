/*
 * A serializable pair of an int type and a code string.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * One face (emoticon) of a face panel.
 */
public class FaceDetailInfo implements Serializable {
	public int type;
	public String code;
}
