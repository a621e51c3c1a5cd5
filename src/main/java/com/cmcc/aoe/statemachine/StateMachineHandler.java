/*
 * Carries Result objects from messages posted to this handler's looper into the event queue of an
 * AoeStateMachineThread. The thread is held only weakly, so the handler does not keep it alive.
 */
package com.cmcc.aoe.statemachine;

import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.model.Result;

import java.lang.ref.WeakReference;

public final class StateMachineHandler extends Handler
{
    WeakReference<AoeStateMachineThread> stateRef;
    
    StateMachineHandler(AoeStateMachineThread statemachine)
    {
        stateRef = new WeakReference<AoeStateMachineThread>(statemachine);
    }
    
	@Override
	public final void handleMessage(Message msg)
    {
		AoeStateMachineThread machine = stateRef.get();
        // Messages are dropped once the thread has been collected or when obj is null. An obj that
        // is not a Result throws ClassCastException.
        if(machine != null && msg.obj != null)
        {
            Result result = (Result)msg.obj;
            machine.eventHandler.addEventQueue(result);
		}
    }
}
