/*
 * Works as the retry timer for a transceiver segment. It retransmits and counts the retry, and it
 * aborts the segment once three retries are counted or when a transmit throws.
 */
package com.actions.ibluz.client;

import android.util.Log;

final class SegmentTimeoutTask implements Runnable {
	final TransceiverThread transceiver;
	
	SegmentTimeoutTask(TransceiverThread tr) {
		transceiver = tr;
	}
	
	@Override
	public synchronized void run() {
		// Counts 0, 1 and 2 each retransmit, so the fourth run aborts.
		if (transceiver.retryCount >= 3)
		{
			TransceiverThread.abortSegment(transceiver);
		}
		else
		{
			try 
			{
				synchronized (this.transceiver.retryTask) 
				{
					transceiver.transmit();
				}
				
				Log.i("BluzTransceiver", "segment timeout");
				transceiver.retryCount++;
			} 
			catch (Exception e) 
			{
				TransceiverThread.abortSegment(transceiver);
			}
		}
	}

}
