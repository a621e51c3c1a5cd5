/*
 * Fires when a post message has waited too long in the waiting queue. It reports -6, logged as
 * AOE_ERROR_TIME_OUT, if the network is up, or -3, logged as AOE_ERROR_NO_NETWORK, if not, both
 * through sendPostError. The request leaves the waiting queue only after its error is reported.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.statemachine.message.PostMessage;
import com.cmcc.aoe.service.AoeUtils;

import java.util.TimerTask;

final class PostMessageTimeoutTask extends TimerTask {

	private final PostMessage postRequest;
	final AoeStateMachine owner;
	
	PostMessageTimeoutTask(AoeStateMachine owner, PostMessage msg)
	{
		super();
		this.owner = owner;
        this.postRequest = msg;
    }

	@Override
	public final void run()
	{
		// Network availability is checked when the timeout fires, not when the message was queued.
		if (AoeUtils.isNetworkAvailable(owner.context))
        {
			AoeLog.error("AOE", "POST MESSAGE ERROR( WAITING QUEUE ) -6 "
        			+ "AOE_ERROR_TIME_OUT" + " APPID = " + postRequest.srcAppId
        			+ " MSEQ = " + postRequest.mseq);
            owner.sendPostError(postRequest, -6);
        } 
		else
        {
			AoeLog.error("AOE", "POST MESSAGE ERROR( WAITING QUEUE) -3"
        			+ "AOE_ERROR_NO_NETWORK" + " APPID = " + postRequest.srcAppId
        			+ " MSEQ = " + postRequest.mseq);
            owner.sendPostError(postRequest, -3);
        }
		
		AoeStateMachine.removeFromWaitingQueue(postRequest);
    }
}
