/*
 * Holds mutable connection timing settings in milliseconds, plus restartCount, which ReconnectTask
 * updates as it runs.
 */
package com.iflytek.ichang.im;

public final class ImConfig {
    public int restartInterval = 60000;

    // 心跳相关配置
    public int heartbeatInterval = 30000;       // 执行心跳检测的间隔
    public int readerIdleTimeout = 30000 * 3 - 1000;
    public int writerIdleTimeout = 30000 * 2 - 1000;

    // 重试相关
    public int retryLimit = -1;
    public int restartCount = 0;  // 重启次数
}
