/*
 * Plain data holder with one public mutable field and no methods.
 */
package com.iflytek.ichang.upload.image;

/**
 * Body of the uploadPhoto reply: the address of the stored photo.
 */
public class ImageUploadResponse {
	public String poster;
}
