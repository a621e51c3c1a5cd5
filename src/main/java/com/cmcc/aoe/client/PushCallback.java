/*
 * Callbacks IncomingHandler invokes with the registration token, notify data bytes and posted data
 * bytes.
 */
package com.cmcc.aoe.client;

public abstract interface PushCallback
{
    public abstract void onRegistered(String tokenId);
    public abstract void onNotifyData(byte[] data);
    public abstract void onPostData(byte[] data);
    
}
