package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.Message2;

/** DNS registration (type 20). */
public final class DnsRegRequest extends Message2
{
	public boolean simReady;
	public String lid;
	public String imsi;
}
