/*
 * When run, logs a timeout and calls the owner's readyConnect, with nothing else.
 */
package com.actions.ibluz.device;

import android.util.Log;

final class A2dpTimeoutTask implements Runnable {
	final BluzDeviceA2dp owner;
	
	A2dpTimeoutTask(BluzDeviceA2dp own)
	{
		this.owner = own;
	}
	
	public final void run()
	{
		Log.i("BluzDeviceA2dp", "timeout, readyConnect");
		this.owner.readyConnect();
	}
}
