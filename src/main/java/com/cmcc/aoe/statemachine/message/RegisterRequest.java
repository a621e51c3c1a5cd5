/*
 * Holds the fields buildRegisterRequest writes. imsi is sent only when simReady is true, and
 * eventType is never written into the frame.
 */
package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.ProtocolMessage;

/** AOI registration (type 1); eventType is the event that asked for it. */
public final class RegisterRequest extends ProtocolMessage
{
	public int eventType;
	public boolean simReady;
	public String lid;
	public String imsi;
	public String apn;
	public String appIds;
	public String userAgent;
}
