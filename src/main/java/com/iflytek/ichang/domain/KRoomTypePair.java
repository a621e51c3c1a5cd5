/*
 * A serializable key and value string pair with a mutable selected flag.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A KTV room type (tag): key is shown, value is sent.
 */
public class KRoomTypePair implements Serializable {
	public String key;
	public String value;
	public boolean selected;
}
