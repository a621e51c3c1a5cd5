/*
 * Callback fired by the packet queue each time a new head packet is loaded.
 */
package com.actions.ibluz.device;

public abstract class PacketQueueListener 
{
	
	abstract void onHeadChanged();

}
