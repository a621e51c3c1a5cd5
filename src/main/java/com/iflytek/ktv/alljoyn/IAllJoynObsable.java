/*
 * Lets callbacks register with and unregister from an AllJoyn event source.
 */
package com.iflytek.ktv.alljoyn;

/**
 * 可被监听的alljoyn事件源
 */
public interface IAllJoynObsable {

    public void addObser(IAllJoynCallBack alljoyncall);

    public void removeObser(IAllJoynCallBack watcher);
}
