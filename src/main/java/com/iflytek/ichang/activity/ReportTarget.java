/*
 * Lists the kinds of content that can be reported and maps each one to the string getValue
 * returns.
 */
package com.iflytek.ichang.activity;

/**
 * Report targets; value is the string stored for each type, which differs from the constant name
 * for works and kroomComment.
 */
public enum ReportTarget
{
	/**
	 * The value for dynamicComment keeps the constant's camel case, while kroomComment's uses an
	 * underscore.
	 */
	user("user"), comment("comment"), works("mv"), kroomComment("kroom_comment"), dynamic("dynamic"), dynamicComment("dynamicComment");
	private String value;
	private ReportTarget(String value)
	{
		this.value = value;
	}
	public final String getValue()
	{
		return value;
	}
}
