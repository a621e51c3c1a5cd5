/*
 * Callbacks keyed by upload id for start, progress with a byte count, pause and error, while
 * success passes the whole UploadTask.
 */
package com.iflytek.ichang.upload;

import com.iflytek.ichang.domain.studio.UploadTask;

public abstract interface UploadListener
{
  public abstract void onUploadError(String uploadId);

  public abstract void onUploadPause(String uploadId);

  public abstract void onUploadProgress(String uploadId, int progress, long currentBytes);

  public abstract void onUploadStart(String uploadId);

  public abstract void onUploadSuccess(UploadTask task);
}
