/*
 * Writes logs at several levels. Verbose and debug go to logcat only; info, warn and error are
 * also written to the file.
 */
package com.cmcc.aoe.log;

import android.util.Log;

import com.cmcc.aoe.debug.AoeConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logs to logcat and, when the log directory exists, appends to aoe.log there for the log upload.
 */
public final class AoeLog
{
	/**
	 * SimpleDateFormat is not thread-safe, so it is used only inside the synchronized write.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

	public static void verbose(String tag, String msg)
	{
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg)
	{
		Log.i(tag, msg);
		write("I", tag, msg);
	}

	public static void warn(String tag, String msg)
	{
		Log.w(tag, msg);
		write("W", tag, msg);
	}

	public static void error(String tag, String msg)
	{
		Log.e(tag, msg);
		write("E", tag, msg);
	}

	private static synchronized void write(String level, String tag, String msg)
	{
		File dir = new File(AoeConfig.LOG_DIR);
		// This code never creates the directory, so file logging stays off until the directory
		// exists.
		if(!dir.isDirectory())
		{
			return;
		}
		try
		{
			// Opened in append mode and closed again for every line.
			FileWriter out = new FileWriter(new File(dir, "aoe.log"), true);
			out.write(TIME.format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
			out.close();
		}
		catch (IOException e)
		{
			// The failure goes to Log.w instead of error(), which would call write again.
			Log.w("AoeLog", "write log failed: " + e);
		}
	}
}
