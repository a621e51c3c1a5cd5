/*
 * Wraps Android logging and file logging behind one flag, read once at class load from
 * AppConfig.crashReportEnabled. The Log and stdout helpers and appendToFile do nothing while the
 * flag is off, whereas writeDailyLog and writeToPath write regardless of it. appendToFile and
 * writeDailyLog write under the directory from StoragePaths.getCrashLogDir and create it on
 * demand. Every write opens its file in append mode, closes it in finally, and prints I/O errors
 * rather than throwing them.
 */
package com.iflytek.ichang.utils;

import android.util.Log;

import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogUtils
{
  /**
   * Fixed at class load, so later changes to the storage path are not seen.
   */
  public static final String logDir;
  private static final boolean debugEnabled;
  private static LogUtils instance;

  static
  {
    logDir = StoragePaths.getCrashLogDir();
    debugEnabled = AppConfig.crashReportEnabled;
  }

  /**
   * Creates the instance lazily on the first call, without locking.
   */
  public static LogUtils getInstance()
  {
    if (instance == null)
      instance = new LogUtils();

    return instance;
  }

  public static void logDebug(String tag, String message)
  {
    if (debugEnabled)
      Log.d(tag, message);
  }

  public static void logError(String tag, String message)
  {
    if (debugEnabled)
      Log.e(tag, message);
  }

  public static void logInfo(String tag, String message)
  {
    if (debugEnabled)
      Log.i(tag, message);
  }

  public static void printLine(String message)
  {
    if (debugEnabled)
      System.out.println(message);
  }

  public static void logObject(Object value)
  {
    if (debugEnabled)
    {
      // Values that EmptyUtils.isEmpty reports as empty are logged as the text "null".
      String text = EmptyUtils.isEmpty(value) ? "null" : value.toString();
      Log.i("com.ichang.app", text);
    }
  }

  /**
   * Appends the text to a file named by fileName inside logDir; synchronized so concurrent
   * appends do not interleave within one file.
   */
  public static synchronized void appendToFile(String fileName, String text)
  {
    // An off flag, empty text or a missing SD card skips the write silently.
    if (debugEnabled && !EmptyUtils.isEmpty(text) && SDCardManager.isSDCardAvailable())
    {
      File dir = new File(logDir);
      if (!dir.exists())
        dir.mkdirs();
      // The file name is joined with "/", so fileName should be a bare name or a path relative
      // to logDir.
      String path = dir.getPath() + "/" + fileName;
      OutputStreamWriter writer = null;
      try
      {
        // Opened in append mode with UTF-8, so repeated calls accumulate in one file.
        writer = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
        writer.write(text);
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        if (writer != null)
        {
          try
          {
            writer.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Appends a block to today's file in GBK: the current locale date-time, CRLF, the message with
   * each LF turned into CRLF, then a trailing CRLF. Nothing happens when getTodayLogFile returns
   * null, and a null message throws NullPointerException.
   */
  public static void writeDailyLog(String message)
  {
    File file = getTodayLogFile();
    if (file == null)
      return;
    FileOutputStream stream = null;
    try
    {
      stream = new FileOutputStream(file, true);
      // replaceAll treats its first argument as a regex. Only the line feed is matched, so an
      // existing CRLF pair becomes CR CR LF.
      String text = message.replaceAll("\n", "\r\n");
      stream.write((new Date().toLocaleString() + "\r\n" + text).getBytes("gbk"));
      stream.write("\r\n".getBytes("gbk"));
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Writes the same block format as writeDailyLog, but in UTF-8 and to the caller's path, with no
   * flag or SD card check.
   */
  public static void writeToPath(String path, String message)
  {
    FileOutputStream stream = null;
    try
    {
      stream = new FileOutputStream(path, true);
      String text = message.replaceAll("\n", "\r\n");
      stream.write((new Date().toLocaleString() + "\r\n" + text).getBytes("utf-8"));
      stream.write("\r\n".getBytes("utf-8"));
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  // Returns null when the SD card is not available
  private static File getTodayLogFile()
  {
    File file;
    if (!SDCardManager.isSDCardAvailable())
    {
      file = null;
    }
    else
    {
      File dir = new File(logDir);
      if (!dir.exists())
        dir.mkdirs();
      // The file is named after the current date in yyyy-MM-dd, so each day starts a new file. The
      // name is appended straight onto logDir with no separator added.
      String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
      file = new File(logDir + date + ".txt");
      // containsFile compares names case-insensitively after trimming the listed ones.
      // createNewFile is tried only when no name matches, and a failure there is printed while the
      // File is still returned.
      if (!containsFile(file))
      {
        try
        {
          file.createNewFile();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return file;
  }

  /**
   * Lists logDir rather than the parent of f, and compares only the names.
   */
  private static boolean containsFile(File f)
  {
    boolean ret = false;
    File[] files = new File(logDir).listFiles();
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].getName().trim().equalsIgnoreCase(f.getName()))
      {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * A null throwable gives the empty string.
   */
  public static String stackTraceToString(Throwable throwable)
  {
    String s;
    if (throwable != null)
    {
      final StringWriter sw = new StringWriter();
      throwable.printStackTrace(new PrintWriter(sw));
      s = sw.toString();
    }
    else
    {
      s = "";
    }
    return s;
  }
}
