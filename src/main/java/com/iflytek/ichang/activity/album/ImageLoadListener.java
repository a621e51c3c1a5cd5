package com.iflytek.ichang.activity.album;

/**
 * Callbacks that an ImageLoadTask calls when a cropped image file is ready, when it is missing, or
 * when cropping runs out of memory.
 */
public abstract interface ImageLoadListener
{
  public abstract void onFileReady(ImageLoadRequest request);

  public abstract void onMissingFile(ImageLoadRequest request);

  public abstract void onOutOfMemory();
}
