/*
 * Full-screen image cropping screen that is started for a result. startCrop requests a 640 by 640
 * JPEG under request code 9530. onCreate reads the input path or data URI, the output path, the
 * format and the size, and a background thread runs CropImageLoadRunnable on the first focus gain.
 * loadBitmap decodes through decodeSampledBitmap, which downsamples the image, sizes the crop
 * frame to the screen and scales the image to cover it, then posts MSG_LOADED to the CropHandler.
 * saveBitmap writes the crop, returns the output and source paths in the result intent and
 * finishes. showTip and hideTip show and remove a tip below the frame, using lazily created
 * animations.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.UriPathUtils;
import com.iflytek.ichang.views.ViewCropImage;
import com.iflytek.ttk.chang.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪图片
 */
public class CropImageActivity extends Activity {
	/**
	 * Created in onCreate on the main looper as a CropHandler. The static helpers post load and
	 * save progress to it, so the UI updates happen on the main thread.
	 */
	Handler handler;

	ViewCropImage cropView = null;
	private Button confirmButton = null;
	private Button cancelButton = null;
	private TextView titleView = null;
	private Button rotateLeftButton = null;
	private Button rotateRightButton = null;

	private boolean focusHandled = false;
	ContentResolver contentResolver = null;
	/** 输入路径 */
	String inputPath;

	/** 输入图片uri */
	Uri inputUri;

	/** 输出路径 */
	String outputPath = null;

	/** 输出图片格式 */
	Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;

	/** 输出图片宽度 */
	int outputWidth;

	/** 输出图片高度 */
	int outputHeight;

	ProgressDialog progressDialog;

	ViewGroup rootLayout;

	TextView tipView;
	RelativeLayout.LayoutParams tipLayoutParams;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	boolean tipHidden;
	boolean tipShowing = false;
	boolean cropped = false;
	/**
	 * Filled by loadBitmap only while still null, so a second load reuses the decoded image.
	 */
	Bitmap bitmap;

	/**
	 * Consecutive message codes for CropHandler, starting at 257.
	 */
	private final int MSG_LOADED = 257;
	private final int MSG_SAVING = MSG_LOADED + 1;
	private final int MSG_SAVED = MSG_SAVING + 1;
	private final int MSG_UNUSED_260 = MSG_SAVED + 1;
	private final int MSG_CANCEL = MSG_UNUSED_260 + 1;

	/** 加载待裁剪图片,完成后通知界面 */
	static void loadBitmap(CropImageActivity activity) {
		// The data URI, resolved to a file path, is preferred over the "input" path extra. A
		// failure there is only printed and leaves bitmap null.
		if (activity.bitmap == null) {
			if (activity.inputUri != null) {
				try {
					activity.bitmap = activity.decodeSampledBitmap(UriPathUtils.getPath(activity, activity.inputUri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (StringUtils.isNotBlank(activity.inputPath)) {
				activity.bitmap = activity.decodeSampledBitmap(activity.inputPath);
			}
		}
		// If nothing could be decoded, the screen closes without setting a result.
		if (activity.bitmap == null) {
			activity.finish();
		} else {
			activity.handler.sendMessage(Message.obtain(activity.handler, activity.MSG_LOADED));
		}
	}

	/** 隐藏提示 */
	static void hideTip(CropImageActivity activity, Activity context) {
		// tipHidden is set even when no tip is showing; the view itself is touched only while
		// tipShowing is true.
		if (!context.isFinishing()) {
			activity.tipHidden = true;
			if (activity.tipShowing) {
				activity.tipView.clearAnimation();
				if (View.GONE != activity.tipView.getVisibility()) {
					activity.tipView.setVisibility(View.GONE);
				}
				activity.tipShowing = false;
			}
		}
	}

	/** 保存裁剪结果并返回 */
	static void saveBitmap(CropImageActivity activity, Bitmap bitmap) {
		LogUtils.logInfo("crop",
				String.format("w:%d h:%d", Integer.valueOf(bitmap.getWidth()), Integer.valueOf(bitmap.getHeight())));
		// The saving text travels in obj with MSG_SAVING for the handler to display.
		Message message = activity.handler.obtainMessage();
		message.what = activity.MSG_SAVING;
		message.obj = "保存中...";
		activity.handler.sendMessage(message);
		// Without an output path nothing is written and no result is set. The bitmap is still
		// recycled and the activity still finishes.
		if (activity.outputPath != null) {
			OutputStream stream = null;
			try {
				Uri uri = Uri.fromFile(new File(activity.outputPath));
				stream = activity.contentResolver.openOutputStream(uri);
				if (stream != null) {
					// Compresses at quality 75 in the format from the "outputFormat" extra, which
					// defaults to JPEG.
					bitmap.compress(activity.outputFormat, 75, stream);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Bundle bundle = new Bundle();
			if (activity.inputUri != null) {
				try {
					bundle.putString("orgPath", UriPathUtils.getPath(activity, activity.inputUri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bundle.putString("orgPath", activity.inputPath);
			}
			// The result intent carries the output path as its action and the source image path
			// under "orgPath".
			activity.setResult(RESULT_OK, new Intent(activity.outputPath).putExtras(bundle));
		}
		// Recycling is posted rather than run directly, so it happens on the handler's thread
		// after the messages already queued.
		activity.handler.post(new RecycleBitmapTask(activity, bitmap));
		activity.handler.sendEmptyMessage(activity.MSG_SAVED);
		activity.finish();
	}

	/** 在裁剪框下方显示提示 */
	static void showTip(CropImageActivity activity, Activity context) {
		if (!context.isFinishing()) {
			activity.tipHidden = false;
			// Both animations and the tip view are created on the first call only and reused after
			// that.
			if (activity.fadeInAnimation == null) {
				activity.fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_left_right);
				activity.fadeInAnimation.setAnimationListener(new CropZoomOutListener(activity));
			}
			if (activity.fadeOutAnimation == null) {
				activity.fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_right_left);
				activity.fadeOutAnimation.setAnimationListener(new CropZoomInListener(activity));
			}
			if (activity.tipView == null) {
				Context applicationContext = context.getApplicationContext();
				activity.tipView = new TextView(applicationContext);
				activity.tipView.setGravity(Gravity.CENTER);
				activity.tipView.setTextColor(applicationContext.getResources().getColor(R.color.white));
				activity.tipView.setTextSize(CommonUtils.pxToSp(applicationContext,
						applicationContext.getResources().getDimension(R.dimen.t5)));
				activity.tipView.setBackgroundResource(R.drawable.pink_box_arrow_up);
				activity.tipView.setText(R.string.pop_info_crop_image);
				Rect rect = activity.cropView.getCropRect();
				activity.tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				activity.tipLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.cropGroup);
				activity.tipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// The view is aligned to the top of cropGroup, and its top margin equals the crop
				// rectangle's bottom edge, which places the tip just under the frame.
				activity.tipLayoutParams.setMargins(0, rect.bottom, 0, 0);
				activity.rootLayout.addView(activity.tipView, activity.tipLayoutParams);
				activity.tipView.setVisibility(View.VISIBLE);
				activity.rootLayout.invalidate();
			} else {
				activity.tipView.setVisibility(View.VISIBLE);
			}
			activity.tipView.startAnimation(activity.fadeInAnimation);
			// CropImageSetupRunnable is scheduled 2 seconds after the tip appears.
			activity.tipView.postDelayed(new CropImageSetupRunnable(activity), 2000L);
			activity.tipShowing = true;
		}
	}

	/**
	 * Records that a crop took place; the return value is always true.
	 */
	static boolean markCropped(CropImageActivity activity) {
		activity.cropped = true;
		return true;
	}

	/**
	 * 图片裁剪
	 * 
	 * @param activity
	 *            发起页面
	 * @param cropInput
	 *            图片本地路径
	 * @param outputPath
	 *            裁剪输出 本地路径
	 */
	public static void startCrop(Activity activity, String cropInput, String outputPath) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		// A 640 by 640 output keeps the crop frame square, because decodeSampledBitmap shortens
		// the frame only when the output height is below its width. No "dealRotate" extra is
		// added, so rotation stays off.
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("input", cropInput);
		intent.putExtra("output", outputPath);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 9530);
	}

	/** 是否允许处理旋转 */
	private boolean rotateEnabled = false;
	
	/** 是否允许处理缩放 */
	private boolean scaleEnabled = true;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		setContentView(R.layout.act_crop_image);

		contentResolver = getContentResolver();

		rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
		cropView = (ViewCropImage) findViewById(R.id.cropCropView);
		confirmButton = (Button) findViewById(R.id.cropConfirmBtn);
		cancelButton = (Button) findViewById(R.id.cropCancelBtn);
		titleView = (TextView) findViewById(R.id.cropTitleView);
		rotateLeftButton = (Button) findViewById(R.id.cropRotateLeftBtn);
		rotateRightButton = (Button) findViewById(R.id.cropRotateRightBtn);
		titleView.setText("裁剪图片");

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			inputPath = extras.getString("input");
			outputPath = extras.getString("output");
			// The format is read only when an output path exists, and its name must match a
			// Bitmap.CompressFormat constant for valueOf to succeed.
			if (outputPath != null) {
				String formatName = extras.getString("outputFormat");
				if (formatName != null) {
					outputFormat = Bitmap.CompressFormat.valueOf(formatName);
				}
			}
			outputWidth = extras.getInt("outputX");
			outputHeight = extras.getInt("outputY");
			rotateEnabled = extras.getBoolean("dealRotate", false);
		}
		// When a data URI is present, loadBitmap uses it instead of the "input" path.
		inputUri = intent.getData();
		if (handler == null) {
			handler = new CropHandler(this, getMainLooper());
		}
		
		confirmButton.setOnClickListener(new CropImageConfirmListener(this));
		cancelButton.setOnClickListener(new CropImageCancelListener(this));
		rotateLeftButton.setOnClickListener(new CropImageRotateLeftListener(this));
		rotateRightButton.setOnClickListener(new CropImageRotateRightListener(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Loading starts only on the first focus gain and runs off the main thread, so
			// regaining focus does not decode again.
			if (!focusHandled) {// 只处理一次
				focusHandled = true;
			} else {
				return;
			}
			new Thread(new CropImageLoadRunnable(CropImageActivity.this)).start();
		}
	}

	private static int readExifRotation(String filepath) {
		try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped orientations map to the rotation they contain. Normal or undefined
            // orientations, and unreadable files, give 0.
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
	    }
		return 0;
	}
	
	/** 待解码图片路径 */
	private String decodedPath;
	
	/**
	 * 计算最优缩放类型,解码图片缓冲
	 * @return 根据计算结果重新生成的bitmap
	 */
	final Bitmap decodeSampledBitmap(String filepath) {
		Bitmap bm = null;
		try {
			decodedPath = filepath;
			// 第一次解码,只解析图片边沿
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			// The first pass fills only outWidth and outHeight, without allocating pixels.
			BitmapFactory.decodeFile(decodedPath, option);
			option.inJustDecodeBounds = false;
			float srcWidth = option.outWidth;
			float srcHeight = option.outHeight;
			LogUtils.logInfo("crop", "src size: w=" + srcWidth + ", h=" + srcHeight);
			// 按宽度640计算采样比例,不足1时取1
			int reqWidth = 640;
			// The sample size is the source width divided by 640, truncated and at least 1. A
			// 3000-pixel-wide photo gives 4.68, so 4, and anything up to 1279 pixels wide gives 1.
			// The decoder rounds inSampleSize down to a power of two.
			int inSampleSize = (int) Math.max(1, srcWidth / reqWidth);
			// 执行图片缩放,生成手机内存可支持的图片大小
			option.inSampleSize = inSampleSize;
			bm = BitmapFactory.decodeFile(decodedPath, option);
			// 计算编辑区域以及最终输出缩放大小
			float cropW = bm.getWidth();
			float cropH = bm.getHeight();
			LogUtils.logInfo("crop", "decoded size: w=" + cropW + ", h=" + cropH);
			// 编辑框宽度取屏幕宽度
			ScreenMetrics screenMetrics = ScreenMetrics.getInstance(this);
			int cropScreenSize = screenMetrics.getScreenWidth();
			float cropHeightSize = cropScreenSize;
			// The frame spans the screen width and stays square unless the requested output is
			// wider than it is tall. For example, a 640 by 320 output on a 1080-pixel screen gives
			// a 1080 by 540 frame.
			if (outputWidth != 0 && outputHeight != 0) {
				// 按照指定比例调节
				if (outputHeight < outputWidth) {
					// 平图
					cropHeightSize *= (float) outputHeight / outputWidth;
				}
			}
			cropView.setCropWidth(cropScreenSize);
			cropView.setCropHeight((int) cropHeightSize);
			cropView.clearBottomMargin();
			// 计算缩放比例
			float widthZoom = 1;
			if (cropW < cropScreenSize) {
				widthZoom = (float) cropScreenSize / cropW;
			}
			float heightZoom = 1;
			if (cropH < cropHeightSize) {
				heightZoom = cropHeightSize / cropH;
			}
			// The zoom only enlarges: each factor is 1 unless that side is smaller than the frame,
			// and the larger factor wins so the image covers the frame. A 750 by 1000 bitmap on a
			// 1080 square frame gives 1.44 and 1.08, so 1.44 is used.
			float scaleRate = Math.max(widthZoom, heightZoom);
			Matrix matrix = null;
			// 指定需要旋转,执行旋转动作
			if (rotateEnabled) {
				matrix = new Matrix();
				matrix.postRotate(readExifRotation(decodedPath));
			}
			// 执行确定好的缩放
			if (scaleEnabled && scaleRate > 1) {
				if (matrix == null) {
					matrix = new Matrix();
				}
				matrix.postScale(scaleRate, scaleRate);
			}
			if (matrix != null) {
				// A new bitmap is created only when rotation or scaling applies; otherwise the
				// sampled decode is returned as is.
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a file that decodes to nothing, returns null, and loadBitmap
			// then finishes the activity.
			bm = null;
		}
		return bm;
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (handler != null) {
			// Queued messages and posted tasks are dropped, so nothing touches the views after
			// destruction.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
