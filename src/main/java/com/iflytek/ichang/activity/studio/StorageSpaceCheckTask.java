package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.io.File;

/**
 * Checks whether a directory's contents reach the 200 MB limit.
 */
final class StorageSpaceCheckTask extends IChangAsyncTask
{
  final LocalRecordActivity activity;

  StorageSpaceCheckTask(LocalRecordActivity paramLocalRecordActivity)
  {
    this.activity = paramLocalRecordActivity;
  }

  // True when the directory holds 200 MB or more
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    boolean bool = false;
    String str = (String) paramArrayOfObject[0];
    if (!StringUtils.isAllWhitespace(str))
    {
      File localFile = new File(str);
      if ((localFile.exists()) && (localFile.isDirectory()) && (FileUtils.getTotalLength(localFile) >= 209715200L))
        bool = true;
    }
    return Boolean.valueOf(bool);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    // The message is skipped when the activity is already finishing.
    if ((((Boolean)paramObject).booleanValue()) && (!this.activity.isFinishing()))
      this.activity.handler.obtainMessage(2).sendToTarget();
  }
}
