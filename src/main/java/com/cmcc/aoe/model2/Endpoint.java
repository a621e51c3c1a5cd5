/*
 * Plain holder for a server host, path and port.
 */
package com.cmcc.aoe.model2;

public final class Endpoint
{
	public String serverHost;
	public String serverPath;
	public int serverPort;
}
