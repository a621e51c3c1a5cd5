/*
 * Receives an upload's outcome: the decrypted response body on success, or a status code on
 * failure.
 */
package com.iflytek.ichang.upload.http;

public abstract interface HttpUploadListener {
    public abstract void onStatus(int status);

    public abstract void onSuccess(String body);
}
