package com.iflytek.ichang.domain;

/**
 * Interface fields are implicitly public static final constants.
 */
public interface MediaFileEntry$DBOperation {
    int INSERT = 0;
    int UPDATE = 1;
    int DELETE = 2;
}
