/*
 * Holds process-wide connection settings and counters as mutable static fields, plus a cached key
 * and a string helper. Because nothing is instance state, a write by one component is seen by
 * every other at once.
 */
package com.cmcc.aoe.model2;

import android.os.Environment;

public final class Config
{
    public static String aoiHost = "aoi-primary.example";
    
    // DNS registration server and its fallback
    public static String dnsHost = "aoi.push.example";
    
    public static String dnsBackupHost = "aoi-backup.example";
    
    public static int dnsPort = 6503;
    
    public static String logUrl = null;
    
    public static int lastNotifySeq = 0;
    
    public static String proxyHost = "";
    
    public static int proxyPort = 0;
    
    public static int aoePort = 6943;
    
    public static int msgSeq = 0;
    
    public static int heartbeatInterval = 270;
    
    public static String appIds = "";
    
    public static boolean smsSent = false;
    
    public static String msgIds = null;
    
    public static String lid = "";
    
    public static String imsi = "";
    
    public static boolean simReady = false;
    
	// 缓存的密钥
	private static byte cachedKey[] = null;
	
	// AOP/1.0
    public static final String AOP_VERSION = (new StringBuilder("AOP/")).append(1).append(".").append(0).toString();
    
    /**
     * Evaluated once when the class loads, so the external-storage path stays fixed for the life
     * of the process.
     */
    public static final String aoeDirectory = Environment.getExternalStorageDirectory().toString() + "/aoe/";
    
    /**
     * Returns everything after the first '+', so "ab+cd" gives "cd". A string with no '+' comes
     * back unchanged, and null or empty becomes "", so callers never get null.
     */
    public static String stripPrefix(String aIn)
    {
        if(aIn != null && aIn.length() > 0)
        {
            if(aIn.contains("+"))
            {
                aIn = aIn.substring(1 + aIn.indexOf("+"));
            }
        } else
        {
            aIn = "";
        }
        
        return aIn;
    }

	/**
	 * Stores a fresh copy, so later writes to the caller's array leave the cached key alone; null
	 * clears the cache.
	 */
	public static void setCachedKey(byte aKey[])
    {
        if(aKey != null)
        {
            int size = aKey.length;
            cachedKey = new byte[size];
            for(int i = 0; i < size; i++)
            {
                cachedKey[i] = aKey[i];
            }

        } else
        {
            cachedKey = null;
        }
    }

	/**
	 * Returns the stored array itself, so a caller that writes into it changes the key for every
	 * other reader.
	 */
	public static byte[] getCachedKey()
    {
        return cachedKey;
    }

}
