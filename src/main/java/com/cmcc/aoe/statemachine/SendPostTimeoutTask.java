package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.statemachine.message.PostMessage;
import com.cmcc.aoe.service.AoeUtils;

import java.util.TimerTask;

/**
 * Handles a post message that sat in the sending queue with no reply. The caller always gets error
 * -6 first, then the request is removed.
 */
final class SendPostTimeoutTask extends TimerTask
{
	private final PostMessage postRequest;
	final AoeStateMachine owner;
	
	SendPostTimeoutTask(AoeStateMachine machine, PostMessage message)
    {
        super();
        owner = machine;
        postRequest = message;
    }

	@Override
	public final void run()
    {
        AoeLog.error("AOE", "SEND POST MESSAGE TIME OUT " + "APPID = " + postRequest.srcAppId
        		+ " MSEQ = " + postRequest.mseq);
        
        owner.sendPostError(postRequest, -6);
        AoeStateMachine.removeFromSendingQueue(postRequest);
            
        // Recovery runs only if the machine still reports AOE_STATE_CONNECTED, so a timeout after
        // a disconnect just reports the error. With network it reconnects to the proxy; without
        // it, it sets the connect flag, resets counters and moves to AOE_STATE_NO_NETWORK.
        if(owner.state.getState() == AoeState.AOE_STATE_CONNECTED)
    	{	
            owner.stopHeartbeatTimer();
            
            if(AoeUtils.isNetworkAvailable(owner.context))
            {
                owner.connectSocket(Config.proxyHost, Config.proxyPort);
            }
            else
            {
            	owner.state.setConnectFlag(true);
            	owner.resetCounters();
            	owner.state.setState(AoeState.AOE_STATE_NO_NETWORK);
            }
        }
    }
}
