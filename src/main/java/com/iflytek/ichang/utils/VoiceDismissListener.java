/*
 * Whenever the voice input dialog closes, by any route, it sends PlayBroadcaster's restart
 * broadcast using the owner's context.
 */
package com.iflytek.ichang.utils;

import android.content.DialogInterface;

import com.iflytek.ichang.service.PlayBroadcaster;

/**
 * When the voice input dialog closes, the playback it paused goes on.
 */
final class VoiceDismissListener implements DialogInterface.OnDismissListener {
	final VoiceInput owner;

	VoiceDismissListener(VoiceInput owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		PlayBroadcaster.sendRestartBroadcast(owner.context);
	}
}
