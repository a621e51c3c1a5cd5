/*
 * Follows connectivity broadcasts to stop the IM connection when the network drops and to
 * reconnect when it returns.
 */
package com.iflytek.ichang.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.ichang.im.ImManager;

public class SocketNetObserve extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetwork;
	private boolean connected = true;
	private boolean firstEvent = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetwork = connectivityManager.getActiveNetworkInfo();
			// The first broadcast after registration only records state; every later available
			// event calls reconnect.
			if (activeNetwork != null && activeNetwork.isAvailable()) {
				connected = true;
				if(!firstEvent){
					ImManager.getInstance().reconnect();
				}
			} else {
				// connected starts true, so stop runs once per change to no network, including on
				// the first event.
				if(connected){
					connected = false;
					ImManager.getInstance().stop();
				}
			}
			firstEvent = false;
		}
	}

}
