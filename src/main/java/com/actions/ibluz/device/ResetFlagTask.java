/*
 * When run, clears the owner's resetFlag and does nothing else.
 */
package com.actions.ibluz.device;

final class ResetFlagTask implements Runnable {
	final BluzDeviceA2dp owner;
	
	ResetFlagTask(BluzDeviceA2dp own)
	{
		this.owner = own;
	}
	
	public final void run()
	{
		this.owner.resetFlag = false;
	}
}
