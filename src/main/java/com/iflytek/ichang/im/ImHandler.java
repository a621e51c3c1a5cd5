package com.iflytek.ichang.im;

import java.io.IOException;

/***
 * 解析handler 
 * 
 *
 */
public interface ImHandler {
	/**
	 * 连接建立
	 */
	void onConnected();
	/**
	 * 空闲处理
	 * @param connection
	 * @param state
	 * @throws IOException
	 */
	void onIdle(ImConnection connection, IdleState state) throws IOException;
	/**
	 * 接收到数据包处理
	 * @param imByteBuffer
	 */
	void onData(ImByteBuffer imByteBuffer,boolean hasLen);
}
