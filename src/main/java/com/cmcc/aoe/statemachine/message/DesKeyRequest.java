package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.Message2;

/** DES key request over SSL (type 15). */
public final class DesKeyRequest extends Message2
{
	public boolean simReady;
	public String lid;
	public String imsi;
}
