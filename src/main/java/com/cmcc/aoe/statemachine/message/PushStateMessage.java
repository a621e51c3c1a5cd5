/*
 * Holds the app id and state list that buildPushStateMessage writes as APPID and STATE lines.
 */
package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.ProtocolMessage;

/** Push on/off states of apps (type 11), states as "(appid,YES);(appid,NO)". */
public final class PushStateMessage extends ProtocolMessage
{
	public String appId;
	public String states;
}
