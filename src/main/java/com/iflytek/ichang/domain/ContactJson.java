/*
 * A serializable contact record with public fields only, which are filled and read directly.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A phone contact as uploaded for matching.
 */
public class ContactJson implements Serializable {
	public String cid;
	public String contactType;
	public String name;
	public String poster;
	public String signature;
}
