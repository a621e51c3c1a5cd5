/*
 * Callbacks from the chat bottom bar: onSendText receives the input text when the keyboard's send
 * action fires, and onFacesLoaded follows a successful face reload.
 */
package com.iflytek.ichang.views;

/*******************************************************************************
 * 表情发送接口
 ******************************************************************************/
public interface FaceCallback
{
	/**
	 * 发送消息请求
	 * @param content
	 */
    public void onSendText(String content);
    
    public void onFacesLoaded();
}
