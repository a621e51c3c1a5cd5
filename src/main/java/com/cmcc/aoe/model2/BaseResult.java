/*
 * Error code and message shared by result types that extend it.
 */
package com.cmcc.aoe.model2;

public class BaseResult {
	public int errorCode;
	public String errorMessage;
}
