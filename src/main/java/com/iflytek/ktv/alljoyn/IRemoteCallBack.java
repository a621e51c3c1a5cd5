/*
 * Callbacks for channel connection failure, channel discovery and successful set-top matching.
 */
package com.iflytek.ktv.alljoyn;

public interface IRemoteCallBack {

    public void onConnectChannelError();

    public void onFindChannel();

    public void onSuccessMatchSettop();
}
