/*
 * Runs when an ACT request gets no reply in time. It drops the request from the sending queue,
 * stops the heartbeat, disconnects and marks the state AOE_STATE_DISCONNECT. It then either
 * reconnects to the proxy at once or starts the owner's five-day reconnect timer, depending on
 * Config.simReady.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.message.parser.ProtocolMessage;

import java.util.TimerTask;

final class ActTimeoutTask extends TimerTask {

	private final ProtocolMessage request;
	final AoeStateMachine owner;
	
	ActTimeoutTask(AoeStateMachine owner, ProtocolMessage request)
	{
		super();
		this.owner = owner;
		this.request = request;
	}
	
	@Override
	public final void run()
	{
		AoeLog.error("AOE", "ACT TIME OUT");
		AoeStateMachine.removeFromSendingQueue(request);
    	owner.stopHeartbeatTimer();
    	
		owner.connection.disconnect(true);
		owner.state.setState(AoeState.AOE_STATE_DISCONNECT);
        
    	// Only the branch where simReady is false reconnects straight away.
    	if(!Config.simReady)
        {
    		AoeLog.error("AOE", "ACT TIME OUT: SIM CARD IS NOT EXIST, RECONNECT");
        	
        	// 需要重连
        	owner.connectSocket(Config.proxyHost, Config.proxyPort);
        }
    	else
    	{
    		owner.startReconnect5DaysTimer();
    	}
	}
}
