/*
 * Package-internal hooks through which SocketReceiver hands read bytes and end of stream to its
 * owner.
 */
package com.cmcc.socket;

interface SocketDataListener
{
	// 数据接收回调
	void onDataReceived(byte[] data);
	
	// 连接关闭回调
	void onClosed();
}
