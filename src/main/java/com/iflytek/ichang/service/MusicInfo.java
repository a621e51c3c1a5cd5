/*
 * Holds a track name and an index that starts at 0.
 */
package com.iflytek.ichang.service;

public class MusicInfo {
	public int index = 0;
	public String name;

	public MusicInfo() {
		super();
	}

	public MusicInfo(String name) {
		super();
		this.name = name;
	}
}
