/*
 * Result that also carries a client id and key alongside the base error fields.
 */
package com.cmcc.aoe.model2;

public final class ExtendedResult extends BaseResult
{
	public String clientId;
	public String clientKey;
}
