/*
 * Reads and writes the push settings. Device-wide values are read under fixed keys into an
 * AoeSettings and written through saveString. Values for this service alone go to the AOEPref
 * SharedPreferences.
 */
package com.cmcc.a.net;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeSettings;
import com.cmcc.aoe.model2.Config;

/**
 * Device-wide AOE settings live in Settings.System (shared by every AOE app on the device);
 * the service's own values (DES key, message ids, SMS flag) in the "AOEPref" preferences.
 */
public final class SettingsStore
{
	public static AoeSettings loadSettings(Context context)
	{
		ContentResolver resolver = context.getContentResolver();
		AoeSettings settings = new AoeSettings();
		settings.aoiAddress = Settings.System.getString(resolver, "AOE_PUSH_AoiAddress_MUSIC");
		// A missing or unparsable port gives -1, the same default AoeSettings uses.
		settings.aoiPort = Settings.System.getInt(resolver, "AOE_PUSH_AoiPort_MUSIC", -1);
		settings.sslPort = Settings.System.getInt(resolver, "AOE_PUSH_SslPort_MUSIC", -1);
		settings.logUrl = Settings.System.getString(resolver, "AOE_PUSH_LogUrl_MUSIC");
		settings.lid = Settings.System.getString(resolver, "AOE_PUSH_Device_Lid_MUSIC");
		settings.imsi = Settings.System.getString(resolver, "AOE_PUSH_Device_Imsi_MUSIC");
		settings.aopVersion = Settings.System.getString(resolver, "AOE_PUSH_AOPVersion_MUSIC");
		return settings;
	}

	public static void saveString(Context context, String key, String value)
	{
		try
		{
			Settings.System.putString(context.getContentResolver(), key, value);
		}
		catch (RuntimeException e)
		{
			AoeLog.error("AOESERVICES", "save setting " + key + " failed: " + e);
		}
	}

	public static void saveInt(Context context, String key, int value)
	{
		// Settings.System stores only strings. For example, saveInt with 8080 stores "8080", and
		// getInt parses it back to 8080.
		saveString(context, key, String.valueOf(value));
	}

	// the AOI address and protocol version the DNS registration gave; the LID stays
	public static void clearSettings(Context context)
	{
		// Writing null clears a key; after that, loadSettings returns null for it, or -1 for the
		// ports. The IMSI is kept as well.
		saveString(context, "AOE_PUSH_AoiAddress_MUSIC", null);
		saveString(context, "AOE_PUSH_AoiPort_MUSIC", null);
		saveString(context, "AOE_PUSH_SslPort_MUSIC", null);
		saveString(context, "AOE_PUSH_LogUrl_MUSIC", null);
		saveString(context, "AOE_PUSH_AOPVersion_MUSIC", null);
	}

	public static void savePrefString(Context context, String key, String value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("AOEPref", 0).edit();
		editor.putString(key, value);
		// commit writes to disk before it returns, so the caller waits for the write.
		editor.commit();
	}

	public static void saveSmsFlag(Context context, boolean sent)
	{
		// The static flag is set first, so the in-memory value is already updated when the write
		// is committed.
		Config.smsSent = sent;
		SharedPreferences.Editor editor = context.getSharedPreferences("AOEPref", 0).edit();
		editor.putBoolean("SendSmsFlag", sent);
		editor.commit();
	}
}
