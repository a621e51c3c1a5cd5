/*
 * Holds a registration answer's fields, all kept as unparsed text.
 */
package com.cmcc.message.parser;

public final class RegisterResponse extends ResponseMessage
{
	// "(appid,token)" entries
	public String token;
	public String verUrl;
	// heartbeat interval in seconds
	public String hb;
	public String regAppId;
}
