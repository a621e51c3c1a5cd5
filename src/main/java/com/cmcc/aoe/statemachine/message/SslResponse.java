/*
 * Holds the DES key bytes taken from a key answer.
 */
package com.cmcc.aoe.statemachine.message;

import com.cmcc.message.parser.ResponseMessage;

/** DES key answer (type 16). */
public final class SslResponse extends ResponseMessage
{
	public byte[] desKey;
}
