/*
 * Static, mutable server settings shared by the positioning code. The server, base and service URL
 * fields start empty and count as unset until the controller fills them; LogUploader skips sending
 * while lcopServiceUrl is empty.
 */
package com.cmcc.api.fpp.locate;

/** Positioning server settings; FppServerController fills them for the environment. */
public final class Config {
	public static ServerEnvironment environment = ServerEnvironment.ENV_ONLINE_LCOP;
	// server host of each environment
	public static String lcopHost = "203.0.113.10";
	public static String lanxunHost = "positioning.example";
	public static String cmriHost = "203.0.113.20";
	public static String serverHost = "";
	public static String serverPort = "";
	public static String serverBase = "";
	public static String lcopBaseUrl = "";
	public static String lcopServiceUrl = "";
}
