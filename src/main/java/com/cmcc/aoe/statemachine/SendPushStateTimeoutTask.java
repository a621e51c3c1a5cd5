/*
 * Push-state counterpart of the sending-queue post timeout. It always reports -6 through
 * sendPushStateError and removes the request from the sending queue. Only if the state is still
 * AOE_STATE_CONNECTED does it stop the heartbeat and then either reconnect to the proxy or, with
 * no network, set the connect flag, reset counters and enter AOE_STATE_NO_NETWORK.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.statemachine.message.PushStateMessage;
import com.cmcc.aoe.service.AoeUtils;

import java.util.TimerTask;

final class SendPushStateTimeoutTask extends TimerTask {

	private final PushStateMessage pushRequest;
	final AoeStateMachine owner;
	
	SendPushStateTimeoutTask(AoeStateMachine owner, PushStateMessage msg)
    {
        super();
        this.owner = owner;
        this.pushRequest = msg;
    }

	@Override
	public final void run()
    {
        AoeLog.error("AOE", "SEND PUSH STATE MESSAGE TIME OUT " + "APPID = " + pushRequest.appId
        		+ " MSEQ = " + pushRequest.mseq);
        
        owner.sendPushStateError(pushRequest, -6);
        AoeStateMachine.removeFromSendingQueue(pushRequest);
            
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
