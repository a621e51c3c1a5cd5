package com.iflytek.ttk.chang;

/**
 * 包含应用程序中所有资源项的集聚类
 */
public final class R {}
