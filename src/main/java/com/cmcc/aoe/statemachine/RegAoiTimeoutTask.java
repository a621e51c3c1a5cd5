/*
 * Handles a register-AOI request that got no reply. It removes the request from the sending queue,
 * then retries the proxy connection or gives up, based on the owner's regAoiCount.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.statemachine.message.RegisterRequest;

import java.util.TimerTask;

final class RegAoiTimeoutTask extends TimerTask
{
	private final RegisterRequest aoiRequest;
	final AoeStateMachine owner;
	
	RegAoiTimeoutTask(AoeStateMachine machine, RegisterRequest message)
    {
        super();
        this.owner = machine;
        this.aoiRequest = message;
    }

	@Override
	public final void run()
    {
        AoeLog.error("AOE", "REG AOI TIME OUT, mSendRegAOIMsgCount: " + owner.regAoiCount);
        AoeStateMachine.removeFromSendingQueue(aoiRequest);
        
        // This task only reads the count, and resets it on give-up. Values 0 to 2 reconnect, while
        // 3 or more cancel the request's timer, zero the count, disconnect and set
        // AOE_STATE_DISCONNECT. Then the reconnect timer starts if simReady is false, or the data
        // SMS timer if it is true.
        if(owner.regAoiCount < 3)
        {
            owner.connectSocket(Config.proxyHost, Config.proxyPort);
        }
        else
        {
        	aoiRequest.timer.cancel();
        	
        	owner.regAoiCount = 0;
        	owner.connection.disconnect(true);
        	owner.state.setState(AoeState.AOE_STATE_DISCONNECT);
            
        	if(!Config.simReady)
            {
                owner.startReconnectTimer();
            }
            else
            {
            	owner.startDataSmsTimer();
            }
        }
    }
}
