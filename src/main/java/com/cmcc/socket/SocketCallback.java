/*
 * Results reported by SocketConnection; the connect, send and data callbacks run on its worker
 * thread.
 */
package com.cmcc.socket;

public interface SocketCallback
{
	void onConnectResult(String aoiAddr, int aoiPort, int type, int result);
	
	// 发送消息结果回调
	void onSendResult(byte[] msg, int mseq, int result);
	
	// 数据接收回调
	void onDataReceived(byte[] data);
	
	// 连接关闭回调
	void onClosed();
}
