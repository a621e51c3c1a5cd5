/*
 * A serializable set of three picture URLs: small, middle and big.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A picture in three sizes.
 */
public class CoverAndPicture implements Serializable {
	public String smallpictureurl;
	public String middlepictureurl;
	public String bigpictureurl;
}
