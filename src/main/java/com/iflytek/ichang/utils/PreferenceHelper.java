/*
 * A single shared wrapper around the private user_info_table SharedPreferences. It stores
 * primitives directly and objects as fastjson strings, and every write commits synchronously. The
 * first instance clears the file when no preferences_version is stored, then writes 3200.
 * Comma-joined string lists are kept under one key, with the newest entry first.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ttk.chang.IchangApplication;
import com.alibaba.fastjson.JSON;

import java.util.List;

public class PreferenceHelper
{
  /**
   * Created once; only the context passed on the first call is used, and later contexts are
   * ignored.
   */
  private static PreferenceHelper instance = null;
  private SharedPreferences prefs;
  
  private PreferenceHelper(Context context)
  {
    this.prefs = context.getSharedPreferences("user_info_table", Context.MODE_PRIVATE);
    
    int version = getInt("preferences_version", -1);
    // -1 marks a missing version key. Any stored value, even an older number, leaves the existing
    // data in place.
    if (version == -1)
    {
      // 如果不存在当前版本的preferences配置
    	prefs.edit().clear().commit(); // 清空旧版preferences里的所有内容
    	putInt("preferences_version", 3200);
    }
  }
  
  public static PreferenceHelper getInstance(Context context)
  {
    if (instance == null)
    {
      synchronized (PreferenceHelper.class)
      {
        if (instance == null)
          instance = new PreferenceHelper(context);
      }
    }
    return instance; 
  }
  
  public static PreferenceHelper getInstance() {
	  return getInstance(IchangApplication.getInstance());
  }
  
  public final void putObject(Object value)
  {
    // Keyed by the value's fully qualified class name, so getObject(Class) reads it back; there is
    // one slot per class.
    String key = value.getClass().getName();
    
    putObject(key, value);
  }
  
  public final <T> T getObject(Class<T> clazz)
  {
    String key = clazz.getName();
    
    return getObject(key, clazz);
  }

  public final void putString(String key, String value)
  {
    this.prefs.edit().putString(key, value).commit();
  }

  public final String getString(String key)
  {
    // A missing key returns an empty string, not null.
    return this.prefs.getString(key, "");
  }

  public final int getInt(String key, int defValue)
  {
    return this.prefs.getInt(key, defValue);
  }

  public final long getLong(String key, long defValue)
  {
    return this.prefs.getLong(key, defValue);
  }

  public final void putBoolean(String key, boolean value)
  {
    this.prefs.edit().putBoolean(key, value).commit();
  }

  public final boolean getBoolean(String key, boolean defValue)
  {
    return this.prefs.getBoolean(key, defValue);
  }

  public final void putLong(String key, long value)
  {
    this.prefs.edit().putLong(key, value).commit();
  }

  public final void putInt(String key, int value)
  {
    this.prefs.edit().putInt(key, value).commit();
  }

  public final void putObject(String key, Object value)
  {
    // Null values are ignored and serialization errors are swallowed, so any earlier value stays
    // in place.
    if (value == null)
      return;
    try
    {
      String json = JSON.toJSONString(value);
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString(key, json);
      editor.commit();
      return;
    }
    catch (Exception e)
    {
    }
  }

  public final <T> T getObject(String key, Class<T> clazz)
  {
    String json = this.prefs.getString(key, "");
    Object result = null;
    // Returns null when the key is missing or empty, or when its JSON fails to parse.
    if (!EmptyUtils.isEmpty(json))
      try
      {
        Object parsed = JSON.parseObject(json, clazz);
        result = parsed;
      }
      catch (Exception e)
      {
      }
    return (T) result;
  }

  @SuppressWarnings("unchecked")
  public final <T> List<T> getList(String key, Class<T> clazz)
  {
    String json = this.prefs.getString(key, "");
    List<T> list = null;
    if (!EmptyUtils.isEmpty(json))
      try
      {
        list = (List<T>) JSON.parseArray(json, clazz);
      }
      catch (Exception e)
      {
      }
    return list;
  }

  public final void remove(String key)
  {
    this.prefs.edit().remove(key).commit();
  }

  public final void addToStringList(String key, String item)
  {
    String stored = this.prefs.getString(key, "");
    StringBuffer buffer = new StringBuffer();

    // item must not be null. It moves to the front and any later copy is dropped: stored "b,a,"
    // plus "a" gives "a,b,". Every entry is followed by a comma, and a blank item changes nothing.
    String trimmedItem = item.trim();

    if (StringUtils.isNotBlank(trimmedItem))
    {
      buffer.append(trimmedItem);
      buffer.append(",");

      if (StringUtils.isNotBlank(stored))
      {
        String[] items = stored.split(",");

        for (int i = 0; i < items.length; i++)
          if (!trimmedItem.equals(items[i]))
          {
            buffer.append(items[i]);
            buffer.append(",");
          }
      }

      this.prefs.edit().putString(key, buffer.toString()).commit();
    }
  }

  public final void removeFromStringList(String key, String item)
  {
    String stored = this.prefs.getString(key, "");
    if (!StringUtils.isAllWhitespace(stored))
    {
      StringBuffer buffer = new StringBuffer();

      // Drops every entry exactly equal to item, without trimming, and writes the rest back with a
      // comma after each: "a,b," minus "a" gives "b,".
      for (String s : stored.split(","))
        if (!s.equals(item))
          buffer.append(s + ",");
      if (buffer.length() >= 2)
        buffer.subSequence(0, buffer.length() - 2);
      this.prefs.edit().putString(key, buffer.toString()).commit();
    }
  }
}
