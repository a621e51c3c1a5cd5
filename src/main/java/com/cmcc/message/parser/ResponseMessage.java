/*
 * Adds a response code to a message; subclasses carry the answer data.
 */
package com.cmcc.message.parser;

public class ResponseMessage extends ProtocolMessage
{
	public int rspCode;
}
