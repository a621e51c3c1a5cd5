/*
 * Lets the uploader report bytes written and ask, between blocks, whether to stop; UploadService
 * supplies one per upload.
 */
package com.iflytek.ichang.upload.service;

/**
 * Progress of a multipart upload; sent is the number of file bytes written so far.
 */
public interface UploadProgressListener {

    void onProgress(long totalLength, long sent);

    /** Checked between blocks: true stops the upload. */
    boolean isUploadCancelled();
}
