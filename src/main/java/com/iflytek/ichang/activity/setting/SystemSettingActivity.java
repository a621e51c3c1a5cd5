/*
 * Settings screen. Its rows link to the account screen, message settings, cache clearing, the
 * version check, the feedback center, the about screen and logout. Three switches write their
 * state: the push switch through WifiAuthority, the screen switch to the "screen_authority"
 * preference, and the nearby-hiding switch as a server request. The push and screen switches are
 * reloaded in loadData and on every onStart; the nearby switch and account row are reloaded on
 * every onResume. Cache clearing runs on a worker thread, with a Handler built on
 * ClearCacheHandlerCallback. Logout is confirmed through onButtonClicked.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.TransferAuthority;
import com.iflytek.ichang.utils.VersionChecker;
import com.iflytek.ichang.utils.WifiAuthority;
import com.iflytek.ichang.views.Switch;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.share.ShareHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * <p>
 * 设置界面，包括WIFI下载设置、清除所有缓存文件、系统版本号以及退出登录操作
 *
 */
public class SystemSettingActivity extends TitleBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  private static final String TAG = SystemSettingActivity.class.getSimpleName();

  /** 帐号设置 */
  private View accountItem;
  /** 账号设置入口 */
  private TextView pushStatusText;
  /** 消息设置 */
  private TextView messageText;
  /** wifi推送开关 */
  private Switch pushSwitch;
  /** 屏幕权限开关 */
  private Switch screenAuthoritySwitch;
  /**  清除缓存按钮 */
  private View clearCacheItem;
  /** 检查更新 */
  private TextView versionText;
  /** 反馈中心 */
  private TextView shareText;
  /** 关于我们 */
  private TextView feedbackText;
  /** 当前软件版本号 */
  private TextView cacheSizeText;
  /** 退出登录 */
  private Button logoutButton;
  /** 清除缓存确认对话框 */
  Dialog clearCacheDialog;
  /** 退出登录对话框 */
  Dialog logoutDialog;
  /** 在附近的人中隐藏设置 */
  private View hideInNearbyItem;
  /** 在附近的人隐藏 开关*/
  Switch hideInNearbySwitch;
  private View feedbackItem;
  private View aboutItem;
  
  ShareHelper shareHelper;
  
  /**
   * Set in onResume only while logged in. The logged-out branch does not clear it, so it keeps the
   * last value.
   */
  String accountType = null;

  /** 延迟创建分享帮助对象 */
  ShareHelper getShareHelper(Activity activity) {
    // The activity argument matters only on the first call; later calls return that first
    // instance.
    if (shareHelper == null) {
      shareHelper = new ShareHelper(activity);
    }
    return shareHelper;
  }

  /**
   * 启动系统设置界面.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, SystemSettingActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.setting;
  }

  @Override
  protected final void initViews() {
    this.accountItem = findViewById(R.id.accountItem);
    this.pushStatusText = (TextView) findViewById(R.id.pushItem);
    this.messageText = (TextView) findViewById(R.id.messageItem);
    this.pushSwitch = (Switch)findViewById(R.id.pushSwitch);
    this.screenAuthoritySwitch = (Switch)findViewById(R.id.screenAuthoritySwitch);
    this.clearCacheItem = findViewById(R.id.clearCacheItem);
    this.versionText = (TextView) findViewById(R.id.versionItem);
    this.shareText = (TextView) findViewById(R.id.shareItem);
    this.feedbackText = (TextView) findViewById(R.id.feedbackItem);
    this.cacheSizeText = (TextView) this.findViewById(R.id.cacheSizeItem);
    //在附近隐藏
    this.hideInNearbyItem = findViewById(R.id.hideInNearbyItem);
    this.logoutButton = (Button) findViewById(R.id.logoutButton);
    this.aboutItem = findViewById(R.id.aboutItem);
    this.hideInNearbySwitch = (Switch) findViewById(R.id.hideInNearbySwitch);
    // feedbackItem holds the view with id nearbyDivider.
    this.feedbackItem = findViewById(R.id.nearbyDivider);
  }

  @Override
  public void onResume() {
    // The nearby-hiding switch and account entry show only when logged in; the listener is
    // detached while setChecked runs here so onCheckedChanged does not fire.
    hideInNearbySwitch.setOnCheckedChangeListener(null);
    if(UserManager.getInstance().isLogin()) {
      accountType = UserManager.getInstance().getCurUser().getAccountType();
      accountItem.setVisibility(View.VISIBLE);
      hideInNearbyItem.setVisibility(View.VISIBLE);
      // The switch takes the server-side invisibility flag from the cached user info.
      hideInNearbySwitch.setChecked(UserManager.getMyUserInfo().isGisInvisible());
    }else {
      accountItem.setVisibility(View.GONE);
      hideInNearbyItem.setVisibility(View.GONE);
      hideInNearbySwitch.setChecked(false);
    }
    hideInNearbySwitch.setOnCheckedChangeListener(this);
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloaded on every start, so values changed elsewhere appear when the screen comes back.
    loadSwitchStates();
  }

  private void loadSwitchStates() {
    //推送开关
    this.pushSwitch.setChecked(TransferAuthority.isWifiAllowed());
    //屏幕权限开关
    this.screenAuthoritySwitch.setChecked(TransferAuthority.isScreenAllowed());
  }

  @Override
  protected final void loadData() {
    setTitle(R.string.settings);
    //当前版本号
    this.cacheSizeText.setText(CommonUtils.getVersionName());
    loadSwitchStates();
  }

  @Override
  protected final void bindListeners() {
    pushStatusText.setOnClickListener(this);
    messageText.setOnClickListener(this);
    clearCacheItem.setOnClickListener(this);
    versionText.setOnClickListener(this);
    shareText.setOnClickListener(this);
    feedbackText.setOnClickListener(this);
    logoutButton.setOnClickListener(this);
    //在附近的人是否隐藏
    hideInNearbySwitch.setOnClickListener(this);
    //推送开关
    this.pushSwitch.setOnCheckedChangeListener(this);
    //屏幕权限开关
    this.screenAuthoritySwitch.setOnCheckedChangeListener(this);
    // onResume detaches this listener and attaches it again each time.
    hideInNearbySwitch.setOnCheckedChangeListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.pushItem:
      MobclickAgent.onEvent(IchangApplication.getInstance(), "SZ001");
      // The account screen opens only for a logged-in user; otherwise the tap only records the
      // event.
      if(UserManager.getInstance().isLogin()) {
        MyAccountActivity.start(this);
      }
      break;
    case R.id.messageItem:
      MessageSettingActivity.start(this);
      break;
    case R.id.clearCacheItem:
      // The reference is kept in clearCacheDialog; ClearCacheDialogListener receives the button
      // choice.
      clearCacheDialog = DialogHelper.showMessageDialog("确定要清除所有缓存文件吗？", null, new String[] {"取消", "确定"}, new ClearCacheDialogListener(this), false, true, 1);
      break;
    case R.id.versionItem:
      VersionChecker.checkAppVersionWithDialog(context, true);
      break;
    case R.id.shareItem:
      FeedbackCenterActivity.start(context);
      break;
    case R.id.feedbackItem:
      AboutUsActivity.start(this);
      break;
    case R.id.logoutButton:
      if(UserManager.getInstance().isLogin()) {
        // The choice arrives in onButtonClicked, where index 1 starts the logout.
        showDialog("天天K歌", "确定退出当前账号吗？", new String[] {"取消","确定"}, false, null);
      }
      break;
    default:
      break;
      
    }
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if(buttonView == pushSwitch) {
      //推送开关
      WifiAuthority.setWifiAuthority(isChecked);
    }else if(buttonView == screenAuthoritySwitch) {
      //屏幕权限开关
      PreferenceHelper.getInstance(IchangApplication.getInstance()).putBoolean("screen_authority", isChecked);
    }else if(buttonView == hideInNearbySwitch) {
      // When logged in, a progress dialog is shown and the new value goes to the server, with
      // GisInvisibleCallback told which value was requested. When logged out, the switch is reset
      // to unchecked and login is started.
      if(UserManager.getInstance().isLogin()) {
        showMessageDialog(null, true, null);
        UserManager.getInstance().requestHideInNearby(isChecked, new GisInvisibleCallback(this, isChecked));
      }else {
        hideInNearbySwitch.setChecked(false);
        UserManager.getInstance().login();
      }
    }
  }

  protected final void clearCache() {
    // Runs on a new thread so the cache work stays off the UI thread.
    new Thread(new ClearCacheTask(this)).start();
  }
  
  /**
   * Built during construction with the no-looper constructor, so it uses the looper of the thread
   * creating the activity and handles its messages there.
   */
  Handler handler = new Handler(new ClearCacheHandlerCallback(this));

  @Override
  public void onButtonClicked(Dialog dialog, int btnIndex, Object tag) {
    if (1 == btnIndex) {
      // Kept in logoutDialog while LogoutCallback waits for the logout result.
      logoutDialog = DialogHelper.showTextDialog("注销中...", null, true, null);
      UserManager.getInstance().logout(new LogoutCallback(this));
    }

  }

  @Override
  protected synchronized void onDestroy() {
    super.onDestroy();
    // Removes the listeners held in the global SocializeConfig after the activity is torn down.
    SocializeConfig.getSocializeConfig().cleanListeners();
  }

}
