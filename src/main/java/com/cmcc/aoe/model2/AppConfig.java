/*
 * Mutable holder for one connection's host, address, SSL switch, session strings and retry count.
 */
package com.cmcc.aoe.model2;

public final class AppConfig
{
	public String hostName;
	public String ipAddress;
	public boolean sslEnabled;
	
	public String token = "";
	public String sessionId = "";
	public String deviceId = "";
	
    public int retryCount = 0;
}
