/*
 * Forwards connection changes from ImManager to every session listener currently registered in
 * ImEventHub.
 */
package com.iflytek.ichang.im.receiver;

import com.iflytek.ichang.im.ConnectionListener;

final class HubNetListener implements ConnectionListener {

	final ImEventHub hub ; 
	
	HubNetListener(ImEventHub hub){
		this.hub = hub ;
	}
	
	@Override
	public final void onConnectionChanged(boolean connected) {
		for (ImSessionListener listener : hub.listeners.values()) {
			listener.onConnectionChanged(connected);
		}
	}

}
