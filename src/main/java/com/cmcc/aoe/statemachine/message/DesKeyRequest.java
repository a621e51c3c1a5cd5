/*
 * Carries the fields MessageBuilder.buildDesKeyRequest writes as plain, unencrypted LID, TYPE and
 * IMSI lines.
 */
package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.ProtocolMessage;

/** DES key request over SSL (type 15). */
public final class DesKeyRequest extends ProtocolMessage
{
	public boolean simReady;
	public String lid;
	public String imsi;
}
