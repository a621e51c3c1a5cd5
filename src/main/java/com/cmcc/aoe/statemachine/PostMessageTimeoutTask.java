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
		if (AoeUtils.isNetworkAvailable(owner.context))
        {
			AoeLog.error("AOE", (new StringBuilder("POST MESSAGE ERROR( WAITING QUEUE ) -6 "))
        			.append("AOE_ERROR_TIME_OUT").append(" APPID = ").append(postRequest.srcAppId)
        			.append(" MSEQ = ").append(postRequest.mseq).toString());
            owner.sendPostError(postRequest, -6);
        } 
		else
        {
			AoeLog.error("AOE", (new StringBuilder("POST MESSAGE ERROR( WAITING QUEUE) -3"))
        			.append("AOE_ERROR_NO_NETWORK").append(" APPID = ").append(postRequest.srcAppId)
        			.append(" MSEQ = ").append(postRequest.mseq).toString());
            owner.sendPostError(postRequest, -3);
        }
		
		AoeStateMachine.removeFromWaitingQueue(postRequest);
    }
}
