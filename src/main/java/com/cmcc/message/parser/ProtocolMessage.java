/*
 * Holds only public fields with no logic, so subclasses add the message-specific fields.
 */
package com.cmcc.message.parser;

import java.util.Timer;

/**
 * One AOE protocol message: type, sequence number and the result code its parsing gave;
 * timer runs the message's response timeout while it waits in a queue.
 */
public class ProtocolMessage
{
	public int msgType;
	public int mseq;
	public int resultCode;
	/**
	 * Every instance starts its own daemon Timer thread at construction; being daemon, it never
	 * keeps the process alive.
	 */
	public Timer timer = new Timer(true);
}
