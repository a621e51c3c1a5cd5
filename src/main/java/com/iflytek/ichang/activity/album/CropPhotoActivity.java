/*
 * Lets the user crop, rotate or delete one album photo and returns the outcome to the activity
 * that started it. The caller launches it for a result with a target size, the photo and a temp
 * path; getLayoutId reads these extras, loadData installs a layout listener on the crop view and
 * starts a background decode of the photo file, and decodeBitmap sizes that bitmap so it covers
 * the crop box. On confirm, the crop view's matrix is compared with the one stored on the photo;
 * if they differ, the cropped bitmap is scaled, the photo's matrices and rotation are updated and
 * a save task runs, otherwise the activity just finishes. The hint view and its two animations are
 * built once and reused by showHint and hideHint.
 */
package com.iflytek.ichang.activity.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.DismissListener;
import com.iflytek.ichang.views.ViewCropImage;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.ttk.chang.R;

public class CropPhotoActivity extends TitleBaseActivity implements View.OnClickListener {
    static final String TAG = CropPhotoActivity.class.getSimpleName();
    // size
    int targetWidth, targetHeight;
    /**
     * Stays -1 when the extra is absent; start() passes 0, and only 0 makes the back, delete and
     * confirm buttons send analytics events.
     */
    private int fromType = -1;
    AlbumPhoto photo;
    Animation showAnimation;
    Animation hideAnimation;
    boolean hintHidden;
    /**
     * Set by showHint and cleared by hideHint, so hideHint touches hintView only after showHint
     * has created it.
     */
    boolean hintShowing = false;
    /**
     * Set by the first confirm tap; while it is true, later confirm taps return at once, so one
     * crop cannot start twice.
     */
    boolean cropping = false;

    // hides the crop hint if it is currently showing
    void hideHint(Activity activity) {
        // A finishing activity is left alone, so no view work is done during teardown.
        if (!activity.isFinishing()) {
            hintHidden = true;
            if (hintShowing) {
                // Stops the running show animation before hiding, so it cannot keep drawing the
                // view after it is gone.
                hintView.clearAnimation();
                if (View.GONE != hintView.getVisibility()) {
                    hintView.setVisibility(View.GONE);
                }
                hintShowing = false;
            }
        }
    }

    // shows the crop hint; a negative top places it at the bottom of the crop area
    void showHint(Activity activity, int top) {
        if (!activity.isFinishing()) {
            hintHidden = false;
            // Both animations are loaded on the first call and reused afterwards; their listeners
            // hold this activity.
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_left_right);
                showAnimation.setAnimationListener(new AnimationEndListener(this));
            }
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_right_left);
                hideAnimation.setAnimationListener(new CropAnimationListener(this));
            }
            // The hint view is created and added to the container only once; later calls just make
            // it visible again and replay the animation.
            if (hintView == null) {
                Context context = activity.getApplicationContext();
                hintView = new TextView(context);
                hintView.setGravity(Gravity.CENTER);
                hintView.setTextColor(context.getResources().getColor(R.color.white));
                hintView.setTextSize(CommonUtils.pxToSp(context,
                        context.getResources().getDimension(R.dimen.t5)));
                hintView.setBackgroundResource(R.drawable.pink_box_arrow_up);
                hintView.setText(R.string.pop_info_crop_image);
                // A negative top, e.g. -1, puts the hint at the crop rectangle's bottom edge,
                // measured from the top of cropGroup, so it sits just under the crop box.
                int marginTop = top < 0 ? cropImage.getCropRect().bottom : top;
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.cropGroup);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, marginTop, 0, 0);
                container.addView(hintView, layoutParams);
                hintView.setVisibility(View.VISIBLE);
                container.invalidate();
            } else {
                hintView.setVisibility(View.VISIBLE);
            }
            hintView.startAnimation(showAnimation);
            // Each call posts its own ReturnRunnable 2000 ms later on the hint view.
            hintView.postDelayed(new ReturnRunnable(this), 2000L);
            hintShowing = true;
        }
    }

    /**
     * Always asks for a 640 x 640 result with fromType 0; the caller gets the reply in
     * onActivityResult under request code 2.
     */
    public static void start(Activity activity, AlbumPhoto photo, String tempPath) {
        Intent intent = new Intent(activity.getApplicationContext(), CropPhotoActivity.class);
        intent.putExtra("width", 640);
        intent.putExtra("height", 640);
        intent.putExtra("photo", photo);
        intent.putExtra("path", tempPath);
        intent.putExtra("fromType", 0);
        activity.startActivityForResult(intent, 2);
        // Slides in from the bottom, matching the slide-out that finish() applies.
        activity.overridePendingTransition(R.anim.translate_in_from_bottom, R.anim.normal);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so that this exit animation replaces the default one.
        overridePendingTransition(R.anim.normal, R.anim.translate_out_frombottom_anim);
    }

    @Override
    protected final int getLayoutId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetWidth = bundle.getInt("width", 0);
            targetHeight = bundle.getInt("height", 0);
            photo = (AlbumPhoto) bundle.getSerializable("photo");
            path = bundle.getString("path");
            fromType = bundle.getInt("fromType", -1);
        }
        // Without a size, photo or non-blank path the activity is told to finish; finish() only
        // schedules closing, so the layout id is still returned.
        if (targetWidth == 0 || targetHeight == 0 || photo == null || StringUtils.isAllWhitespace(path)) {
            finish();
        }

        return R.layout.activity_crop_photo;
    }

    @Override
    protected final void initViews() {
        rotateLeftButton = (Button) findViewById(R.id.leftRotateBtn);
        rotateRightButton = (Button) findViewById(R.id.rightRotateBtn);
        cropImage = (ViewCropImage) findViewById(R.id.cropImage);
        container = (ViewGroup) findViewById(R.id.cropRoot);
        confirmButton = (Button) findViewById(R.id.submit);
    }

    @Override
    protected final void loadData() {
        setTitleText("裁剪照片");
        setLeftButtonText();
        leftButton.setBackgroundDrawable(null);
        rightButton.setBackgroundResource(R.drawable.but_delete_selector);
        adjustLeftButtonMargin();
        adjustRightButtonMargin();

        // prepare crop image
        cropImage.getViewTreeObserver().addOnGlobalLayoutListener(new CropPhotoLayoutListener(this));

        // load bitmap
        int degree = photo.getRotation();
        // True while no bitmap has been decoded yet.
        boolean force = (cropBitmap == null);
        // Decodes the bucket path off the main thread, passing the photo's stored rotation in
        // degrees.
        new LoadCropBitmapTask(this, degree, force).execute(new String[]{photo.getBucket().getPath()});

        // The handler is bound to the main looper, so its messages run on the UI thread.
        handler = new CropPhotoHandler(this, getMainLooper());
    }

    @Override
    protected final void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            if (fromType == 0) {
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "FBDT_011");
            }
            // Back closes without calling setResult, so the caller receives RESULT_CANCELED.
            finish();
        } else if (v == rightButton) {
            if (fromType == 0) {
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "FBDT_012");
            }
            // Delete reports RESULT_OK with the extra deleted=true; the caller must check that
            // flag to tell it apart from a crop.
            Intent intent = new Intent();
            intent.putExtra("deleted", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v == rotateLeftButton) {
            // Rotation goes in 90-degree steps, negative for left and positive for right.
            cropImage.rotateBy(-90);
        } else if (v == rotateRightButton) {
            cropImage.rotateBy(90);
        } else if (v == confirmButton) {
            if (fromType == 0) {
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "FBDT_013");
            }
            AlbumPhoto stageImage = this.photo;
            // The cropping flag is cleared only when a bitmap is loaded, so once a crop starts,
            // later confirm taps are ignored until the activity closes.
            if (cropping) {
                return;
            } else {
                cropping = true;
            }
            // finish() does not return, so the branch returns by itself after this toast.
            if (StringUtils.isAllWhitespace(stageImage.getBucket().getPath()) || StringUtils.isAllWhitespace(path)) {
                ToastUtil.showShortToast("裁剪失败，请重试");
                finish();
                return;
            }
            // Rebuilds the photo's last saved state, the crop matrix followed by the photo matrix;
            // if the view still matches it, nothing changed and the activity finishes without a
            // result.
            Matrix current = new Matrix();
            current.set(stageImage.getCropMatrix());
            current.postConcat(stageImage.getMatrix());
            boolean isSameMatrix = cropImage.isSameMatrix(current);
            if (!isSameMatrix) {
                Bitmap bitmap = cropImage.getCroppedBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (targetWidth != 0 && targetHeight != 0) {
                        // Resizes the crop to exactly the requested size, 640 x 640 when launched
                        // through start().
                        bitmap = BitmapUtils.scaleAndCrop(new Matrix(), bitmap, targetWidth, targetHeight);
                    }

                    // Stores the view's current image matrix, extra matrix and rotation back on
                    // the photo, so the comparison above matches this state on the next confirm.
                    this.photo.getMatrix().set(cropImage.getImageViewMatrix());
                    this.photo.getCropMatrix().set(cropImage.getSuppMatrix());
                    this.photo.setRotation(cropImage.getRotationDegrees());
                    // Shows the cropped bitmap in the view as its new base image, centered on both
                    // axes.
                    cropImage.setBitmapResetBase(bitmap, true);
                    cropImage.center(true, true);
                    // Saving runs in the background with the scaled bitmap; returning here skips
                    // the finish() below.
                    new SavePhotoTask(this).execute(new Bitmap[]{bitmap});
                    return;
                } else {
                    // A null or recycled crop shows an error toast and falls through to finish().
                    ToastUtil.showShortToast("裁剪失败，请重试");
                }
            }
            finish();
        }
    }

    Bitmap cropBitmap;

    /**
     * Decodes the file downsampled to about 640 px wide, sets the crop box from the screen width
     * and target aspect ratio, and upscales the bitmap when it is smaller than the box; returns
     * null when any step throws.
     */
    Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            // width & height
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            float srcWidth = options.outWidth;
            float srcHeight = options.outHeight;
            LogUtils.logInfo("crop", "src size: w=" + srcWidth + ", h=" + srcHeight);
            // Only the width counts: 3000 px wide gives 4.6875, cast to 4; BitmapFactory may round
            // that down to a power of two. Widths under 640 give 1, meaning no downsampling.
            float sampleSize = srcWidth / 640;
            if (sampleSize < 1) {
                sampleSize = 1f;
            }
            options.inSampleSize = (int) sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);

            // adjust to a appropriate size
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            LogUtils.logInfo("crop", "decoded size: w=" + bitmapWidth + ", h=" + bitmapHeight);
            int screenWidth = ScreenMetrics.getInstance(this).getScreenWidth();
            float cropWidth = screenWidth;
            float cropHeight = screenWidth;
            // The crop box is screen-width square unless the target is wider than tall: a 640 x
            // 320 target on a 1080 px screen gives a 1080 x 540 box.
            if (targetWidth != 0 && targetHeight != 0 && targetHeight < targetWidth) {
                float ratio = (float) targetHeight / targetWidth;
                cropHeight = screenWidth * ratio;
            }
            cropImage.setCropWidth((int) cropWidth);
            cropImage.setCropHeight((int) cropHeight);
            float scaleWidth = 1.0f;
            float scaleHeight = 1.0f;

            if (bitmapWidth < cropWidth) {
                scaleWidth = cropWidth / bitmapWidth;
            }
            if (bitmapHeight < cropHeight) {
                scaleHeight = cropHeight / bitmapHeight;
            }
            // The larger factor makes both sides cover the box: a 400 x 800 bitmap with a 1080 box
            // gives 2.7 and 1.35, so it is scaled by 2.7 to 1080 x 2160.
            float scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
            Matrix matrix = null;
            if (scale > 1.0f) {
                matrix = new Matrix();
                matrix.postScale(scale, scale);
            }
            if (matrix != null) {
                // Scaling is applied only when a side is smaller than the box, with filtering on
                // to smooth the enlarged pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    // ui
    private Button rotateLeftButton;
    private Button rotateRightButton;
    private Button confirmButton;
    // models
    ContentResolver contentResolver;
    RelativeLayout.LayoutParams layoutParams;
    // ui references
    TextView hintView;
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    DismissListener imageListener = new InitMatrixListener(this);
    /**
     * Temp path from the launch extras; confirm shows an error and finishes when it is blank.
     */
    String path;
    ViewCropImage cropImage;
    ViewGroup container;
    // handler
    private CropPhotoHandler handler;
}
