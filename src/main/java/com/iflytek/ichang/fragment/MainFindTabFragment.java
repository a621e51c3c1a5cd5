/*
 * Builds the discover tab: entry rows that open other screens, a recommended-app row driven by
 * config, and badges for new messages and a first visit. initData shows a dot on the KTV home row
 * until that row is first clicked. onClick handles each entry, logging an analytics event and
 * starting the matching activity. onResume re-reads server config to decide whether the recommend
 * row shows, and sets the KTV room dot from a stored flag. When the user is logged in and enough
 * time has passed since the last stored update, it also requests new-message status.
 */
package com.iflytek.ichang.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.activity.ActivityListActivity;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.CodeScanActivity;
import com.iflytek.ichang.activity.KTVRoomMainActivity;
import com.iflytek.ichang.activity.LSKTVActivity;
import com.iflytek.ichang.activity.TitleWebActivity;
import com.iflytek.ichang.activity.find.FindFriendsActivity;
import com.iflytek.ichang.activity.ktv.KtvHomeActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.ServiceConfig;
import com.umeng.analytics.MobclickAgent;

public class MainFindTabFragment extends BaseFragment implements View.OnClickListener {
  
  private final boolean isActive = true;
  private View recommendEntry;
  private View recommendIcon;
  private View recommendDivider;
  /**
   * 0 means not yet read or disabled; onResume re-reads the config only while this is 0, so a
   * nonzero status is kept for the fragment's lifetime.
   */
  private int recommendStatus = 0;
  private String recommendUrl;
  private View bannerContainer;
  private String familyKtvConfig;
  View ktvRoomEntry;
  private View friendsEntry;
  private View leishiEntry;
  ImageView kroomDot;
  ImageView anchorImage;
  private View activityEntry;
  
  private View ktvHomeEntry;
  private TextView newBadgeText;
  
  private boolean firstInKtv;
  
  @Override
  protected final int getLayoutId() {
    return R.layout.fragment_main_tab_find_redesign;
  }
  
  /**
   * 初始化View
   * 
   */
  @Override
  protected final void initViews() {
    friendsEntry = findView(R.id.item_friend);
    leishiEntry = findView(R.id.item_lsktv);
    recommendEntry = findView(R.id.item_recommend);
    bannerContainer = findView(R.id.driect_banner_container);
    kroomDot = (ImageView) findView(R.id.item_kroom_dot);
    anchorImage = (ImageView) findView(R.id.anchor_bg);
    recommendIcon = findView(R.id.recommend_icon);
    recommendDivider = findView(R.id.recommend_divider);
    ktvRoomEntry = findView(R.id.item_ktv_room);
    activityEntry = findView(R.id.item_activity);
    
    ktvHomeEntry = findView(R.id.item_ktv_home);
    newBadgeText = (TextView) findView(R.id.item_new_badge);
  }
  
  /**
   * 初始化data
   * 
   */
  @Override
  protected final void initData() {
    PreferenceHelper pref = PreferenceHelper.getInstance(getAppContext());
    this.firstInKtv = pref.getBoolean("is_first_in_ktv", true);
    if (firstInKtv) {
      Drawable rightDrawable = getResources().getDrawable(R.drawable.social_tip_dot);
      // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
      // or the dot would have no size to draw.
      rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
      newBadgeText.setCompoundDrawables(null, null, rightDrawable, null);
    }
  }
  
  /**
   * 初始化监听
   * 
   */
  @Override
  protected final void initListeners() {
    friendsEntry.setOnClickListener(this);
    leishiEntry.setOnClickListener(this);
    recommendEntry.setOnClickListener(this);
    ktvRoomEntry.setOnClickListener(this);
    activityEntry.setOnClickListener(this);
    ktvHomeEntry.setOnClickListener(this);
    // Registers FindTabBubbleLayoutListener on anchorImage's view tree, so it is called on global
    // layout passes.
    anchorImage.getViewTreeObserver().addOnGlobalLayoutListener(new FindTabBubbleLayoutListener(this));
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // A null bannerContainer means initViews has not run, so nothing below may touch the views.
    if (this.bannerContainer == null) {
      return;
    }
    familyKtvConfig = ServiceConfig.getServiceConfig("familyKTV");
    
    if (recommendStatus == 0) {
      // 读配置
      String recommendAppConfig = ServiceConfig.getServiceConfig("recommendApp");
      
      if (recommendAppConfig != null) {
        JSONObject json = JSONObject.parseObject(recommendAppConfig);
        if (json != null) {
          if (json.containsKey("status")) {
            recommendStatus = json.getIntValue("status");
          }
          if (json.containsKey("url")) {
            recommendUrl = json.getString("url");
          }
        }
      }
    }
    // The recommend row, its icon and its divider show only when the status is nonzero and a URL
    // is present; a missing config leaves them hidden.
    if (recommendStatus == 0 || EmptyUtils.isEmpty(recommendUrl)) {
      recommendEntry.setVisibility(View.GONE);
      recommendIcon.setVisibility(View.GONE);
      recommendDivider.setVisibility(View.GONE);
    } else {
      recommendEntry.setVisibility(View.VISIBLE);
      recommendIcon.setVisibility(View.VISIBLE);
      recommendDivider.setVisibility(View.VISIBLE);
    }
    
    if (UserManager.getInstance().isLogin()) {
      if (PreferenceHelper.getInstance(getAppContext()).getBoolean("has_kroom_new_message", false)) {
        // Visibility is only changed when it differs from the target state.
        if (kroomDot.getVisibility() != View.VISIBLE) kroomDot.setVisibility(View.VISIBLE);
      } else {
        if (View.INVISIBLE != kroomDot.getVisibility()) kroomDot.setVisibility(View.INVISIBLE);
      }
      
      KRoomNewMessageResponseListener listener = new KRoomNewMessageResponseListener(this);
      // Elapsed time since the last stored update, in the units of CommonUtils.getServiceTime.
      // With no stored value the default 0 makes it the full service time, so the first check
      // requests whenever that is at least 60.
      long duration = CommonUtils.getServiceTime()
          - PreferenceHelper.getInstance(getAppContext()).getLong("last_update_kroom_new_message", 0);
      // A request is sent only when at least 60 units have passed, and
      // KRoomNewMessageResponseListener handles the reply; the login check repeats the outer one.
      if (UserManager.getInstance().isLogin() && duration >= 1 * 60) {
        int uid = UserManager.getInstance().getCurUser().getId();
        HttpRequest request = new HttpRequest(ApiUrls.kRoomMessagesApi);
        request.put("uid", uid);
        ApiClient.sendRequest(getAppContext(), request, listener);
      } else {
        LogUtils.logInfo("kroomMessage", "no Login or duration =" + duration);
      }
    } else {
      if (View.INVISIBLE != kroomDot.getVisibility()) kroomDot.setVisibility(View.INVISIBLE);
    }
  }
  
  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.item_friend:
        MobclickAgent.onEvent(IchangApplication.getInstance(), "F001");
        FindFriendsActivity.launch(getHostActivity());
        break;
      case R.id.item_lsktv:
        // This entry requires login; when logged out it starts login and opens nothing.
        if (!UserManager.getInstance().isLogin()) {
          UserManager.getInstance().login();
          return;
        }
        MobclickAgent.onEvent(IchangApplication.getInstance(), "ENTER_LEISHI_COUNT");
        // With no bindResult on the application, the code scan screen opens first; otherwise the
        // LSKTV screen opens directly.
        if (IchangApplication.getInstance().bindResult == null) {
          CodeScanActivity.start(getHostActivity());
        } else {
          LSKTVActivity.start(getHostActivity());
        }
        break;
      case R.id.item_recommend:
        MobclickAgent.onEvent(IchangApplication.getInstance(), "FXDJ_001");
        TitleWebActivity.start(getAppContext(), recommendUrl, "大家都在玩");
        break;
      case R.id.item_ktv_room:
        MobclickAgent.onEvent(IchangApplication.getInstance(), "C008");
        KTVRoomMainActivity.launch(getAppContext());
        break;
      case R.id.item_activity:
        MobclickAgent.onEvent(IchangApplication.getInstance(), "C009");
        ActivityListActivity.launch(getAppContext());
        break;
      case R.id.item_ktv_home:
        // The first click clears the stored first-visit flag and removes the dot, so initData does
        // not add it again on later launches.
        if (firstInKtv) {
          PreferenceHelper.getInstance(getAppContext()).putBoolean("is_first_in_ktv", false);
          newBadgeText.setCompoundDrawables(null, null, null, null);
        }
        MobclickAgent.onEvent(IchangApplication.getInstance(), "C0011");
        ActivityStack.getInstance().startTopActivity(KtvHomeActivity.class);
        break;
      default:
        break;
    }
  }
}
