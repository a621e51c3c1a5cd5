/*
 * Tracks one connection as two independent int codes plus a boolean. state holds the phase, 0 to 6
 * (AOE_STATE_INIT through AOE_STATE_NO_NETWORK), and connectState holds which server kind is
 * dialled, 10 to 12 (DNS, SSL or AOI). Each setter logs the value before and after the change, and
 * getState logs on every read, so the log shows transitions in order. stateName turns either kind
 * of code into its constant name for those logs. Nothing checks that a stored value is one of the
 * defined codes.
 */
package com.cmcc.aoe.model2;

import com.cmcc.aoe.log.AoeLog;

public final class AoeState {
	// 连接的服务器类型
	public static final int AOE_DNS_CONNECT_STATE = 10;
	public static final int AOE_SSL_CONNECT_STATE = 11;
	public static final int AOE_AOI_CONNECT_STATE = 12;
	
	// 连接初始化状态
	public static final int AOE_STATE_INIT = 0;
	// 注册DNS状态
	public static final int AOE_STATE_REG = 1;
	// 正在连接状态
	public static final int AOE_STATE_CONNECTING = 2;
	// 已经连接状态
	public static final int AOE_STATE_CONNECTED = 3;
	// 连接断开状态
	public static final int AOE_STATE_DISCONNECT = 4;
	// 连接超时状态
	public static final int AOE_STATE_CONNECT_TIMEOUT = 5;
	// 无网络状态
	public static final int AOE_STATE_NO_NETWORK = 6;
	
	private boolean connectFlag = false;
	/**
	 * Starts as the AOI server type, so a fresh object reports AOE_AOI_CONNECT_STATE before any
	 * setter runs.
	 */
	private int connectState = AOE_AOI_CONNECT_STATE;
	
	private int state = AOE_STATE_INIT;
	
	/**
	 * One switch can serve both code sets because their ranges 0–6 and 10–12 do not overlap. Any
	 * other value, such as 7, yields an empty string rather than an error, so its log line just
	 * ends after the colon.
	 */
	private static String stateName(int value)
    {
        String state = "";
        switch(value)
        {
        case AOE_STATE_INIT:
            state = "AOE_STATE_INIT";
            break;

        case AOE_STATE_REG:
            state = "AOE_STATE_REG";
            break;

        case AOE_STATE_CONNECTING:
            state = "AOE_STATE_CONNECTING";
            break;

        case AOE_STATE_CONNECTED:
            state = "AOE_STATE_CONNECTED";
            break;

        case AOE_STATE_DISCONNECT:
            state = "AOE_STATE_DISCONNECT";
            break;

        case AOE_STATE_CONNECT_TIMEOUT:
            state = "AOE_STATE_CONNECT_TIMEOUT";
            break;
        
        case AOE_STATE_NO_NETWORK:
            state = "AOE_STATE_NO_NETWORK";
            break;
         
        case AOE_DNS_CONNECT_STATE:
            state = "AOE_DNS_CONNECT_STATE";
            break;
        
        case AOE_SSL_CONNECT_STATE:
            state = "AOE_SSL_CONNECT_STATE";
            break;
        
        case AOE_AOI_CONNECT_STATE:
            state = "AOE_AOI_CONNECT_STATE";
        }
        
        return state;
    }
	
	public int getState()
    {
        AoeLog.verbose("AOE", "getState start: " + stateName(state));
        return state;
    }

    public void setState(int aState)
    {
        // The old value is logged first, so setting the same value twice still logs both lines.
        AoeLog.verbose("AOE", "setState start: " + stateName(state));
        state = aState;
        AoeLog.verbose("AOE", "setState end: " + stateName(state));
    }

	public void setConnectFlag(boolean flag)
    {
		AoeLog.verbose("AOE", "setConnectFlag start: " + connectFlag);
		connectFlag = flag;
		AoeLog.verbose("AOE", "setConnectFlag end: " + connectFlag);
	
    }

	public void setConnectState(int aConnectState)
    {
		// These lines use debug level, unlike the verbose state and flag logs, so server-type
		// switches still show when verbose output is filtered out.
		AoeLog.debug("AOE", "setConnectState start: " + stateName(connectState));
        connectState = aConnectState;
        AoeLog.debug("AOE", "setConnectState end : " + stateName(connectState));
    }

	public boolean isConnectFlag()
    {
        return connectFlag;
    }

	public int getConnectState()
    {
        return connectState;
    }
}
