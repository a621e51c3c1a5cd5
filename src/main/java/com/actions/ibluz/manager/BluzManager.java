/*
 * Wraps a BluzClient built on the given stream and registers itself for both responses and events.
 * The first response fires readyListener once. Every event is passed on to the ModeListener as a
 * key and a value.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.BluzClient;
import com.actions.ibluz.client.ConnectionConfig;
import com.actions.ibluz.client.EventListener;
import com.actions.ibluz.client.HeaderInfo;
import com.actions.ibluz.client.MessageHeader;
import com.actions.ibluz.client.ModeInfo;
import com.actions.ibluz.client.ResponseListener;
import com.actions.ibluz.device.ByteStream;

/**
 * Talks to a connected speaker through a BluzClient: ready once the speaker answers the first
 * request, then sends command keys and reports the speaker's events as mode changes.
 */
public final class BluzManager implements EventListener, ResponseListener {
	private final BluzClient client;
	private ManagerReadyListener readyListener;
	private ModeListener modeListener = null;

	public BluzManager(ByteStream stream, ManagerReadyListener readyListener) {
		this.readyListener = readyListener;
		this.client = new BluzClient(stream);
		this.client.setEventListener(this);
		this.client.setResponseListener(this);
	}

	/**
	 * A command or event key: type in the high byte, id in the low byte.
	 */
	public static int buildKey(int type, int id) {
		// Example: type 2, id 5 gives 0x0205, which is 517. An id above 255 would spill into the
		// type byte.
		return type << 8 | id;
	}

	public final void sendCommand(int key) {
		this.client.sendCommand(key);
	}

	public final void setOnModeChangedListener(ModeListener listener) {
		this.modeListener = listener;
	}

	/**
	 * The response listener stays registered, but with readyListener null, onResponse does
	 * nothing.
	 */
	public final void release() {
		this.readyListener = null;
		this.modeListener = null;
		this.client.setEventListener(null);
	}

	@Override
	public final void onResponse(MessageHeader header, ConnectionConfig config, HeaderInfo headerInfo, ModeInfo modeInfo) {
		if (this.readyListener != null) {
			// The field is cleared before onReady runs, so a response that arrives during onReady
			// cannot fire it again.
			ManagerReadyListener listener = this.readyListener;
			this.readyListener = null;
			listener.onReady();
		}
	}

	@Override
	public final void onEvent(int key, int arg1, int arg2) {
		if (this.modeListener != null) {
			// arg1 is passed on as the mode, and arg2 is dropped.
			this.modeListener.onModeChanged(key, arg1);
		}
	}
}
