/*
 * One queued request for SocketConnection's worker thread: an event type code plus a raw map of
 * named parameters whose keys depend on that type.
 */
package com.cmcc.socket;

import java.util.HashMap;

final class SocketEvent
{
	final SocketConnection connection;
	
	// 事件类型
	public int eventType;
	
	/**
	 * 事件参数: 
	 * 	请求连接:	addr - 地址(String); port - 端口(Integer); type - 类型(Integer)
	 * 	请求发送:   data - 数据(byte[] ) mseq - 消息序号(Integer)
	 * 			
	 */
	@SuppressWarnings("rawtypes")
	public HashMap params;
	
	public SocketEvent(SocketConnection device)
	{
		connection = device;
		params = new HashMap();
	}
	
}
