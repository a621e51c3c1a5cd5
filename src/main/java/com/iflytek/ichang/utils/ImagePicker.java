/*
 * Picks a picture from the camera or a gallery, crops it in CropImageActivity and saves the
 * result, keeping each step's URIs, file name and paths in shared static fields. captureFromCamera
 * and pickFromGallery launch with request codes 9527 and 9528. The handlePickResult methods and
 * cropImage go through startCropActivity, which prepares an empty output file, sets cropUri and
 * croppedPath, and launches request 9530. loadCroppedBitmap reads cropUri, captureUri and
 * fileName, so it must run after a crop attempt. Every launch casts the context to Activity.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.iflytek.ichang.activity.CropImageActivity;
import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片选取器
 */
public final class ImagePicker {
	
	/**
	 * Source image URI: the camera's output file, or the URI a gallery result returns;
	 * loadCroppedBitmap falls back to it when the crop cannot be decoded.
	 */
	public static Uri captureUri;
	public static Uri cropUri;
	public static String fileName;
	public static String picturePath;
	public static String croppedPath;
	
	/**
	 * 启动系统相机功能
	 * @param context
	 */
	public static void captureFromCamera(Context context) {
		fileName = createFileName();
		picturePath = CachePaths.imageDir + fileName;

		// 从拍照按钮进入，直接存到截取sd卡里
		File imageDirFile = new File(CachePaths.imageDir);
		if (!imageDirFile.exists()) {
			imageDirFile.mkdirs();
		}
		// Any existing file with the same timestamp name is replaced by a new empty one; a failure
		// to create it is only printed, and the camera still launches.
		File possibleImageFile = new File(picturePath);
		if (possibleImageFile.exists())
			possibleImageFile.delete();
		// 创建文件
		try {
			possibleImageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		captureUri = Uri.fromFile(possibleImageFile);
		// 启动相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		((Activity)context).startActivityForResult(intent, 9527);
	}
	
	/**
	 * 系统相册功能
	 * @param context
	 */
	public static void pickFromGallery(Context context) {
		// 从相册选择
		Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		albumIntent.setType("image/*");
		try {
			((Activity)context).startActivityForResult(albumIntent, 9528);
		} catch (ActivityNotFoundException ex) {
			// 提示
			ToastUtil.showShortToast("很抱歉，没有找到相册");
		}
	}
	/**
	 * Crops a gallery pick at 640 wide and outputX high: handlePickResult(ctx, data, 480) asks for
	 * 640x480.
	 */
	public static void handlePickResult(Context context, Intent data, int outputX) {
		processPickResult(context, data, 640, outputX);
	}

	private static void processPickResult(Context context, Intent data, int outputX, int outputY) {
		if (data != null) {
			captureUri = data.getData();
			try {
				// A path lookup failure is only printed, leaving picturePath from the previous
				// run, and cropping still proceeds with the URI.
				picturePath = UriPathUtils.getPath(context, captureUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			fileName = createFileName();
			// 模拟出拍照后剪切的操作
			startCropActivity(context, captureUri, outputX, outputY);
		}
	}
	/**
	 * Passes outputX as the width and 0 as the height, which startCropActivity turns into 400:
	 * outputX 300 gives 300x400.
	 */
	public static void handlePickResultDefault(Context context, Intent data, int outputX ) {
		processPickResult(context, data, outputX, 0);
	}

	public static String loadCroppedBitmap(Context context) {
		Bitmap croppedBitmap = null;
		InputStream imageStream = null;
		try {
			// A missing crop file is printed and leaves croppedBitmap null, so the original image
			// is used.
			if (cropUri != null) {
				imageStream = context.getContentResolver().openInputStream(cropUri);
				croppedBitmap = BitmapFactory.decodeStream(imageStream);
			} // end if
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} finally {
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (IOException e) {
				}
				imageStream = null;
			}
		}
		try {
			// 裁剪结果不可用时，改用原图
			if (croppedBitmap == null) {
				if (captureUri != null) {
					imageStream = context.getContentResolver().openInputStream(captureUri);
					// Fallback: decode the original, scale it with scaleToFit350 and save it under
					// fileName; an OutOfMemoryError while decoding is caught and printed, leaving
					// croppedPath as it was.
					croppedPath = BitmapUtils.saveCroppedBitmap(BitmapUtils.scaleToFit350((BitmapFactory.decodeStream(imageStream))),fileName);
				}
			} else {
				croppedPath = BitmapUtils.saveBitmap(croppedBitmap, fileName);
			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (IOException ex) {
				}
			}
		}
		// When neither image could be saved, this is the temporary crop path set by
		// startCropActivity or a value from an earlier run.
		return croppedPath;
	}

	private static String createFileName() {
		return "image" + new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss")
				.format(new Date()) + ".jpg";
	}

	/**
	 * 启动裁剪界面
	 * @param context
	 * @param data
	 * @param outputX
	 */
	public static void cropImage(Context context, Uri data, int outputX) {
		startCropActivity(context, data, 640, outputX);
	}
	
	private static void startCropActivity(Context context, Uri uri, int w, int h) {
		croppedPath	= CachePaths.imageTempDir + createFileName();
		File imageDirFile = new File(CachePaths.imageTempDir);
		if (!imageDirFile.exists()) {
			imageDirFile.mkdirs();
		}
		File possibleImageFile = new File(croppedPath);
		if (possibleImageFile.exists())
			possibleImageFile.delete();
		// 创建文件
		try {
			possibleImageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			cropUri = Uri.fromFile(possibleImageFile);
			Intent intent = new Intent(context, CropImageActivity.class);
			intent.setData(uri);
			// A zero dimension falls back to 400, so 0x0 requests a 400x400 crop.
			if(0 == h) { h = 400; };
			if(0 == w) { w = 400; };
			// 裁剪后输出图片的尺寸大小
			intent.putExtra("outputX", w);
			intent.putExtra("outputY", h);
			intent.putExtra("output", possibleImageFile.getAbsolutePath());
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("dealRotate", true);

			((Activity)context).startActivityForResult(intent, 9530);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			if (context instanceof Activity) {
				ToastUtil.showShortToast("获取图片失败");
			}
		} 
	}
	public static void cropImageDefault(Context context, Uri data, int outputX ) {
		startCropActivity(context, data, outputX, 0);
	}
}
