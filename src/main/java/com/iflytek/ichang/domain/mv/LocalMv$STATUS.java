package com.iflytek.ichang.domain.mv;

/**
 * PUBLISHED is 0, so a freshly constructed LocalMv reads as published until its status is set.
 */
public interface LocalMv$STATUS {
    /**上传中*/
    int UPLOADING = 1;
    /**已发布*/
    int PUBLISHED = 0;
    /**上传成功*/
    int UPLOAD_SUCCESSED = 2;
    /**上传失败*/
    int UPLOAD_FAILED = 3;
}
