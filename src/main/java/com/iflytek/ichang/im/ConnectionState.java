package com.iflytek.ichang.im;

/**
 * The enum names are used as they stand, including runing.
 */
public enum ConnectionState {
    // 开始一个连接周期,即开始创建socket到连接到服务器成功
    prepare,
    // 启动成功
    runing,
    // 当前进入重连阶段,即已经接收到连接错误/断开
    restart,
    // 空闲状态
    idle
}
