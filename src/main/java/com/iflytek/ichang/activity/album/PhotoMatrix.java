/*
 * Matrix subclass marked Serializable that keeps a reference to the AlbumPhoto owning it.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Matrix;

import java.io.Serializable;

public final class PhotoMatrix extends Matrix implements Serializable {

	final AlbumPhoto owner;

	public PhotoMatrix(AlbumPhoto owner) {
		this.owner = owner;
	}
}
