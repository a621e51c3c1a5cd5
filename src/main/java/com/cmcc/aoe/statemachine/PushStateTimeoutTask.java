/*
 * Push-state counterpart of the waiting-queue post timeout. It reports -6 through
 * sendPushStateError if the network is up at the moment of firing, or -3 if it is not. After that
 * it removes the request from the waiting queue.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.statemachine.message.PushStateMessage;
import com.cmcc.aoe.service.AoeUtils;

import java.util.TimerTask;

final class PushStateTimeoutTask extends TimerTask {

	private final PushStateMessage pushRequest;
	final AoeStateMachine owner;
	
	PushStateTimeoutTask(AoeStateMachine owner, PushStateMessage msg)
    {
        super();
        this.owner = owner;
        this.pushRequest = msg;
    }

	@Override
	public final void run() {
		if (AoeUtils.isNetworkAvailable(owner.context))
        {
        	AoeLog.error("AOE", "PUSH STATE MESSAGE ERROR -6"
        			+ "AOE_ERROR_TIME_OUT" + " APPID = " + pushRequest.appId);
            owner.sendPushStateError(pushRequest, -6);
        } 
		else
        {
			AoeLog.error("AOE", "PUSH STATE MESSAGE ERROR -3"
        			+ "AOE_STATE_NO_NETWORK" + " APPID = " + pushRequest.appId);
            owner.sendPushStateError(pushRequest, -3);
        }
		
		AoeStateMachine.removeFromWaitingQueue(pushRequest);
    }
}
