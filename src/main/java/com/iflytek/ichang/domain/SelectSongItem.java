/*
 * Holds only the nested callback through which operations on a queued song report success.
 */
package com.iflytek.ichang.domain;

/**
 * A song of the room's request queue as operated on from the phone.
 */
public class SelectSongItem {
	/** Told when an operation on a queued song succeeded, with the server's message. */
	public interface OnOperateSongCallBack {
		void operateSucceed(String message);
	}
}
