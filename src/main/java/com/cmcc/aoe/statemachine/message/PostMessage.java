package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.Message2;

/** Upstream data from an app (type 7). */
public final class PostMessage extends Message2
{
	public String srcAppId;
	public String dstAppId;
	public String encoding;
	public byte[] content;
}
