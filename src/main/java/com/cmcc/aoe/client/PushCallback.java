package com.cmcc.aoe.client;

public abstract interface PushCallback
{
    public abstract void onRegistered(String tokenId);
    public abstract void onNotifyData(byte[] b);
    public abstract void onPostData(byte[] b);
    
}
