/*
 * Immutable holder that carries one crop's inputs from where it is queued to where it is saved.
 * Every field is final and set once by the constructor.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One crop waiting to be written in the background: the cropped bitmap, its target size and
 * paths, and the matrices reported to the activity once the file is saved.
 */
final class CropMission {
	final int width;
	final int height;
	final String orgPath;
	final String destPath;
	/**
	 * Stored by reference. The constructor makes no copy of the bitmap or of either matrix.
	 */
	final Bitmap bitmap;
	final Matrix matrix;
	final int rotation;
	final Matrix displayMatrix;

	CropMission(int width, int height, String orgPath, String destPath, Bitmap bitmap, Matrix matrix, int rotation, Matrix displayMatrix) {
		this.width = width;
		this.height = height;
		this.orgPath = orgPath;
		this.destPath = destPath;
		this.bitmap = bitmap;
		this.matrix = matrix;
		this.rotation = rotation;
		this.displayMatrix = displayMatrix;
	}
}
