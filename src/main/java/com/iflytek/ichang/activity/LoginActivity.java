/*
 * One onClick serves every button, telling them apart by view identity against the fields filled
 * in initViews, so initViews must run before bindListeners. An account and password login shows a
 * progress dialog and hands a new LoginResultListener to UserManager.login. A third-party button
 * goes through authorize, which reuses one lazily made ShareHelper and passes the outcome to
 * ThirdPartyLoginListener. onActivityResult forwards every result to SocialShareHelper.
 * needsRefresh lets onResume close the waiting dialog once the user returns.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.auth.model.AccountInfo;
import com.iflytek.ichang.activity.user.QuickLoginActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.share.ShareHelper;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录界面：手机号/邮箱加密码登录，或用QQ、新浪微博、微信账号登录；可转到注册、找回密码和快捷登录
 */
public class LoginActivity extends TitleBaseActivity implements View.OnClickListener {

    /** 第三方授权得到的账号，第三方登录返回108（未注册）时用它补全注册 */
    AccountInfo thirdPartyUser;

    /** 第三方授权进行中，回到本页时要关掉等待框 */
    boolean needsRefresh = false;

    private EditText accountInput;

    private EditText passwordInput;

    private View loginButton;

    private View registerButton;

    private View findPasswordButton;

    private View quickLoginButton;

    private View qqButton;

    private View sinaButton;

    private View weixinButton;

    /**
     * Null until the first third-party tap. onDestroy releases it only if it was created.
     */
    private ShareHelper shareHelper;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /** 第三方账号尚未注册：转到完善资料页完成注册 */
    static void loginWithUser(AccountInfo user) {
        // Passes the account on unchanged to the complete-profile screen.
        CompleteRegisterActivity.startWithUser(user);
    }

    /**
     * Each call makes a fresh listener bound to this activity.
     */
    final HttpCallback createLoginCallback() {
        return new LoginResultListener(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected final void initViews() {
        accountInput = (EditText) findViewById(R.id.login_account);
        passwordInput = (EditText) findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login_button);
        registerButton = findViewById(R.id.login_register);
        findPasswordButton = findViewById(R.id.login_find_password);
        quickLoginButton = findViewById(R.id.login_quick);
        qqButton = findViewById(R.id.login_qq);
        sinaButton = findViewById(R.id.login_sina);
        weixinButton = findViewById(R.id.login_weixin);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.login_register);
    }

    @Override
    protected final void bindListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before dismissing, so each return to the page closes the dialog only
        // once.
        if (needsRefresh) {
            needsRefresh = false;
            dismissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every requestCode, so an authorization that comes back through an activity
        // result can finish.
        SocialShareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected synchronized void onDestroy() {
        if (shareHelper != null) {
            shareHelper.release();
        }
        super.onDestroy();
    }

    private void authorize(SHARE_MEDIA media) {
        // One helper is reused for all later taps on any of the three buttons.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        // The dialog stays open until something else closes it. onResume does so when needsRefresh
        // is set.
        showMessageDialog(getString(R.string.tip_tlogin_get_taccount_process), true, null);
        shareHelper.share(media, new ThirdPartyLoginListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // Only the account is trimmed; for example "  a@b " becomes "a@b". The password is
            // sent exactly as typed.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            // If StringUtils judges either field all whitespace, only a toast is shown and no
            // request is made.
            if (StringUtils.isAllWhitespace(account) || StringUtils.isAllWhitespace(password)) {
                ToastUtil.showShortToast(R.string.login_failed_name_or_pwd_null_hint);
                return;
            }
            // The dialog is shown before the login call, so a fast callback always finds it open.
            showMessageDialog(getString(R.string.request_ichang_login), true, null);
            UserManager.getInstance().login(account, password, createLoginCallback());
        } else if (v == registerButton) {
            RegisterActivity.start();
        } else if (v == findPasswordButton) {
            FindPasswordActivity.start(this);
        } else if (v == quickLoginButton) {
            QuickLoginActivity.start(this);
        } else if (v == qqButton) {
            authorize(SHARE_MEDIA.QQ);
        } else if (v == sinaButton) {
            authorize(SHARE_MEDIA.SINA);
        } else if (v == weixinButton) {
            authorize(SHARE_MEDIA.WEIXIN);
        }
    }
}
