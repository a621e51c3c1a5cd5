package com.iflytek.ichang.http;

public interface FirstResultCallback extends HttpListener {

}
