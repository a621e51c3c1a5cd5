/*
 * Shows a camera preview for scanning a QR code, accepts only scanned text that begins with one of
 * the app's service base addresses plus a slash, and sends a request to that URL with the
 * signed-in user's id. The preview starts when the surface is created: startPreview works out the
 * crop rectangle in camera pixels from the on-screen scan frame and creates scanHandler. onPause
 * drops both, so the next surface creation builds them again. The overridden one-letter methods
 * hand out scanHandler, isDecoding and the crop values, and a(String) takes the scanned text.
 * handleCodeResult posts the bind request for a found box.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.domain.CodeResult;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.io.IOException;

/**
 * 扫描KTV包厢二维码：查询包厢信息后绑定包厢，绑定成功进入包厢点歌（LSKTVActivity）
 */
public class CodeScanActivity extends BaseFragmentActivity implements com.zbar.lib.c.d, SurfaceHolder.Callback {

    /** 提示层 */
    View tipLayout;

    /** 提示层里“不再提醒”的勾选图标 */
    View helpButton;

    /** 提示层里“不再提醒”的文字 */
    TextView manualInputText;

    /** “不再提醒”是否勾选 */
    boolean scanPaused = false;

    /**
     * Created by startPreview only while null and dropped in onPause after its a() call, so every
     * surface creation after a pause makes a new one; e() returns it, and it is null while no
     * preview has started.
     */
    private com.zbar.lib.c.a_2 scanHandler;

    private com.zbar.lib.c.g decoder;

    private RelativeLayout previewContainer;

    private RelativeLayout scanFrame;

    private SurfaceHolder surfaceHolder;

    /**
     * The crop rectangle in camera pixels, set by startPreview from where the scan frame sits in
     * the preview container; all four stay 0 until a preview has started.
     */
    private int cropLeft, cropTop, cropWidth, cropHeight;

    /**
     * True while the first-run tip is showing, and from the moment a() receives text until that
     * text is rejected; resumeScan clears it, and f() reports it.
     */
    private boolean isDecoding = false;

    /**
     * Null when MediaPlayer.create fails, hence the null checks before each use; released in
     * onDestroy.
     */
    private MediaPlayer beepPlayer;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CodeScanActivity.class));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.code_scan_main;
    }

    @Override
    protected final void initViews() {
        // The one-argument call on com.zbar.lib.b.c runs before the surface callback is added, so
        // it comes before every later com.zbar.lib.b.c.a() call in startPreview and onPause.
        com.zbar.lib.b.c.a(getApplication());
        decoder = new com.zbar.lib.c.g(this);
        previewContainer = (RelativeLayout) findViewById(R.id.code_scan_preview_container);
        scanFrame = (RelativeLayout) findViewById(R.id.code_scan_frame);
        tipLayout = findViewById(R.id.code_scan_tip);
        helpButton = findViewById(R.id.code_scan_remind_check);
        manualInputText = (TextView) findViewById(R.id.code_scan_remind_text);
        SurfaceView preview = (SurfaceView) findViewById(R.id.code_scan_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected final void loadData() {
        // 未选“不再提醒”时先显示提示，看完再开始扫描
        if (PreferenceHelper.getInstance(IchangApplication.getInstance()).getBoolean("is_skip_remind", false)) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            isDecoding = true;
        }
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        if (beepPlayer != null) {
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new BeepCompletionListener(this));
        }
    }

    @Override
    protected final void bindListeners() {
        findViewById(R.id.code_scan_close).setOnClickListener(new CodeScanCloseListener(this));
        findViewById(R.id.code_scan_help).setOnClickListener(new CodeScanHintListener(this));
        findViewById(R.id.code_scan_know).setOnClickListener(new CodeScanSkipRemindListener(this));
        helpButton.setOnClickListener(new CodeScanTorchListener(this));
        manualInputText.setOnClickListener(new CodeScanTorchRepeatListener(this));
    }

    /** 打开相机并按扫描框计算裁剪区域 */
    final void startPreview(SurfaceHolder holder) {
        // Stored before the camera is opened, so resumeScan can retry with the same holder if
        // opening fails below.
        surfaceHolder = holder;
        try {
            com.zbar.lib.b.c.a().a(holder);
            Point point = com.zbar.lib.b.c.a().b();
            // x and y are swapped: the width used for cropping is point.y and the height is
            // point.x.
            int cameraWidth = point.y;
            int cameraHeight = point.x;
            // Example: with a camera size of (1280, 720), a 1080x1920 container and a 540x540
            // frame at left 270, top 480, this gives cropLeft 270*720/1080 = 180, cropTop
            // 480*1280/1920 = 320, cropWidth 720*540/1080 = 360 and cropHeight 1280*540/1920 =
            // 360. Multiplying before dividing keeps integer precision.
            cropLeft = scanFrame.getLeft() * cameraWidth / previewContainer.getWidth();
            cropTop = scanFrame.getTop() * cameraHeight / previewContainer.getHeight();
            cropWidth = cameraWidth * scanFrame.getWidth() / previewContainer.getWidth();
            cropHeight = cameraHeight * scanFrame.getHeight() / previewContainer.getHeight();
        } catch (IOException | RuntimeException e) {
            // A failure, including the divide by zero from a container that has not been laid out
            // yet, leaves scanHandler null, so scanning waits until resumeScan or a new surface
            // retries.
            return;
        }
        if (scanHandler == null) {
            scanHandler = new com.zbar.lib.c.a_2(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that resumeScan never restarts the preview on a surface that is gone.
        surfaceHolder = null;
    }

    /** 关掉提示，恢复扫描 */
    final void resumeScan() {
        isDecoding = false;
        helpButton.setVisibility(View.VISIBLE);
        manualInputText.setVisibility(View.VISIBLE);
        // Restarts only when there is no handler, as after a failed startPreview, and a live
        // surface exists.
        if (scanHandler == null && surfaceHolder != null) {
            startPreview(surfaceHolder);
        }
    }

    /** 查到包厢后绑定 */
    final void handleCodeResult(CodeResult codeResult) {
        showMessageDialog("绑定中...", true, null);
        HttpRequest request = LSKTVActivity.createBoxRequest(codeResult);
        // The bind goes to the server address carried in the found result, not to a fixed API
        // host; CodeScanBindCallback receives the reply.
        ApiClient.sendRequest(context, codeResult.requesturl + "/user/bind", request, new CodeScanBindCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanHandler != null) {
            // Nulling the handler after its a() call lets the next startPreview create a fresh
            // one.
            scanHandler.a();
            scanHandler = null;
        }
        if (com.zbar.lib.b.c.a() != null) {
            com.zbar.lib.b.c.a().c();
        }
    }

    @Override
    protected synchronized void onDestroy() {
        if (decoder != null) {
            decoder.b();
        }
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public final Handler e() {
        return scanHandler;
    }

    @Override
    public final boolean f() {
        return isDecoding;
    }

    /**
     * g, k, l and m return the crop left, top, width and height, in that order.
     */
    @Override
    public final int g() {
        return cropLeft;
    }

    @Override
    public final int k() {
        return cropTop;
    }

    @Override
    public final int l() {
        return cropWidth;
    }

    @Override
    public final int m() {
        return cropHeight;
    }

    @Override
    public final void a(String result) {
        // decoder.a() runs and isDecoding is set before the text is checked. It goes back to false
        // only when the text is rejected, so for an accepted code it stays true while the request
        // is out.
        decoder.a();
        isDecoding = true;
        if (beepPlayer != null) {
            beepPlayer.start();
        }
        // 只认本应用服务地址（service_urls_config.xml 的 baseUrl、tvBaseUrl）上的二维码
        if (TextUtils.isEmpty(result) || !(result.startsWith(ApiUrls.baseUrl + "/") || result.startsWith(ApiUrls.backupBaseUrl + "/"))) {
            ToastUtil.showShortToast("无法识别的二维码");
            isDecoding = false;
            return;
        }
        showMessageDialog("请求中...", true, null);
        HttpRequest request = new HttpRequest();
        // The scanned URL itself is the request address; UserManager.getMyUserInfo() is used
        // without a null check, so this path expects a signed-in user.
        request.put("userid", UserManager.getMyUserInfo().getId());
        ApiClient.sendRequest(context, result, request, new CodeScanResultCallback(this));
    }
}
