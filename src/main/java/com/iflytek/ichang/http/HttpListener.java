/*
 * Marker subtype of HttpCallback; ResponseHandler delays cached results only for these callbacks.
 */
package com.iflytek.ichang.http;

public interface HttpListener extends HttpCallback {

}
