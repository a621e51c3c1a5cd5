/*
 * Reports an authorization's start, its user-info map on success, or failure.
 */
package com.iflytek.share;

import java.util.Map;

public interface AuthCallback {

    void onStart();

    void onSuccess(Map<String, Object> args);

    void onFailure();
}
