/*
 * Implemented by a screen to name the analytics event that SongItemActionListener sends on an
 * action tap; an empty name sends nothing.
 */
package com.iflytek.ichang.listitem;

public interface UmengEventProvider {
	String getUmengEvent();
}
