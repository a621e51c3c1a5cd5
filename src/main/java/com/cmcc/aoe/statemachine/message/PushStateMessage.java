package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.Message2;

/** Push on/off states of apps (type 11), states as "(appid,YES);(appid,NO)". */
public final class PushStateMessage extends Message2
{
	public String appId;
	public String states;
}
