package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.statemachine.message.RegAoiMessage;

import java.util.TimerTask;

final class RegAoiTimeoutTask extends TimerTask
{
	private final RegAoiMessage aoiRequest;
	final AoeStateMachine owner;
	
	RegAoiTimeoutTask(AoeStateMachine machine, RegAoiMessage message)
    {
        super();
        this.owner = machine;
        this.aoiRequest = message;
    }

	@Override
	public final void run()
    {
        AoeLog.error("AOE", (new StringBuilder("REG AOI TIME OUT, mSendRegAOIMsgCount: ")).append(owner.regAoiCount).toString());
        AoeStateMachine.onTimeout(aoiRequest);
        
        if(owner.regAoiCount < 3)
        {
            owner.connectSocket(Config.proxyHost, Config.proxyPort);
        }
        else
        {
        	aoiRequest.timer.cancel();
        	
        	owner.resetRegAoiCount();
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
