/*
 * Reads the socket's input stream on its own thread, which the constructor starts, and forwards
 * each chunk read to the listener as a fresh byte array. It does no framing. A chunk is whatever
 * one read returned, up to 1024 bytes, so a protocol message may arrive split or joined with
 * others. End of stream or an I/O error ends the thread after a single onClosed call.
 */
package com.cmcc.socket;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.HexUtil;

import java.io.IOException;
import java.io.InputStream;

final class SocketReceiver extends Thread
{
	private SocketDataListener listener;
	private InputStream mInputStream;
	private byte[] mReceivedData;
	private Boolean mCancelled = false;
	
	public SocketReceiver(SocketDataListener l, InputStream in)
	{
		listener = l;
		mInputStream = in;
		mReceivedData = null;
		start();
	}
	
	public void cancel()
	{
		AoeLog.info("AOESOCKET", "[SocketReceiver.cancel]");
		mCancelled = true;
	}
	
	@Override
	public void run()
	{
		AoeLog.info("AOESOCKET", "[SocketReceiver.run] mCancelled:" + mCancelled);
		int n;
		byte[] buf = new byte[1024];
		try
		{
			while (true)
			{
				n = mInputStream.read(buf);
				// read returns -1 at end of stream and cannot return 0 for a non-empty buffer, so
				// this branch means the peer closed.
				if (n <= 0)
				{
					if (listener != null)
					{
						listener.onClosed();
					}
					return;
				}
				
				// Bytes only pile up here when listener is null, because delivery below always
				// clears the field.
				if (mReceivedData != null)
				{
					// has data left and merge the new data
					byte[] tmp = new byte[mReceivedData.length + n];
					System.arraycopy(mReceivedData, 0, tmp, 0, mReceivedData.length);
					System.arraycopy(buf, 0, tmp, mReceivedData.length, n);
					mReceivedData = tmp;
				}
				else
				{
					mReceivedData = new byte[n];
					System.arraycopy(buf, 0, mReceivedData, 0, n);
					
				}
				
				if ((mReceivedData != null) && (listener != null))
				{
					
					AoeLog.debug("AOESOCKET", "[SocketReceiver.run] mReceivedData:" + HexUtil.bytesToHex(mReceivedData));
					// The listener may keep this array, because each read builds a new one rather
					// than reusing it.
					listener.onDataReceived(this.mReceivedData);
					mReceivedData = null;
				}
			}
			
		}
		catch (IOException e)
		{
			AoeLog.info("AOESOCKET", "[SocketReceiver.run] e:" + e.getMessage());
			mReceivedData = null;
			
			if (listener != null)
			{
				listener.onClosed();
			}
			mCancelled = true;
		}
	}
	
	/**
	 * Resets the cancel flag before the thread begins running.
	 */
	@Override
	public void start()
	{
		mCancelled = false;
		super.start();
	}
	
}
