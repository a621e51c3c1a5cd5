/*
 * Plain storage record of one phone-book entry: id carries FieldOption, name and number carry
 * FieldSettings, and all three are public and set directly.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;

import java.io.Serializable;

/**
 * A contact read from the phone book.
 */
@TypeName(value = "userContactInfo")
public class UserContactInfo implements Serializable {
	@FieldOption
	public Integer id;
	@FieldSettings
	public String phonename;
	@FieldSettings
	public String phonenumber;
}
