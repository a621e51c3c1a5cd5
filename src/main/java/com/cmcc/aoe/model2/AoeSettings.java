/*
 * Holds plain values filled by SettingsStore.loadSettings. Both ports stay at -1 when they are
 * unset.
 */
package com.cmcc.aoe.model2;

/** What SettingsStore keeps for the device: the AOI address the DNS gave, the LID and the protocol version. */
public final class AoeSettings
{
	public String aoiAddress;
	public int aoiPort = -1;
	public int sslPort = -1;
	public String logUrl;
	public String lid;
	public String imsi;
	public String aopVersion;
}
