/*
 * Runs the retry check for a connector. While no device is connected it either waits or
 * reconnects, and each time it reposts the connector's retryTask 3 seconds later. Once a device is
 * connected, nothing is reposted.
 */
package com.actions.ibluz.device;

import com.actions.ibluz.util.BluzDeviceUtils;

final class ConnectRetryTask implements Runnable {
	
	final DeviceConnector connector;
	
	ConnectRetryTask(DeviceConnector conn)
	{
		connector = conn;
	}

	@Override
	public synchronized void run() {
		if(connector.connectedDevice == null)
		{
			if (BluzDeviceUtils.isAvailable(connector.device) == false)
			{
				// While the device is unavailable it keeps polling without reconnecting.
				connector.handler.postDelayed(connector.retryTask, 3000L);
			}
			else
			{
				if (connector.allowRetry)
				{
					DeviceConnector.reconnect(connector);
					
					connector.handler.postDelayed(connector.retryTask, 3000L);
				}
				else
				{
					// With retries disallowed, the pending connect is cancelled, failure is
					// reported, and nothing is reposted.
					connector.connectTask.cancel(true);
					
					DeviceConnector.notifyFailed(connector);
				}
			}
		}
	}

}
