/*
 * Holds what buildPostMessage sends: source and destination app ids, the encoding header text, and
 * raw content, which that method gzips.
 */
package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.ProtocolMessage;

/** Upstream data from an app (type 7). */
public final class PostMessage extends ProtocolMessage
{
	public String srcAppId;
	public String dstAppId;
	public String encoding;
	public byte[] content;
}
