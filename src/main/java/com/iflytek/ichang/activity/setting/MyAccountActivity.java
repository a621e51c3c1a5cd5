/*
 * Account screen that shows the logged-in user's profile and manages linked accounts. Every
 * onResume rebuilds the profile views from UserManager: nickname, gender icon, VIP mark, phone,
 * email, login type and avatar. Taps on password, phone and email open the matching screens.
 * Confirming in the platform dialog starts a platform bind with the unbind callback, which then
 * asks the server to unbind. Taobao authorization returns through onActivityResult with request
 * code 108; other results go to SocialShareHelper. The package-private fields authorizing,
 * currentDialog, thirdPartyAdapter and the response listeners are shared with the separate
 * listener classes.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.share.bind.BindCallback;
import com.iflytek.ichang.share.bind.BindListener;
import com.iflytek.ichang.share.bind.QqPlatform;
import com.iflytek.ichang.share.bind.SinaPlatform;
import com.iflytek.ichang.share.bind.TaobaoPlatform;
import com.iflytek.ichang.share.bind.ThirdPartyPlatform;
import com.iflytek.ichang.share.bind.WeixinPlatform;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.ScrollDisabledListView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * <h3>'我的账号'</h3>
 *
 */
public class MyAccountActivity extends TitleBaseActivity implements View.OnClickListener {
  private static final String TAG = MyAccountActivity.class.getSimpleName();

  /**
   * Shared by every instance: a thumb_default placeholder sized to 100dp converted to pixels.
   */
  private static DisplayImageOptions defaultAvatarOptions = CommonUtils.createDisplayOptionsSized(R.drawable.thumb_default, CommonUtils.dpToPxApp(100.0F));

  private CircleImageView avatarView;
  private TextView nicknameText;
  private ImageView genderIcon;
  private ImageView vipIcon;
  private TextView loginTypeText;
  private TextView phoneText;
  private TextView emailText;
  /**
   * Placeholder text and colors taken from the layout in initViews. onResume restores them when
   * the user has no phone or email.
   */
  private CharSequence phoneDefaultText;
  private ColorStateList phoneDefaultColors;
  private CharSequence emailDefaultText;
  private ColorStateList emailDefaultColors;
  private TextView passwordItem;
  private View phoneItem;
  private View emailItem;
  private View boundAccountsView;
  private View unboundAccountsView;
  private ScrollDisabledListView thirdPartyList;
  /**
   * UnbindResultListener calls notifyDataSetChanged on this adapter after a successful unbind.
   */
  MyAccountAdapter thirdPartyAdapter;
  /**
   * Set by AuthCallbackListener.onUnbound and cleared by the bind and unbind callbacks. onResume
   * dismisses the loading dialog while it is still true.
   */
  boolean authorizing = false;
  /**
   * The single loading dialog slot. showLoading replaces it and dismissLoading hides it.
   */
  Dialog currentDialog;

  /**
   * 启动我的账号界面
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, MyAccountActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.account;
  }

  @Override
  protected final void initViews() {
    this.avatarView = (CircleImageView) findViewById(R.id.avatarView);
    this.nicknameText = (TextView) this.findViewById(R.id.nicknameText);
    this.genderIcon = (ImageView) this.findViewById(R.id.genderIcon);
    this.vipIcon = (ImageView) findViewById(R.id.vipIcon);
    this.loginTypeText = (TextView) findViewById(R.id.loginTypeText);
    this.passwordItem = (TextView) this.findViewById(R.id.passwordItem);
    this.phoneText = (TextView) findViewById(R.id.phoneText);
    this.emailText = (TextView) findViewById(R.id.emailText);
    this.phoneDefaultText = phoneText.getText();
    this.phoneDefaultColors = phoneText.getTextColors();
    this.emailDefaultText = emailText.getText();
    this.emailDefaultColors = emailText.getTextColors();
    this.unboundAccountsView = findViewById(R.id.unboundAccountsView);
    this.phoneItem = findViewById(R.id.phoneItem);
    this.emailItem = findViewById(R.id.emailItem);
    this.boundAccountsView = findViewById(R.id.boundAccountsView);
    this.thirdPartyList = (ScrollDisabledListView) findViewById(R.id.thirdPartyList);
    // The four platform objects are built with this activity and handed to the adapter that backs
    // the third-party list.
    thirdPartyAdapter = new MyAccountAdapter(this, this, new WeixinPlatform(this), new TaobaoPlatform(this), new QqPlatform(this), new SinaPlatform(this));
    thirdPartyList.setAdapter(thirdPartyAdapter);
  }

  @Override
  protected final void loadData() {
    this.setTitle(R.string.my_account);
  }

  @Override
  protected final void bindListeners() {
    this.passwordItem.setOnClickListener(this);
    phoneItem.setOnClickListener(this);
    emailItem.setOnClickListener(this);
    boundAccountsView.setOnClickListener(this);
    thirdPartyList.setOnItemClickListener(new MyAccountItemClickListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    if(authorizing) {
      dismissLoading();
    }
    // When logged out, nothing is refreshed, so the views keep whatever they showed before.
    if (UserManager.getInstance().isLogin()) {
      final User user = UserManager.getMyUserInfo();
      // 用户昵称
      nicknameText.setText(user.getNickname());
      // 用户性别
      if ("male".equals(user.getGender())) {
        genderIcon.setImageResource(R.drawable.icon_male);
        genderIcon.setVisibility(View.VISIBLE);
      } else if ("female".equals(user.getGender())) {
        genderIcon.setImageResource(R.drawable.icon_female);
        genderIcon.setVisibility(View.VISIBLE);
      } else {
        genderIcon.setVisibility(View.GONE);
      }
      // 用户vip信息
      if(EmptyUtils.isNotEmpty(user.logos)) {
        if(user.logos.contains("vip")) {
          vipIcon.setVisibility(View.VISIBLE);
        }else {
          vipIcon.setVisibility(View.GONE);
        }
      }else {
        vipIcon.setVisibility(View.GONE);
      }
      // 用户手机号
      if (StringUtils.isNotBlank(user.getPhone())) {
        phoneText.setTextColor(getResources().getColor(R.color.bgColor));
        setTextIfNotEmpty(phoneText, user.getPhone());
      } else {
        phoneText.setTextColor(phoneDefaultColors);
        phoneText.setText(phoneDefaultText);
      }
      // 用户邮箱
      if (StringUtils.isNotBlank(user.getEmail())) {
        emailText.setTextColor(getResources().getColor(R.color.bgColor));
        setTextIfNotEmpty(emailText, user.getEmail());
      } else {
        emailText.setTextColor(emailDefaultColors);
        emailText.setText(emailDefaultText);
      }
      // The unbound prompt shows only when both phone and email are empty; otherwise the bound
      // section is shown.
      if (StringUtils.isEmpty(user.getPhone()) && StringUtils.isEmpty(user.getEmail())) {
        unboundAccountsView.setVisibility(View.VISIBLE);
        boundAccountsView.setVisibility(View.GONE);
      } else {
        unboundAccountsView.setVisibility(View.GONE);
        boundAccountsView.setVisibility(View.VISIBLE);
      }
      // 登录类型
      String type = user.getAccountType();
      if("phone".equals(type)) {
        loginTypeText.setVisibility(View.VISIBLE);
        loginTypeText.setText("手机号登录");
      }else if("email".equals(type)) {
        loginTypeText.setVisibility(View.VISIBLE);
        loginTypeText.setText("邮箱登录");
      }else if("weixin".equals(type)) {
        loginTypeText.setVisibility(View.VISIBLE);
        loginTypeText.setText("微信登录");
      }else if("tencent".equals(type)) {
        loginTypeText.setVisibility(View.VISIBLE);
        loginTypeText.setText("QQ登录");
      }else if("sina".equals(type)) {
        loginTypeText.setVisibility(View.VISIBLE);
        loginTypeText.setText("新浪微博登录");
      }else if("taobao".equals(type)) {
        loginTypeText.setVisibility(View.VISIBLE);
        loginTypeText.setText("淘宝登录");
      }else {
        loginTypeText.setVisibility(View.GONE);
      }
      // A blank avatar URL leaves the current image in place.
      if (StringUtils.isNotBlank(user.getPosterSmall())) {
        ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView, defaultAvatarOptions);
      }
    }
  }

  @Override
  public void onButtonClicked(Dialog dialog, int button, Object extra) {
    ThirdPartyPlatform platform = (ThirdPartyPlatform) extra;
    if (button == 1) {
      platform.bind(unbindListener);
    }
  }

  /**
   * Blank text is ignored, so the view keeps its current content.
   */
  private static void setTextIfNotEmpty(TextView textView, String txt) {
    if (StringUtils.isNotBlank(txt)) {
      textView.setText(txt);
    }
  }

  @Override
  protected synchronized void onDestroy() {
    // Dialogs are closed before teardown, since a dialog still showing when its activity is
    // destroyed leaks its window.
    dismissLoading();
    dismissDialog();
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // Login state is read once per click. When logged out, each tap only records its analytics
    // event.
    boolean logined = UserManager.getInstance().isLogin();
    switch (v.getId()) {
      case R.id.passwordItem:
        MobclickAgent.onEvent(IchangApplication.getInstance(), "SZ002");
        if(logined) {
          // Changing the password is offered only when a phone number is present; other users get
          // a toast.
          if(StringUtils.isNotBlank(UserManager.getMyUserInfo().getPhone())) {
            AlterPasswordActivity.start(this);
          }else {
            ToastUtil.showShortToast(R.string.login_cannot_change_password);
          }
        }
        break;
      case R.id.phoneItem:
        MobclickAgent.onEvent(IchangApplication.getInstance(), "SZ003");
        if(logined) {
          if(StringUtils.isNotBlank(UserManager.getInstance().getCurUser().getPhone())) {
            // The "PHONE_NO" and "EMAIL" keys tell the next screen which kind of account it
            // handles.
            BoundAccountInfoActivity.start(this, "PHONE_NO");
          }else {
            BindAccountCheckActivity.start(this, "PHONE_NO");
          }
        }
        break;
      case R.id.emailItem:
        MobclickAgent.onEvent(IchangApplication.getInstance(), "SZ004");
        if(logined) {
          if(StringUtils.isNotBlank(UserManager.getInstance().getCurUser().getEmail())) {
            BoundAccountInfoActivity.start(this, "EMAIL");
          }else {
            BindAccountCheckActivity.start(this, "EMAIL");
          }
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // On RESULT_OK with data, a non-blank openId for a logged-in user becomes a "taobao" bind
    // request. A non-OK result or missing data dismisses the loading dialog and toasts a failure.
    // An OK result with a blank openId does neither.
    if(108 == requestCode) { //淘宝授权回传值
      if(Activity.RESULT_OK == resultCode && null != data) {
        String openId = data.getStringExtra("openId");
        if(StringUtils.isNotBlank(openId) && UserManager.getInstance().isLogin()) {
          String userId =  String.valueOf(UserManager.getInstance().getCurUser().getId());
          UserManager.getInstance().bindThirdPartyAccount(this, userId, null, null, null, "taobao", openId, bindResponseListener);
        }
      }else {
        dismissLoading();
        ToastUtil.showShortToast("授权失败");
      }
    }else {
      // Every other request code is passed to SocialShareHelper unchanged.
      SocialShareHelper.handleActivityResult(requestCode, resultCode, data); 
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Created at construction, each holding this activity. bindResponseListener serves both
   * AuthCallbackListener and the Taobao path. unbindResponseListener serves
   * UnbindCallbackListener.
   */
  HttpCallback bindResponseListener = new MyAccountBindCallback(this);
  HttpCallback unbindResponseListener = new UnbindResultListener(this);

  BindListener authListener = new AuthCallbackListener(this);
  /**
   * Passed to platform.bind from onButtonClicked.
   */
  private BindCallback unbindListener = new UnbindCallbackListener(this);

  /**
   * Any dialog still showing is hidden first, so at most one loading dialog is tracked in
   * currentDialog.
   */
  void showLoading(String text) {
    dismissLoading();
    currentDialog = DialogHelper.showTextDialog(text, null, true, null);
  }

  /**
   * Does nothing when no dialog was shown or it is already hidden. The reference in currentDialog
   * is kept.
   */
  final void dismissLoading() {
    if(currentDialog != null && currentDialog.isShowing()) {
      currentDialog.dismiss();
    }
  }

}
