package com.iflytek.ichang.domain;

/**
 * Unchecked, so it can propagate through methods without a throws clause.
 */
public class MediaFileEntry$CancelException extends RuntimeException {

}
