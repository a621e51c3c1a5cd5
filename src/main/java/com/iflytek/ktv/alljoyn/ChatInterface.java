/*
 * Declares an AllJoyn bus interface with a single signal, Chat, whose payload is a raw byte array.
 */
package com.iflytek.ktv.alljoyn;

import org.alljoyn.bus.BusException;
import org.alljoyn.bus.annotation.BusInterface;
import org.alljoyn.bus.annotation.BusSignal;

/**
 * 手机与电视盒子之间收发消息的总线接口，消息为gzip压缩后的UTF-8文本
 */
@BusInterface(name = "org.alljoyn.bus.samples.chat")
public interface ChatInterface {

    @BusSignal
    public void Chat(byte[] s) throws BusException;
}
