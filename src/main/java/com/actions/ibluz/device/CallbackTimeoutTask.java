/*
 * When run, calls the owner's onCallbackTimeout only if no callback has been received by then, and
 * otherwise does nothing.
 */
package com.actions.ibluz.device;

import android.util.Log;

final class CallbackTimeoutTask implements Runnable {
	final BluzDeviceA2dpBase owner;
	
	CallbackTimeoutTask(BluzDeviceA2dpBase own)
	{
		this.owner = own;
	}
	
	public final void run()
	{
		if (!owner.isCallbackReceived())
		{
			Log.i("BluzDeviceA2dpBase", "a2dp callback timeout");
			
			owner.onCallbackTimeout();
		}
	}
}
