package com.iflytek.ichang.utils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FileUtil
{
  private static int count = 0;

  /**
   * Returns true only when every child was deleted and, if asked, the directory too.
   * Subdirectories are always removed, because their own children are gone by the time deleteSelf
   * applies. A child that is neither a file nor a directory reuses the previous result.
   */
  public static boolean deleteDirectory(File dir, boolean deleteSelf)
  {
    boolean result;
    File[] files = dir.listFiles();
    if (files == null)
    {
      result = true;
    }
    else
    {
      int total = files.length;
      boolean deleted = false;
      int deletedCount = 0;
      for (File file : files)
      {
        if (file.isFile())
        {
          deleted = file.delete();
        }
        else if (file.isDirectory())
        {
          deleted = deleteDirectory(file, deleteSelf);
        }
          
        if (deleted)
          deletedCount++;
      }
      result = deletedCount == total;
      if (result && deleteSelf)
        result = dir.delete();
    }
  return result;
  }
  public static double getPercent(long finished, long percent)
  {
    DecimalFormat fnum = new DecimalFormat("###.0", new DecimalFormatSymbols(Locale.US));
    // finished / percent is integer division, so the NaN check never fires; only the zero check
    // guards against division by zero.
    if ((percent == 0L) || (Double.isNaN(finished / percent)))
      return 0.0D;
    // One decimal place, e.g. 1 of 3 gives 33.3. The result is parsed back into a double, so the
    // format always uses "." as the decimal separator.
    return Double.parseDouble(fnum.format(100.0F * ((float)finished / (float)percent)));
  }

  public static final int parseIntOrDefault(String content){
	  try {
		  return Integer.parseInt(content);
	  }
	  catch (Exception e) {
		  // -1 marks any parse failure, including null input.
		  return -1;
	  }
  }
  
  /** 递归求取文件或目录的大小 */
  public static long getFileSize(File f)
  {
    long size = 0L;
    if (f.isFile()) {
		size = f.length();
	}
	else {
		File[] flist = f.listFiles();
		if (flist != null) {
			for (int i = 0; i < flist.length; i++)
			    size += getFileSize(flist[i]);
		}
	
	}
	return size;
  }
  
  
  /**
   * 一个对象字段复制到另一个结构相同的对象上
   * @param source 原对象
   * @param target 目标对象
   */
  public static void copyFields(Object source,Object target){
	  // Copies only when both objects have exactly the same class.
	  if(source==null || target==null || !source.getClass().equals(target.getClass())){
		  return;
	  }
	  Class tmpClass = source.getClass();
	  Class tarClass = target.getClass();
	  do{
			try {
				Field[] tmpFields = tmpClass.getDeclaredFields();
				for(Field f : tmpFields){
					// Static and final fields are included too. An exception skips the rest of
					// that class's fields; the loop then moves on to the superclass.
					f.setAccessible(true);
					Object val = f.get(source);
					f.set(target, val);
				}
			}catch(Exception e){
				
			}
			tmpClass = tmpClass.getSuperclass();
			tarClass = tarClass.getSuperclass();
		}while(tmpClass!=null);
  }
  
}
