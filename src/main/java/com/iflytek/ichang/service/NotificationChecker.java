/*
 * Contract for a check that decides on its own whether a notification is due and raises it.
 */
package com.iflytek.ichang.service;

public interface NotificationChecker {
    void checkAndNotify();
}
