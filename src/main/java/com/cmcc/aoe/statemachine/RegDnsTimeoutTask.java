package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.statemachine.message.RegDnsMessage;

import java.util.TimerTask;

final class RegDnsTimeoutTask extends TimerTask
{
	private final RegDnsMessage regRequest;
	final AoeStateMachine owner;
	
	RegDnsTimeoutTask(AoeStateMachine machine, RegDnsMessage message)
    {
        super();
        owner = machine;
        regRequest = message;
    }

	@Override
	public final void run()
    {
		AoeLog.error("AOE", "REG DNS TIME OUT");
        AoeStateMachine.onTimeout(regRequest);
            
        if(owner.dnsRegCount < 3)
    	{	
    		owner.connectSocket("aoi-backup.example", 6503);
        }
    	else
    	{
    		regRequest.timer.cancel();
    		
    		owner.resetCounters();
    		owner.state.setState(AoeState.AOE_STATE_INIT);
    		owner.connection.disconnect(true);
    		
    		owner.startReRegDnsTimer();
    	}
    }
}
