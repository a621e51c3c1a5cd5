package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.statemachine.message.PostMessage;
import com.cmcc.aoe.service.AoeUtils;

import java.util.TimerTask;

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
        AoeLog.error("AOE", (new StringBuilder("SEND POST MESSAGE TIME OUT ")).append("APPID = ").append(postRequest.srcAppId)
        		.append(" MSEQ = ").append(postRequest.mseq).toString());
        
        owner.sendPostError(postRequest, -6);
        AoeStateMachine.removeFromSendingQueue(postRequest);
            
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
