/*
 * Holds the fields of a push notification, including an optional decoded image;
 * MessageBuilder.buildNotifyResponse answers it with type msgType + 1.
 */
package com.cmcc.message.parser;

import android.graphics.Bitmap;

public final class NotifyMessage extends ProtocolMessage
{
	// source app id
	public String src;
	public String srcSp;
	public String spName;
	public String dstAppId;
	public String msgId;
	public String taskId;
	public String contentEncoding;
	public int deliverType;
	public String deliverProperty;
	public String content;
	public Bitmap image;
}
