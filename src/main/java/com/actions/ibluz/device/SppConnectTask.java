/*
 * Connects a connector's socket on a background thread and reports the result on the main thread.
 * In both cases the retry timer is removed and the connecting flag is cleared before finishConnect
 * or notifyFailed runs.
 */
package com.actions.ibluz.device;

import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.util.Log;

final class SppConnectTask extends AsyncTask<Object, Void, Boolean> {
	
	final DeviceConnector connector;
	
	
	private Boolean connectDevice(Object... params)
	{
		Boolean result = false;
		BluetoothDevice target = (BluetoothDevice) params[0];
		
		if (target != null)
		{
			try
			{
				// An interrupt during this pause lands in the catch and gives false.
				Thread.sleep(100);
				
				DeviceConnector.connectSocket(connector, target);
				
				// A task cancelled during the socket call returns false even if the socket
				// connected.
				if (isCancelled())
				{
					Log.i("BluzDeviceSpp", "task cancelled");
				}
				else
				{
					result = true;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result = false;
			}
		}
	
		return result;
	}
	
	@Override
	protected Boolean doInBackground(Object... params)
	{
		return connectDevice(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		// Removing the retry first keeps ConnectRetryTask from acting on an attempt that has
		// already finished.
		DeviceConnector.removeRetry(connector);
		
		connector.connecting = false;
		
		if (result)
		{
			connector.finishConnect();
		}
		else
		{
			DeviceConnector.notifyFailed(connector);
		}
	}


	private SppConnectTask(DeviceConnector conn)
	{
		connector = conn;
	}

	SppConnectTask(DeviceConnector conn, byte unused)
	{
		this(conn);
	}
}
