/*
 * Holds one album entry's path, name, folder and count as a plain mutable bean. No setter checks
 * its input, so null strings or a negative count are stored exactly as given.
 */
package com.iflytek.ichang.activity.album;

/**
 * 相册信息
 */
public final class AlbumItem {

	private String path;
	private String name;
	private String folder;
	private int count;

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getFolder() {
		return folder;
	}

	public final void setFolder(String folder) {
		this.folder = folder;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

}
