/*
 * Singleton that links the IM data layer to open chat sessions. On creation it subscribes one
 * ImDataObserver to receive, send-result and user-info notifications, and one HubNetListener to
 * ImManager connection changes. Chat screens register one ImSessionListener per peer user id in
 * the shared map that both objects read.
 */
package com.iflytek.ichang.im.receiver;

import android.annotation.SuppressLint;

import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.im.ConnectionListener;
import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.im.session.DataObserver;
import com.iflytek.ichang.im.session.DataObserverHub;

import java.util.HashMap;

public final class ImEventHub {

	private static ImEventHub instance;

	/**
	 * The first call builds the hub and its subscriptions; later calls return the same instance.
	 */
	public static ImEventHub getInstance() {
		if (instance == null) {
			instance = new ImEventHub();
		}
		return instance;
	}

	/**
	 * Field initializers run before the constructor body, so both objects exist when they are
	 * registered.
	 */
	private DataObserver dataObserver  = new ImDataObserver(this);
	private ConnectionListener netListener = new HubNetListener(this);

	@SuppressLint("UseSparseArrays")
	public ImEventHub() {
		DataObserverHub hub = DataObserverHub.getInstance();
		hub.addObserver(1, dataObserver);
		hub.addObserver(4, dataObserver);
		hub.addObserver(2, dataObserver);
		hub.addObserver(ImUserInfo.MESSAGE_IM_USERINFO_CHANGE, dataObserver);
		ImManager.getInstance().addListener(netListener);
		listeners = new HashMap<Integer, ImSessionListener>();
	}

	HashMap<Integer, ImSessionListener> listeners;

	
	/**
	 * 绑定对方的会话监听
	 *
	 * @param aoeUserId
	 *            对方的用户id
	 * @param listener
	 *            会话监听
	 */
	public final void addListener(int aoeUserId, ImSessionListener listener) {
		// One listener per peer: adding again for the same id replaces the earlier one.
		listeners.put(aoeUserId, listener);
	}

	public final void removeListener(int aoeUserId) {
		listeners.remove(aoeUserId);
	}

	public final boolean hasListener(int aoeUserId) {
		return listeners.containsKey(aoeUserId);
	}

}
