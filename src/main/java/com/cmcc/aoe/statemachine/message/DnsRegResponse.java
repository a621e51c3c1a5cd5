/*
 * Plain holder of the server endpoint from a DNS registration answer, with its SSL port and log
 * URL.
 */
package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.ResponseMessage;

/** DNS registration answer (type 21): the AOI address to use. */
public final class DnsRegResponse extends ResponseMessage
{
	public String ip;
	public int port;
	/**
	 * Starts at -1 and stays -1 unless something sets it.
	 */
	public int sslPort = -1;
	public String logUrl;
}
