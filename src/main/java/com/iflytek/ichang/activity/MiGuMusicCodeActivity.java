/*
 * Reads a code through the camera preview and, when the result contains the expected host, sends
 * its last path segment as deviceId to a state-query API. A surface callback calls initCamera,
 * which maps the on-screen scan frame into preview coordinates and stores the crop fields. g, k, l
 * and m return those fields, e returns the result handler and f returns isDecoding. a(String)
 * takes the scan text, stops and hides the scan line, and then shows a toast, shows an error image
 * or sends the request. onPause drops the handler, and onDestroy calls b() on the decoder.
 */
package com.iflytek.ichang.activity;

import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.R;

import java.io.IOException;

public class MiGuMusicCodeActivity extends BaseFragmentActivity implements View.OnClickListener, com.zbar.lib.c.d {
  
  /** 测试环境 */
  public static final Boolean IS_DEBUG = AppConfig.crashReportEnabled;	
  /**
   * The server address is chosen by the crash-report flag, which doubles as the debug switch.
   */
  public static String SERVER_URL = IS_DEBUG ? "http://guts-test.example": "http://api.openguts.com";
  /** 扫描结果接收hanlder */
  com.zbar.lib.c.a_2 scanHandler;
  /** 扫描预览容器 */
  RelativeLayout previewContainer = null;
  /** 扫描框 */
  RelativeLayout scanFrame = null;
  /** 裁剪区域 */
  int cropLeft = 0, cropTop = 0, cropWidth = 0, cropHeight = 0;
  /** 是否正在扫描 */
  boolean isDecoding = false;
  private com.zbar.lib.c.g decoder;
  /** error view */
  private View errorView;
  /** error图片 */
  private ImageView errorIcon;
  /** 返回按钮 */
  private ImageView backButton;
  /** 扫描线 */
  private View scanLine;
  @Override
  protected final int getLayoutId() {
    return R.layout.activity_migumusiccode;
  }

  @Override
  protected final void initViews() {
    com.zbar.lib.b.c.a(getApplication());
    decoder = new com.zbar.lib.c.g(this);
    errorView = findViewById(R.id.view_error);
    errorIcon = (ImageView) findView(R.id.imageview_error);
    backButton = (ImageView) findView(R.id.imageview_back);
    previewContainer = (RelativeLayout) findViewById(R.id.relativelayout_preview_container);
    scanFrame = (RelativeLayout) findViewById(R.id.relativelayout_scan_frame);
    SurfaceView preview = (SurfaceView) findViewById(R.id.surfaceview_preview);
    // Camera setup waits for the preview surface; MiGuSurfaceCallback is the one that calls
    // initCamera.
    preview.getHolder().addCallback(new MiGuSurfaceCallback(this));
  }
  
  /**
   * 打开相机并按扫描框计算裁剪区域
   * @param holder 预览的 SurfaceHolder
   */
  void initCamera(SurfaceHolder holder) {
    try {
      com.zbar.lib.b.c.a().a(holder);
      Point point = com.zbar.lib.b.c.a().b();
      // The point's y is used as the width and its x as the height, so the two axes are swapped
      // when the preview is mapped to the screen.
      int cameraWidth = point.y;
      int cameraHeight = point.x;
      // Multiplying before dividing keeps integer precision. Example: preview (1280,720) gives
      // width 720 and height 1280; in a 1080×1920 container, a 600×600 frame at (240,480) maps to
      // left 160, top 320, width 400, height 400. A container of zero width or height throws
      // ArithmeticException, which the catch below swallows.
      int left = scanFrame.getLeft() * cameraWidth / previewContainer.getWidth();
      int top = scanFrame.getTop() * cameraHeight / previewContainer.getHeight();
      int width = cameraWidth * scanFrame.getWidth() / previewContainer.getWidth();
      int height = cameraHeight * scanFrame.getHeight() / previewContainer.getHeight();
      cropLeft = left;
      cropTop = top;
      cropWidth = width;
      cropHeight = height;
      isDecoding = false;
    } catch (IOException | RuntimeException e) {
      // On failure the crop fields keep their old values and no handler is created.
      return;
    }
    // The handler is created only once; onPause nulls it, so the next initCamera makes a fresh
    // one.
    if (scanHandler == null) {
      scanHandler = new com.zbar.lib.c.a_2(this);
    }
  }
  
  @Override
  protected final void loadData() {
    
	  scanLine = (ImageView) findViewById(R.id.scan_line);
	  /** 扫描动画 */
	  TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
	            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
	  animation.setDuration(1500);
	  animation.setRepeatCount(Animation.INFINITE);
	  animation.setRepeatMode(Animation.REVERSE);
	  animation.setInterpolator(new LinearInterpolator());
	  scanLine.setAnimation(animation);
  }

  @Override
  protected final void bindListeners() {
    backButton.setOnClickListener(this);
    findViewById(R.id.toolbar_back).setOnClickListener(new MiGuCloseListener(this));
  }
  
  /**
   * 显示错误图片
   * @param msgResId 图片资源
   */
  final void showError(int msgResId) {
    errorView.setVisibility(View.VISIBLE);
    errorIcon.setImageResource(msgResId);
  }
  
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
  protected void onPause() {
    super.onPause();
    // The handler is stopped and dropped before c() is called on the shared instance.
    if (scanHandler != null) {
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
	    super.onDestroy();
	  }

  @Override
  public void onClick(View v) {
	  if(v == backButton){
		  finish();
	  }

  }
   @Override
public final boolean f() {
    return isDecoding;
  }
	
  @Override
  public final Handler e() {
    return scanHandler;
  }
  
  @Override
  public final void a(String result) {
    decoder.a();
    // The scan line is stopped and hidden whatever the result is.
    scanLine.clearAnimation();/*扫描结束取消动画*/
    scanLine.setVisibility(View.GONE);/*扫描结束取消显示*/
    if (TextUtils.isEmpty(result)) {
      Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
    } else {
    // Results that lack the expected host show the error image and send no request.
    if(!result.contains("qr.openguts.com")){ 
    	showError(R.drawable.img_scanresult_noquality);
  	  return;
      }
      showMessageDialog("请求中...", true, null);
    String data = result;
  	// The text after the last '/' is used as the id, e.g. ".../abc123" gives "abc123"; with no
  	// slash, lastIndexOf returns -1 and the whole string is used.
  	String uuid = data.substring(data.lastIndexOf("/") + 1, data.length());
  	HttpRequest httpRequest = new HttpRequest();
  	httpRequest.put("deviceId", uuid);
  	ApiClient.sendRequest(context, MiGuApiUrls.queryStateUrl, httpRequest, new MiGuStateQueryListener(this, uuid));
  }
  }
}
