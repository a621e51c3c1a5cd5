/*
 * Plain holder for three device identifier strings, each defaulting to empty.
 */
package com.cmcc.aoe.model2;

public final class Credentials
{
	public String imsi = "";
	public String imei = "";
	public String iccid = "";
}
