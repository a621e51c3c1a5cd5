/*
 * When a DES key request times out, removes it from the sending queue and has the owner connect
 * over SSL to Config.proxyHost on Config.aoePort. No retry count is kept here, so each timeout
 * triggers another connect.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.statemachine.message.DesKeyRequest;

import java.util.TimerTask;

final class DesKeyTimeoutTask extends TimerTask
{
	private final DesKeyRequest keyRequest;
	final AoeStateMachine owner;
	
	DesKeyTimeoutTask(AoeStateMachine machine, DesKeyRequest message)
    {
        super();
        owner = machine;
        keyRequest = message;
    }

	@Override
	public final void run()
    {
        AoeLog.error("AOE", "REQUEST DES KEY TIME OUT");
        AoeStateMachine.removeFromSendingQueue(keyRequest);
            
        owner.connectSslSocket(Config.proxyHost, Config.aoePort);
    }
}
