/*
 * Callbacks for a named connection's connect and disconnect, tagged errors, received text messages
 * and lists of found names.
 */
package com.iflytek.ktv.alljoyn;

import java.util.List;

public interface IAllJoynCallBack {

    public enum ERROR_TAG {
        CONNECT_ERROR, SENDMSG_ERROR
    }

    public void onConnect(String name);

    public void onDisconnect(String name);

    public void onError(ERROR_TAG tag);

    public void onReceiveMsg(String msg);

    public void onFind(List<String> vector);
}
