package com.iflytek.ichang.http;

public interface HttpCallback2 extends HttpListener {

}
