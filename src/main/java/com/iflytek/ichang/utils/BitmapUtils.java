/*
 * Static helpers that resize, crop, blur, mask, decode and save Android bitmaps, several of them
 * built around a fixed 350-pixel edge. Several resizing and cropping helpers recycle the bitmap
 * they are given once they have produced a different one, so callers must use only the returned
 * bitmap. scaleToFit350 delegates to the private scaleBitmap, and saveCroppedBitmap delegates to
 * the private cropCenter350. The save methods write quality-100 JPEG files into
 * CachePaths.imageTempDir and return the path, or null on failure. Several methods catch
 * out-of-memory errors and then return the input or null.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;
import android.util.Log;

import com.iflytek.ttk.chang.CachePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.graphics.Color;

public final class BitmapUtils {
	/**
	 * Scales so the shorter side becomes 350 and the other side keeps the aspect ratio, converting
	 * to RGB_565; e.g. 800x600 gives 466x350 (800*350/600, truncated). On success the source is
	 * recycled; on a caught error or a null result the source is returned as it is.
	 */
	public static Bitmap scaleToFit350(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap result = bitmap;
		Bitmap scaledBitmap;
		if (width > height) {
			try {
				// scaleBitmap can return null without throwing, and then the source is returned
				// unrecycled.
				scaledBitmap = scaleBitmap(result, width * 350 / height, 350, BitmapConfig.RGB_565);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		} else {
			try {
				// Portrait or square input: the width becomes 350, e.g. 600x900 gives 350x525.
				scaledBitmap = scaleBitmap(result, 350, height * 350 / width, BitmapConfig.RGB_565);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		}
		if (scaledBitmap == null) {
			return result;
		}
		// The source is recycled only here, after a scaled bitmap was obtained.
		result.recycle();
		result = scaledBitmap;
		return result;
	}

	/**
	 * Crops a centred 350x350 square; e.g. 500x400 gives cutx 75 and shift 25, so the crop starts
	 * at (75,25). The source is recycled when a new bitmap results; when createBitmap throws, the
	 * exception is caught and the source is returned unchanged.
	 */
	private static Bitmap cropCenter350(Bitmap bitmap) {
		Bitmap croppedBitmap;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Log.i("jdoe", "\u539f\u59cb\u9ad8\u5ea6width" + width + " height" + height);
		int shift = (height - 350) / 2;
		int cutx = (width - 350) / 2;

		try {
			if (cutx >= 0 && shift >= 0) {
				croppedBitmap = Bitmap.createBitmap(bitmap, cutx, shift, 350, 350);
			} else if (shift < 0 || cutx >= 0) {
				if (shift < 0 && cutx >= 0) {
					croppedBitmap = Bitmap.createBitmap(bitmap, cutx, 0, 350, 350);
				} else {
					// Reached only when both cutx and shift are negative, i.e. the image is under
					// 350 in both directions; it is returned as is.
					return bitmap;
				}
			} else {
				croppedBitmap = Bitmap.createBitmap(bitmap, 0, shift, 350, 350);
			}
			// createBitmap may return the source itself, which then must stay usable
			if (croppedBitmap != bitmap) {
				bitmap.recycle();
				bitmap = croppedBitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * fileName is appended directly to imageTempDir, so imageTempDir must end with a separator for
	 * the file to land inside it; on success the bitmap is recycled.
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        String path = CachePaths.imageTempDir + fileName;
        File files = new File(path);
        if (!files.exists())
        {
          File dir = new File(CachePaths.imageTempDir);
          if (!dir.exists())
            dir.mkdirs();
        }
        // createNewFile does nothing when the file exists, and the stream below truncates it, so
        // an existing file is overwritten.
        files.createNewFile();
        FileOutputStream outputStream = null;
        try
        {
          outputStream = new FileOutputStream(files);
        }
        catch (FileNotFoundException e)
        {
        	// A null return means nothing was written and the bitmap was not recycled.
        	return null;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        try
        {
        	outputStream.flush();
        }
        catch (IOException e)
        {
        	return null;
        }
        finally
        {
        	outputStream.close();
        }
        // After a successful save the caller must not use the bitmap again.
        if ((bitmap != null) && (!bitmap.isRecycled()))
        	bitmap.recycle();
        return path;
	}

	/**
	 * Same file handling as saveBitmap, but the image is first cropped to the centred 350 square;
	 * the file is created and opened before cropping.
	 */
	public static String saveCroppedBitmap(Bitmap bitmap, String fileName) throws IOException {
		String path = CachePaths.imageTempDir + fileName;
		File files = new File(path);
		if (!files.exists()) {
			File dir = new File(CachePaths.imageTempDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		files.createNewFile();
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(files);
		} catch (FileNotFoundException e) {
			return null;
		}

		// cropCenter350 recycles the argument when it makes a new bitmap, so from here only
		// croppedBitmap is valid; when no crop was possible it is the argument itself.
		Bitmap croppedBitmap = cropCenter350(bitmap);

		if ((croppedBitmap != null) && (!croppedBitmap.isRecycled())) {
			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			try {
				outputStream.flush();
			} catch (IOException e) {
				return null;
			} finally {
				outputStream.close();
			}
			// This recycles either the crop or, when no crop happened, the caller's own bitmap.
			if ((croppedBitmap != null) && (!croppedBitmap.isRecycled()))
				croppedBitmap.recycle();
			return path;
		}
		return null;
	}

	/**
	 * Scales to exactly width x height, so mismatched aspect ratios stretch, then copies into the
	 * requested config as an immutable bitmap and recycles the intermediate. Returns null for a
	 * null or recycled input, on out-of-memory, or for a config with no case.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, BitmapConfig bitmapConfig) {
		Bitmap result = null;
		if ((bitmap != null) && (bitmap.isRecycled() == false)) {
			Matrix matrix = new Matrix();

			// Each axis gets its own factor, e.g. 800x600 to 466x350 gives 0.5825 and about
			// 0.5833.
			float scaleWidth = (float) width / bitmap.getWidth();
			float scaleHeight = (float) height / bitmap.getHeight();

			// 缩放
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap scaleBitmap = null;

			if (!bitmap.isRecycled()) {
				try {
					scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
				} catch (OutOfMemoryError e) {
				}
				// 生成新的bitmap
				if (scaleBitmap != null) {
					try {
						switch (bitmapConfig) {
						case ARGB_4444:
							result = scaleBitmap.copy(Bitmap.Config.ARGB_4444, false);
							break;
						case ARGB_8888:
							result = scaleBitmap.copy(Bitmap.Config.ARGB_8888, false);
							break;
						case RGB_565:
							result = scaleBitmap.copy(Bitmap.Config.RGB_565, false);
							break;
						case ALPHA_8:
							result = scaleBitmap.copy(Bitmap.Config.ALPHA_8, false);
							break;
						default:
							result = null;
							break;
						}
					} catch (OutOfMemoryError e) {
						result = null;
					}
				}
				if (scaleBitmap != null) {
					scaleBitmap.recycle();
				}
			}
		}
		return result;
	}

	/**
	 * Blurs a mutable copy, leaving the input unchanged; a radius below 1 returns null. A
	 * horizontal pass writes the blurred RGB into reds, greens and blues, then a vertical pass
	 * over those arrays writes back into pix. On out-of-memory the result is null or the unblurred
	 * copy.
	 */
	public static Bitmap stackBlur(Bitmap bitmap, int radius) {
		Bitmap result = null;
		try {
			result = bitmap.copy(bitmap.getConfig(), true);
			if (radius < 1) {
				result = null;
			} else {
				int width = result.getWidth();
				int height = result.getHeight();
				int[] pix = new int[width * height];
				Log.e("pix", width + " " + height + " " + pix.length);
				result.getPixels(pix, 0, width, 0, 0, width, height);

				int xWidth = width - 1;
				int yHeight = height - 1;
				int size = width * height;
				// rDiam is the window width, e.g. radius 2 spans 5 pixels.
				int rDiam = radius + radius + 1;
				int widthStep, heightStep;

				int[] reds = new int[size];
				int[] greens = new int[size];
				int[] blues = new int[size];
				int a, rinsum, ginsum, binsum, routsum, goutsum, boutsum, rsum, gsum, bsum, x, y, i, yi;

				int[] vmin = new int[Math.max(width, height)];

				// randDiam equals radius + 1, and the triangular weights radius + 1 - |i| sum to
				// its square, e.g. 1,2,3,2,1 sums to 9 for radius 2.
				int randDiam = rDiam + 1 >> 1;
				int div_size = randDiam * randDiam << 8;

				// dv replaces division by that square with a lookup; its 256*(radius+1)^2 entries
				// cover the largest weighted sum 255*(radius+1)^2, so radius 2 gives 2304 entries
				// and an all-white sum of 2295 maps to 255.
				int[] dv = new int[div_size];
				for (i = 0; i < div_size; i += 1) {
					dv[i] = (i / (randDiam * randDiam));
				}

				// Circular buffer holding the RGB of the rDiam pixels in the window; stackpointer
				// marks its centre.
				int[][] stack = new int[rDiam][3];
				int stackpointer = 0;
				int stackstart = 0;
				int[] st = null;

				widthStep = 0;
				heightStep = 0;
				int r2 = radius + 1;

				for (yi = 0; yi < height; yi += 1) {
					// Reset per row: the out sums hold the centre and left half of the window, the
					// in sums the right half, and rsum, gsum, bsum the weighted total.
					rinsum = ginsum = binsum = routsum = 0;
					goutsum = boutsum = rsum = gsum = bsum = 0;
					for (i = -radius; i <= radius; i++) {
						// Indices outside 0..xWidth are clamped, so edge pixels repeat to fill the
						// window.
						a = pix[Math.min(xWidth, Math.max(i, 0)) + widthStep];
						st = stack[i + radius];
						st[0] = ((a & 0xFF0000) >> 16);
						st[1] = ((a & 0xFF00) >> 8);
						st[2] = (a & 0xFF);
						a = r2 - Math.abs(i);
						rsum += st[0] * a;
						gsum += st[1] * a;
						bsum += st[2] * a;
						if (i > 0) {
							rinsum += st[0];
							ginsum += st[1];
							binsum += st[2];
						} else {
							routsum += st[0];
							goutsum += st[1];
							boutsum += st[2];
						}
					}
					stackpointer = radius;

					for (x = 0; x < width; x++) {
						// Each step emits the current average, then slides right: subtracting
						// outsum lowers every left weight by one, the oldest entry is swapped for
						// the incoming pixel, adding insum raises the right weights, and the new
						// centre moves from the in half to the out half.
						reds[widthStep] = dv[rsum];
						greens[widthStep] = dv[gsum];
						blues[widthStep] = dv[bsum];

						rsum -= routsum;
						gsum -= goutsum;
						bsum -= boutsum;

						stackstart = stackpointer - radius + rDiam;
						st = stack[stackstart % rDiam];

						routsum -= st[0];
						goutsum -= st[1];
						boutsum -= st[2];

						// vmin caches the clamped column of the incoming pixel on the first row
						// and reuses it for every later row.
						if (yi == 0) {
							vmin[x] = Math.min(x + radius + 1, xWidth);
						}
						a = pix[(heightStep + vmin[x])];
						st[0] = ((a & 0xFF0000) >> 16);
						st[1] = ((a & 0xFF00) >> 8);
						st[2] = (a & 0xFF);

						rinsum += st[0];
						ginsum += st[1];
						binsum += st[2];

						rsum += rinsum;
						gsum += ginsum;
						bsum += binsum;

						stackpointer = (stackpointer + 1) % rDiam;
						st = stack[(stackpointer) % rDiam];

						rinsum -= st[0];
						ginsum -= st[1];
						binsum -= st[2];

						routsum += st[0];
						goutsum += st[1];
						boutsum += st[2];

						widthStep++;
					}
					heightStep += width;
				}
				for (x = 0; x < width; x++) {
					rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
					// The window starts radius rows above the top, and those rows are clamped to
					// row 0.
					heightStep = -radius * width;
					for (i = -radius; i <= radius; i++) {
						yi = Math.max(0, heightStep) + x;

						st = stack[i + radius];

						st[0] = reds[yi];
						st[1] = greens[yi];
						st[2] = blues[yi];

						a = r2 - Math.abs(i);

						rsum += reds[yi] * a;
						gsum += greens[yi] * a;
						bsum += blues[yi] * a;

						if (i > 0) {
							rinsum += st[0];
							ginsum += st[1];
							binsum += st[2];
						} else {
							routsum += st[0];
							goutsum += st[1];
							boutsum += st[2];
						}

						if (i < yHeight) {
							heightStep += width;
						}
					}
					widthStep = x;
					stackpointer = radius;
					for (y = 0; y < height; y++) {
						// Only RGB is replaced; each pixel keeps its original alpha byte.
						pix[widthStep] = ((0xFF000000 & pix[widthStep]) | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum]);

						rsum -= routsum;
						gsum -= goutsum;
						bsum -= boutsum;

						stackstart = stackpointer - radius + rDiam;
						st = stack[stackstart % rDiam];

						routsum -= st[0];
						goutsum -= st[1];
						boutsum -= st[2];

						if (x == 0) {
							// Here vmin holds the row offset of the incoming pixel, clamped to the
							// last row and cached on the first column.
							vmin[y] = (Math.min(y + r2, yHeight) * width);
						}
						a = x + vmin[y];

						st[0] = reds[a];
						st[1] = greens[a];
						st[2] = blues[a];

						rinsum += st[0];
						ginsum += st[1];
						binsum += st[2];

						rsum += rinsum;
						gsum += ginsum;
						bsum += binsum;

						stackpointer = (stackpointer + 1) % rDiam;
						st = stack[stackpointer];

						routsum += st[0];
						goutsum += st[1];
						boutsum += st[2];

						rinsum -= st[0];
						ginsum -= st[1];
						binsum -= st[2];

						widthStep += width;
					}
				}
				Log.e("pix", width + " " + height + " " + pix.length);
				result.setPixels(pix, 0, width, 0, 0, width, height);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Scales uniformly until the image covers the target, then crops the centre; e.g. 1000x500 to
	 * 300x300 uses the height ratio 0.6, giving 600x300 and a crop at (150,0). Scaling is skipped
	 * for ratios within [0.9, 1.0], and the crop removes that excess. The matrix argument is
	 * overwritten, and the original is recycled when replaced.
	 */
	public static Bitmap scaleAndCrop(Matrix matrix, Bitmap originalBitmap, int targetWidth, int targetHeight) {
		int originalWidth = originalBitmap.getWidth();
		int originalHeight = originalBitmap.getHeight();

		float normalOrbility = ((float) originalBitmap.getWidth()) / ((float) originalBitmap.getHeight());
		float needOrbility = ((float) targetWidth) / ((float) targetHeight);

		Bitmap scaledBitmap;

		// A source wider than the target is scaled by height so that its width overflows;
		// otherwise it is scaled by width so that its height overflows.
		if (normalOrbility > needOrbility) {
			float yratio = ((float) targetHeight) / ((float) originalHeight);
			if (yratio < 0.9f || yratio > 1.0f) {
				matrix.setScale(yratio, yratio);
			} else {
				matrix = null;
			}
		} else {
			float xratio = ((float) targetWidth) / ((float) originalWidth);
			if (xratio < 0.9f || xratio > 1.0f) {
				matrix.setScale(xratio, xratio);
			} else {
				matrix = null;
			}
		}

		if (matrix != null) {
			scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
		} else {
			scaledBitmap = originalBitmap;
		}

		if (scaledBitmap != originalBitmap) {
			originalBitmap.recycle();
		}

		int dx = Math.max(0, scaledBitmap.getWidth() - targetWidth);
		int dy = Math.max(0, scaledBitmap.getHeight() - targetHeight);
		Bitmap cropedBitmap = Bitmap.createBitmap(scaledBitmap, dx / 2, dy / 2, targetWidth, targetHeight);
		if (cropedBitmap != scaledBitmap) {
			scaledBitmap.recycle();
		}

		return cropedBitmap;
	}

	/**
	 * Draws the shape offset by offsetX pixels, then keeps the bitmap only outside the shape, because
	 * SRC_OUT leaves the shape transparent.
	 */
	public static Bitmap applyShapeMask(Shape shape, Bitmap bitmap, int offsetX) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The result is a new ARGB_8888 bitmap of the same size; the input is neither changed nor
		// recycled.
		Bitmap clipedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(clipedBitmap);
		// Starts fully transparent, so only the shape carries alpha before the bitmap is drawn.
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// SRC_OUT uses only the shape's alpha, so its colour never reaches the result.
		paint.setColor(Color.BLACK);
		// save and restore keep the offset from shifting the bitmap drawn below.
		canvas.save();
		canvas.translate(offsetX, 0.0F);
		// The shape draws at whatever size it already has; it is not resized to the bitmap here.
		shape.draw(canvas, paint);
		canvas.restore();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		Rect rect = new Rect(0, 0, width, height);
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return clipedBitmap;
	}

	/**
	 * Full-size decode in RGB_565, which has no alpha channel.
	 */
	public static Bitmap decodeResource(Context context, int resId) {
		return decodeResourceWithConfig(context, resId, 1, Bitmap.Config.RGB_565);
	}

	public static Bitmap decodeResourceWithConfig(Context context, int resId, int inSampleSize, Bitmap.Config inPreferredConfig) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = inPreferredConfig;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// A value of 2 decodes at half width and half height; 1 keeps the full size.
		opt.inSampleSize = inSampleSize;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
