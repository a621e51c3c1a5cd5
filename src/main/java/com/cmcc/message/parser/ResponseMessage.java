package com.cmcc.message.parser;

public class ResponseMessage extends Message2
{
	public int rspCode;
}
