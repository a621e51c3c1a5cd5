/*
 * Checks in the background whether the directory named by the first parameter has reached the size
 * limit. If it has, and the activity is not finishing, message 2 is sent to the activity's
 * handler.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;

final class StorageSpaceCheckTask extends IChangAsyncTask
{
  final LocalRecordActivity activity;

  StorageSpaceCheckTask(LocalRecordActivity activity)
  {
    this.activity = activity;
  }

  // True when the directory holds 200 MB or more
  @Override
  protected final Object doInBackground(Object[] params)
  {
    boolean limitReached = false;
    String path = (String) params[0];
    if (!StringUtils.isAllWhitespace(path))
    {
      File directory = new File(path);
      // 209715200 bytes is 200 × 1024 × 1024; a blank path, a missing path or a plain file yields
      // false.
      if ((directory.exists()) && (directory.isDirectory()) && (FileUtils.getTotalLength(directory) >= 209715200L))
        limitReached = true;
    }
    return Boolean.valueOf(limitReached);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    if ((((Boolean)result).booleanValue()) && (!this.activity.isFinishing()))
      this.activity.handler.obtainMessage(2).sendToTarget();
  }
}
