package com.cmcc.aoe.statemachine;

import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.model.Result;

import java.lang.ref.WeakReference;

public final class StateMachineHandler extends Handler
{
    WeakReference<AoeStateMachine2> stateRef;
    
    StateMachineHandler(AoeStateMachine2 statemachine)
    {
        stateRef = new WeakReference<AoeStateMachine2>(statemachine);
    }
    
	@Override
	public final void handleMessage(Message msg)
    {
		AoeStateMachine2 machine = stateRef.get();
        if(machine != null && msg.obj != null)
        {
            Result result = (Result)msg.obj;
            machine.eventHandler.addEventQueue(result);
		}
    }
}
