/*
 * On each timer run, queues a Result with code 7 into the owner's event queue, so the report is
 * handled on the event-processing path rather than on the timer thread.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.model.Result;

import java.util.TimerTask;

final class StateReportTask extends TimerTask
{
	final AoeStateMachine owner;
	
	StateReportTask(AoeStateMachine machine) {
		
		super();
		owner = machine;
    }

	@Override
	public final void run()
    {
        Result result = new Result();
        result.code = 7;
        owner.addEventQueue(result);
    }
}
