/*
 * Each timer run asks the owner to register with DNS again through regToDns.
 */
package com.cmcc.aoe.statemachine;

import java.util.TimerTask;

final class KeepAliveTask extends TimerTask
{
	final AoeStateMachine owner;
	
	KeepAliveTask(AoeStateMachine machine) {
		
		super();
		owner = machine;
    }

	@Override
	public final void run()
    {
        owner.regToDns();
    }
}
