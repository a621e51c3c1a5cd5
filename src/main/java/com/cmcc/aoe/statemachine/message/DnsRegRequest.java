/*
 * Plain holder of the SIM state, LID and IMSI for a DNS registration; it adds no behaviour to
 * ProtocolMessage.
 */
package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.ProtocolMessage;

/** DNS registration (type 20). */
public final class DnsRegRequest extends ProtocolMessage
{
	public boolean simReady;
	public String lid;
	public String imsi;
}
