package com.iflytek.ichang.domain.studio;

/**
 * PAUSE locks a task so that it is not picked up for upload.
 */
public interface ImageUploadTask$STATUS {
    //等待上传
    public static final int IMAGE_UPLOAD_WAIT = 0;
    //正在上传
    public static final int IMAGE_UPLOAD_RUNNING = 1;
    //上传成功
    public static final int IMAGE_UPLOAD_SUCCESS = 2;
    //上传失败
    public static final int IMAGE_UPLOAD_ERROR = 3;
    //任务锁定
    public static final int IMAGE_UPLOAD_PAUSE = 4;

}
