/*
 * A checked exception that the upload path throws when the server reply is missing, has a status
 * other than 200, or cannot be decrypted.
 */
package com.iflytek.ichang.upload.service;

/**
 * An upload that got no usable answer from the server.
 */
public class UploadNetworkException extends Exception {

    public UploadNetworkException() {
        super();
    }

    public UploadNetworkException(String message) {
        super(message);
    }
}
