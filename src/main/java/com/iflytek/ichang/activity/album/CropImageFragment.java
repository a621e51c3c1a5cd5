/*
 * Edits the crop of a photo for SelectPhotoActivity and writes the result to a destination path.
 * Paths, target size and rotation travel in the arguments and the two matrices in extra args;
 * getLayoutId reads them back, and initData decodes the image through LoadBitmapTask. doCrop crops
 * the visible area, scales it and saves it with SaveCropTask. reload switches to another photo and
 * saves an edited previous one as a background CropMission, and closeEditor waits for running
 * missions by marking saving.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.CommonUtils;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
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

import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.DismissListener;
import com.iflytek.ichang.views.ViewCropImage;
import com.iflytek.ttk.chang.R;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CropImageFragment extends BaseFragment implements View.OnClickListener {

    final static String TAG = CropImageFragment.class.getSimpleName();
    private Button rotateLeftButton;
    private Button rotateRightButton;
    ViewGroup container;
    TextView tipView;
    ViewCropImage cropView;

    Animation hideAnim;
    Animation showAnim;
    /**
     * tipHidden records the last hide or show request; tipShowing is true only after showTip has
     * created and shown the tip view.
     */
    boolean tipHidden;
    DismissListener cropCallback;
    ContentResolver contentResolver;
    RelativeLayout.LayoutParams tipLayoutParams;

    String orgPath;
    String destPath;

    int width;
    int height;
    /**
     * Recycled and cleared in closeEditor; loadBitmap treats null as the first load.
     */
    Bitmap cachedBitmap;


    private boolean single;
    private int rotate;


    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    /**
     * cropping blocks a second doCrop; saving makes closeEditor do nothing once it has deferred
     * for running missions.
     */
    boolean cropping = false;
    boolean tipShowing = false;
    boolean saving = false;

    /**
     * The view's starting matrix is extraMatrix followed by baseMatrix, and comparing the view
     * against that product tells whether the user changed anything.
     */
    Matrix baseMatrix = new Matrix();
    Matrix extraMatrix = new Matrix();

    /**
     * Two threads with a queue of two; addMission adds to runningMissions only while it holds
     * fewer than two, and sends the rest to waitingMissions.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(2));
    // 正在执行的任务
    LinkedBlockingQueue<CropMission> runningMissions = new LinkedBlockingQueue<CropMission>();
    // 等待执行的任务队列
    LinkedBlockingQueue<CropMission> waitingMissions = new LinkedBlockingQueue<CropMission>();




    public static CropImageFragment newInstance(boolean single, String orgPath, String destPath, int width, int height, Matrix baseMatrix, int rotate,Matrix suppMatrix) {
        CropImageFragment fragment = new CropImageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("single", single);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("orgPath", orgPath);
        bundle.putString("destPath", destPath);
        bundle.putInt("rotate", rotate);
        // The matrices travel through setExtraArgs rather than the bundle; getLayoutId reads slot
        // 0 as the base matrix and slot 1 as the supplementary one.
        fragment.setExtraArgs(baseMatrix,suppMatrix);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected final int getLayoutId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            single = bundle.getBoolean("single");
            orgPath = bundle.getString("orgPath");
            destPath = bundle.getString("destPath");
            width = bundle.getInt("width");
            height = bundle.getInt("height");
            rotate = bundle.getInt("rotate");
        }
        // The values are copied into the fragment's own matrices, so later edits here do not touch
        // the caller's.
        baseMatrix.set((Matrix) getExtraArgs()[0]);
        extraMatrix.set((Matrix) getExtraArgs()[1]);
        return R.layout.more_crop_image;
    }

    @Override
    protected final void initViews() {
        rotateLeftButton = findView(R.id.rotateLeft);
        rotateRightButton = findView(R.id.rotateRight);
        cropView = findView(R.id.image);
        container = findView(R.id.container);
    }

    @Override
    protected final void initData() {


        if (!isPathValid(orgPath, destPath)) {
            closeEditor();
        }

        /* 等裁剪视图布局完成后再进行下面操作 */
        cropView.getViewTreeObserver().addOnGlobalLayoutListener(new CropPopLayoutListener(this));

        loadBitmap(rotate);
    }

    @Override
    protected final void initListeners() {
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (getHostActivity().isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rotateLeft:
                // Negative degrees rotate left and positive degrees rotate right, in 90-degree
                // steps.
                cropView.rotateBy(-90);
                break;
            case R.id.rotateRight:
                cropView.rotateBy(90);
                break;
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same keys newInstance puts in the arguments, except rotate; the matrices are
        // not saved here.
        if (outState != null) {
            outState.putBoolean("single", single);
            outState.putInt("width", width);
            outState.putInt("height", height);
            outState.putString("orgPath", orgPath);
            outState.putString("destPath", destPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void onRestoreState(Bundle bundle) {
        if (bundle != null) {
            single = bundle.getBoolean("single");
            orgPath = bundle.getString("orgPath");
            destPath = bundle.getString("destPath");
            width = bundle.getInt("width");
            height = bundle.getInt("height");

        }
    }


    @Override
    public void onResume() {
        // Checked on every resume, so an editor whose paths were cleared or never set closes
        // itself.
        if (!isPathValid(orgPath, destPath)) {
            closeEditor();
        }
        super.onResume();
    }


    private static boolean isPathValid(String path, String dst) {
        return !StringUtils.isAllWhitespace(path) && !StringUtils.isAllWhitespace(dst);
    }

    /**
     * 关闭编辑窗口
     */
    public final void closeEditor() {

        // While missions are still saving, the editor stays open with a saving message, and saving
        // then blocks further calls.
        if (!saving) {
            if (hasRunningMission()) {
                ((SelectPhotoActivity) getHostActivity()).sendCropPath("保存中...");
                saving = true;
            } else {
                hideTip(getHostActivity());
                ((SelectPhotoActivity) getHostActivity()).dismissDialog();
                orgPath = null;
                destPath = null;
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    cachedBitmap.recycle();
                    cachedBitmap = null;
                }
                cropView.setBitmapResetBase(null, true);
                System.gc();
                ((SelectPhotoActivity) getHostActivity()).backFromCrop();
            }
        }
    }

    /**
     * 重新加载编辑状态
     */
    public final void reload(boolean single, String orgPath, String destPath, int targetWidth, int targetHeight, Matrix baseMatrix, int rotate, Matrix suppMatrix) {

        // Nothing changes when the new paths are blank, or when the same photo, destination and
        // size come in again. The size check runs before defaulting, so a stored 640 from an
        // earlier 0 does not match a new 0, and the photo is reloaded.
        if (!isPathValid(orgPath, destPath)) {
            return;
        }
        // The incoming targetWidth is compared with width and targetHeight with height, the same pairing used in the
        // assignment below.
        if (orgPath.equals(this.orgPath) && destPath.equals(this.destPath) && targetWidth == width && targetHeight == height) {
            return;
        }

        // The old photo is handled first, while the fields still hold its paths and size. If the
        // view has moved away from its starting matrix, the edit is saved as a background mission;
        // otherwise only its current matrices and rotation are passed back to the activity.
        Matrix startMatrix = new Matrix();
        startMatrix.set(extraMatrix);
        startMatrix.postConcat(this.baseMatrix);
        {
            if (isPathValid(this.orgPath, this.destPath) && !cropView.isSameMatrix(startMatrix)) {
                addMission();
            } else {
                if (StringUtils.isNotBlank(this.orgPath)) {
                    ((SelectPhotoActivity) getHostActivity()).updateCropMatrix(this.orgPath, cropView.getBaseMatrix(), cropView.getRotationDegrees(), cropView.getSuppMatrix());
                }
            }
        }

        // A zero or negative target size becomes 640; for example, a reload with 0 by 480 stores
        // 640 by 480.
        if (targetWidth <= 0) {
            targetWidth = 640;
        }
        if (targetHeight <= 0) {
            targetHeight = 640;
        }

        this.single = single;
        this.orgPath = orgPath;
        this.destPath = destPath;
        this.width = targetWidth;
        this.height = targetHeight;

        this.baseMatrix.set(baseMatrix);
        this.extraMatrix.set(suppMatrix);
        loadBitmap(rotate);
    }


    private void loadBitmap(int rotate) {
        // first is true when no bitmap is cached yet; the task decodes orgPath with the given
        // rotation.
        boolean first = cachedBitmap == null;
        LoadBitmapTask task = new LoadBitmapTask(this, rotate, first);
        task.execute(new String[]{orgPath});
    }


    private boolean hasRunningMission() {
        synchronized (runningMissions) {
            return !runningMissions.isEmpty();
        }
    }


    public final void doCrop() {
        // A call made while a crop is under way is ignored.
        if (cropping) {
            return;
        }
        cropping = true;
        if (StringUtils.isAllWhitespace(destPath)) {
            ToastUtil.showShortToast("裁剪失败，请重试");
            closeEditor();
        }

        Matrix matrix = new Matrix();
        matrix.set(extraMatrix);
        matrix.postConcat(baseMatrix);
        // The framing is unchanged, so the editor closes without writing anything.
        if (cropView.isSameMatrix(matrix)) {
            closeEditor();
            return;
        }

        Bitmap croppedImage = cropView.getCroppedBitmap();
        if (croppedImage == null || croppedImage.isRecycled()) {
            ToastUtil.showShortToast("裁剪失败，请重试");
            closeEditor();
            return;
        }
        // A zero width or height keeps the crop at view size; otherwise BitmapUtils.scaleAndCrop
        // fits it to width by height.
        if (width != 0 && height != 0) {
            croppedImage = BitmapUtils.scaleAndCrop(new Matrix(), croppedImage, width, height);
        }
        // The matrices and rotation are copied before the cropped bitmap replaces the image in the
        // view, and are handed to SaveCropTask with it.
        Matrix baseCopy = new Matrix();
        baseCopy.set(cropView.getBaseMatrix());
        Matrix suppCopy = new Matrix();
        suppCopy.set(cropView.getSuppMatrix());
        int rotate = cropView.getRotationDegrees();

        cropView.setBitmapResetBase(croppedImage, true);
        cropView.center(true, true);
        new SaveCropTask(this, baseCopy, rotate, suppCopy).execute(new Bitmap[]{croppedImage});
    }


    private synchronized void addMission() {
        if (!isPathValid(orgPath, destPath)) {
            return;
        }

        Matrix baseCopy = new Matrix();
        baseCopy.set(cropView.getBaseMatrix());
        Matrix suppCopy = new Matrix();
        suppCopy.set(cropView.getSuppMatrix());
        // The mission captures the current paths, size, cropped bitmap and copies of the view's
        // matrices, so later changes to the view do not alter what gets saved.
        CropMission mission = new CropMission(width, height, orgPath, destPath, cropView.getCroppedBitmap(), baseCopy, cropView.getRotationDegrees(), suppCopy);
        if (runningMissions.size() >= 2) {
            waitingMissions.add(mission);
        } else {
            runningMissions.add(mission);
            SaveMissionRunnable runnable = new SaveMissionRunnable(this);
            runnable.mission = mission;
            executor.execute(runnable);
        }
        LogUtils.logInfo(TAG, String.format("add mission %s : run:%d wait:%d", orgPath, runningMissions.size(), waitingMissions.size()));
    }


    Bitmap decodeSampled(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image bounds; RGB_565 uses two bytes per pixel instead
            // of the four used by ARGB_8888.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            float scaleW = 1;
            float scaleH = 1;
            float scaleF = 1;
            Matrix matrix = null;

            // 按宽度640计算采样率
            float w = options.outWidth;
            float h = options.outHeight;
            LogUtils.logInfo("crop", "src size: w=" + w + ", h=" + h);
            float r = w / 640f;
            // The sample size is the width divided by 640, rounded down, and at least 1. For
            // example, 3000 px gives 4 and about 750 px; 2000 px gives 3, which the decoder rounds
            // down to the power of two 2, giving 1000 px.
            options.inSampleSize = (int) (r < 1 ? 1 : r);
            bitmap = BitmapFactory.decodeFile(path, options);
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            LogUtils.logInfo("crop", "decoded size: w=" + w + ", h=" + h);

            // The crop box is a screen-width square, or shorter for landscape targets: with a 1080
            // screen and a 640 by 360 target, minH is 607.5 and the crop height is 607.
            int minW = ScreenMetrics.getInstance(getHostActivity()).getScreenWidth();
            float minH = minW;

            if (width != 0 && height != 0) {
                if (height < width) {
                    minH = minW * ((float) height / width);
                }
            }

            cropView.setCropWidth(minW);
            cropView.setCropHeight((int) minH);
            if (w < minW) {
                scaleW = minW / w;
            }
            if (h < minH) {
                scaleH = minH / h;
            }
            // The larger of the two factors is used so both sides cover the crop box; for example,
            // a 540 by 900 decode for a 1080 square gives factors of 2 and 1.2, so it is scaled by
            // 2.
            scaleF = scaleH >= scaleW ? scaleH : scaleW;

            if (scaleF > 1) {
                matrix = new Matrix();
                matrix.postScale(scaleF, scaleF);
            }

            if (matrix != null) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }


    void hideTip(Activity host) {
        // tipHidden is recorded even when no tip is on screen.
        if (!host.isFinishing()) {
            tipHidden = true;
            if (tipShowing) {
                tipView.clearAnimation();
                if (View.GONE != tipView.getVisibility()) {
                    tipView.setVisibility(View.GONE);
                }
                tipShowing = false;
            }
        }
    }

    /**
     * 显示提示，top小于0时使用裁剪区域的底部位置
     */
    void showTip(Activity host, int top) {
        if (!host.isFinishing()) {
            tipHidden = false;
            if (showAnim == null) {
                showAnim = AnimationUtils.loadAnimation(host, R.anim.crop_tip_show);
                showAnim.setAnimationListener(new FadeInAnimationListener(this));
            }
            if (hideAnim == null) {
                hideAnim = AnimationUtils.loadAnimation(host, R.anim.crop_tip_hide);
                hideAnim.setAnimationListener(new FadeOutAnimationListener(this));
            }
            if (tipView == null) {
                // Built with the application context and added to container, aligned to the top of
                // crop_frame.
                Context context = host.getApplicationContext();
                tipView = new TextView(context);
                tipView.setGravity(Gravity.CENTER);
                tipView.setTextColor(context.getResources().getColor(R.color.crop_tip_text));
                tipView.setTextSize(CommonUtils.pxToSp(context,
                        context.getResources().getDimension(R.dimen.crop_tip_text_size)));
                tipView.setBackgroundResource(R.drawable.crop_tip_bg);
                tipView.setText(R.string.crop_tip);
                // The margin is fixed when the tip view is first created; later calls reuse the
                // view and ignore top.
                int marginTop = top < 0 ? cropView.getCropRect().bottom : top;
                tipLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                tipLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.crop_frame);
                tipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tipLayoutParams.setMargins(0, marginTop, 0, 0);
                container.addView(tipView, tipLayoutParams);
                tipView.setVisibility(View.VISIBLE);
                container.invalidate();
            } else {
                tipView.setVisibility(View.VISIBLE);
            }
            tipView.startAnimation(showAnim);
            // CropInitRunnable runs two seconds after each show.
            tipView.postDelayed(new CropInitRunnable(this), 2000L);
            tipShowing = true;
        }
    }

    DismissListener getCropCallback() {
        // Created on the first request and reused afterwards.
        if (cropCallback == null) {
            cropCallback = new CropMatrixCallback(this);
        }
        return cropCallback;
    }
}
