/*
 * Plain record of one album photo in three sizes, with a create time and an isSelect flag.
 */
package com.iflytek.ichang.domain;

import java.io.Serializable;

/**
 * A photo of a user's album.
 */
public class UserPhotoInfo implements Serializable {
	public String uuid;
	public String poster;
	public String posterMiddle;
	public String posterSmall;
	public long create;
	public boolean isSelect;
}
