/*
 * Handles a DNS registration request that got no reply. While dnsRegCount is under 3 it reconnects
 * to Config.dnsBackupHost on Config.dnsPort. Otherwise it cancels the request's timer, resets the
 * owner's counters, sets the state to AOE_STATE_INIT and disconnects. Finally it starts the
 * re-register-DNS timer.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.statemachine.message.DnsRegRequest;

import java.util.TimerTask;

final class RegDnsTimeoutTask extends TimerTask
{
	private final DnsRegRequest regRequest;
	final AoeStateMachine owner;
	
	RegDnsTimeoutTask(AoeStateMachine machine, DnsRegRequest message)
    {
        super();
        owner = machine;
        regRequest = message;
    }

	@Override
	public final void run()
    {
		AoeLog.error("AOE", "REG DNS TIME OUT");
        AoeStateMachine.removeFromSendingQueue(regRequest);
            
        if(owner.dnsRegCount < 3)
    	{	
    		owner.connectSocket(Config.dnsBackupHost, Config.dnsPort);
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
