/*
 * Shows a searching screen with three staggered wave icons while the first page of nearby works is
 * requested. bindListeners sends the search only when a location is known, with optional uid and
 * gender filters, and NearbyFindResultListener receives the result. openNearbyWorks holds the jump
 * to NearbyWorksActivity until the minimum display time has passed since the animation started in
 * onResume, then opens it with no transition and finishes this screen.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.WaitTimeUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.R;

public class NearbyFindActivity extends TitleBaseActivity {
  
  public static void start(Context context) {
    Intent intent = new Intent(context, NearbyFindActivity.class);
    context.startActivity(intent);
  }
  
  @Override
  protected final int getLayoutId() {
    return R.layout.activity_nearby_find;
  }
  
  /** icon01 */
  ImageView iconFirst;
  /** icon02 */
  ImageView iconSecond;
  /** icon03 */
  ImageView iconThird;
  
  /** 最小显示时长 */
  int minDisplayTime;
  
  @Override
  protected final void initViews() {
    iconFirst = (ImageView) findViewById(R.id.wave_icon_01);
    iconSecond = (ImageView) findViewById(R.id.wave_icon_02);
    iconThird = (ImageView) findViewById(R.id.wave_icon_03);
  }
  
  @Override
  protected final void loadData() {
    setTitleText("附近");
    // Uses the same gender preference key as NearbyWorksActivity.
    gender = PreferenceHelper.getInstance().getString("nearby_works_sex");
  }
  
  private String gender;
  
  @Override
  protected final void bindListeners() {
    UserAddress myAddress = UserAddress.getMyAddress();
    // A position of exactly (0,0) counts as unknown, and then no request is sent.
    if (!(myAddress.latitude == 0 && myAddress.longitude == 0)) {
      HttpRequest httpRequest = new HttpRequest(ApiUrls.opusGisSearchApi);
      httpRequest.put("page", 1);
      httpRequest.put("limit", 20);
      httpRequest.put("lng", UserAddress.getMyAddress().longitude);
      httpRequest.put("lat", UserAddress.getMyAddress().latitude);
      if (UserManager.getInstance().isLogin()) {
        httpRequest.put("uid", UserManager.getInstance().getCurUser().getId());
      }
      if (!TextUtils.isEmpty(gender)) {
        httpRequest.put("gender", gender);
      }
      // Raw sending matches the pull-down first-page request in NearbyWorksActivity.
      httpRequest.setSendRaw(true);
      ApiClient.sendRequest(getApplicationContext(), httpRequest, new NearbyFindResultListener(this));
    }
  }
  
  /** 达到最小显示时长后进入附近作品列表 */
  void openNearbyWorks() {
    // Example: a minimum of 2000 ms with 500 ms elapsed posts NearbyFindJumpRunnable after 1500
    // ms; once the minimum has passed, the jump happens immediately.
    minDisplayTime = WaitTimeUtils.getMinWaitTime();
    long elapsed = System.currentTimeMillis() - startTime;
    if (elapsed < minDisplayTime) {
      handler.postDelayed(new NearbyFindJumpRunnable(this), minDisplayTime - elapsed);
    } else {
      NearbyWorksActivity.start(this);
      overridePendingTransition(0, 0);
      finish();
    }
  }
  
  /** Handler */
  Handler handler = new Handler();
  /** 启动时间 */
  long startTime;
  
  /** 波形图片是否正在显示 */
  private boolean animationStarted;
  
  @Override
  protected void onResume() {
    super.onResume();
    // The animations start only on the first onResume of this instance.
    if (animationStarted || animationStarted) return;
    iconFirst.setVisibility(View.INVISIBLE);
    iconSecond.setVisibility(View.INVISIBLE);
    iconThird.setVisibility(View.INVISIBLE);
    iconFirst.clearAnimation();
    iconSecond.clearAnimation();
    iconThird.clearAnimation();
    Animation firstAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_show_hide);
    long duration = firstAnimation.getDuration();
    firstAnimation.setAnimationListener(new NearbyFindHideAnimationListener(this));
    iconFirst.startAnimation(firstAnimation);
    
    Animation secondAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_show_hide);
    secondAnimation.setAnimationListener(new NearbyFindShowAnimationListener(this));
    // The icons are offset by thirds of one cycle: a 900 ms animation starts them at 0, 300 and
    // 600 ms. The integer division means 1000 ms gives 333 and 666.
    secondAnimation.setStartOffset(duration / 3);
    iconSecond.startAnimation(secondAnimation);
    
    Animation thirdAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_show_hide);
    thirdAnimation.setAnimationListener(new NearbyFindBlinkAnimationListener(this));
    thirdAnimation.setStartOffset(duration / 3 * 2);
    iconThird.startAnimation(thirdAnimation);
    
    // startTime is taken when the animations start; openNearbyWorks measures the elapsed time from
    // here.
    startTime = System.currentTimeMillis();
    animationStarted = true;
  }
  
}
