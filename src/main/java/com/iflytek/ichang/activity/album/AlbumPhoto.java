/*
 * Serializable model of one picked photo. It holds its source bucket item, a current path that can
 * be replaced, a rotation, and two matrices for display and cropping. Both matrices start as
 * PhotoMatrix objects owned by this photo, rotation starts at 0, and rootPath is taken once from
 * the device UUID when the photo is built.
 */
package com.iflytek.ichang.activity.album;

import android.graphics.Matrix;

import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ttk.chang.IchangApplication;

import java.io.Serializable;

public class AlbumPhoto implements Serializable {

	private Matrix matrix;

	private Matrix cropMatrix;

	private int rotation;

	private PhotoItem bucket;

	private String path;

	private String rootPath;

	public AlbumPhoto(PhotoItem item, String path) {
		this.matrix = new PhotoMatrix(this);
		this.cropMatrix = new PhotoMatrix(this);
		this.rotation = 0;
		this.rootPath = DeviceUuid.createDeviceUuid(IchangApplication
				.getAppContext());
		this.bucket = item;
		this.path = path;
	}

	public final String getRootPath() {
		return this.rootPath;
	}

	public final PhotoItem getBucket() {
		return this.bucket;
	}

	public final String getPath() {
		return this.path;
	}

	/**
	 * AlbumPhotoAdapter treats a blank path as still loading and shows the bucket image in its
	 * place.
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	public final Matrix getMatrix() {
		return this.matrix;
	}

	public final void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public final int getRotation() {
		return this.rotation;
	}

	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public final Matrix getCropMatrix() {
		return this.cropMatrix;
	}

	public final void setCropMatrix(Matrix matrix) {
		this.cropMatrix = matrix;
	}
}
