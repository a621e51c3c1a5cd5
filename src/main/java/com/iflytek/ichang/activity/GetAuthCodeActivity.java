/*
 * Handles the verification-code step of either registering a phone account or resetting its
 * password, with one screen shared by both modes. A static flag set by startRegister or
 * startResetPassword chooses the title, button text, agreement row and the request type used when
 * asking for a code. Binding the listeners requests a code at once, locks the resend button and
 * starts or restarts a countdown driven by the activity's main-thread handler. Submit validates
 * the code and passwords locally, then calls one of three senders, each reporting to a new
 * AuthCodeResultCallback. onDestroy detaches the watchers, stops the countdown and clears the
 * handler queue.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.BindRequestFactory;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.CountdownHelper;
import com.iflytek.ichang.utils.RunnableFactory;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取验证码
 */
public class GetAuthCodeActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Static, so it holds the mode of the most recent start call and is read by loadData of
     * whichever instance is created next.
     */
    private static boolean isResetMode = false;

    private ClearEditText codeInput, passwordInput, confirmInput;
    private TextWatcher codeWatcher, passwordWatcher, confirmWatcher;
    private CheckBox passwordToggle, agreeCheckBox;
    private TextView tipText, agreementLink;
    TextView sendCodeButton;
    Button submitButton;
    private Handler handler;
    private CountdownHelper countDownTimer;
    private String code, registerPassword;
    private View agreementContainer;
    private ClearEditText registerPasswordInput;
    Boolean[][] inputStates = { { false }, { false }, { false } };

    /**
     * Closes the FindPasswordActivity still in the stack as well as this screen, so finishing does
     * not land the user back on the phone-entry step.
     */
    static void finishWithFindPassword(GetAuthCodeActivity activity) {
        ActivityStack.getInstance().finishActivity(FindPasswordActivity.class);
        activity.finish();
    }

    /**
     * Sets the static mode before launching, because loadData reads the flag rather than an extra.
     * The phone travels in the bundle.
     */
    public static void startRegister(String phone) {
        isResetMode = false;
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        ActivityStack.getInstance().startTopActivityWithFinish(GetAuthCodeActivity.class, false, bundle, new int[0]);
    }

    public static void startResetPassword(String phone) {
        isResetMode = true;
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        ActivityStack.getInstance().startTopActivityWithFinish(GetAuthCodeActivity.class, false, bundle, new int[0]);
    }

    @Override
    protected final int getLayoutId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when no extras arrive, and then the tip text and every request carry a
            // null phone.
            phone = bundle.getString("phone");
        }
        return R.layout.activity_get_auth_code;
    }

    @Override
    protected final void initViews() {
        tipText = (TextView) findViewById(R.id.tipText);
        codeInput = (ClearEditText) findViewById(R.id.codeInput);
        passwordInput = (ClearEditText) findViewById(R.id.passwordInput);
        confirmInput = (ClearEditText) findViewById(R.id.confirmInput);
        passwordToggle = (CheckBox) findViewById(R.id.passwordToggle);
        agreeCheckBox = (CheckBox) findViewById(R.id.agreeCheckBox);
        submitButton = (Button) findViewById(R.id.submitButton);
        agreementLink = (TextView) findViewById(R.id.agreementLink);
        sendCodeButton = (TextView) findViewById(R.id.reSendVerifyCode);
        registerPasswordInput = (ClearEditText) findViewById(R.id.registerPasswordInput);
        agreementContainer = findViewById(R.id.agreeContainer);
    }

    private boolean passwordVisible = false;
    /**
     * Sent as the account type in the code request and in the reset request made through
     * MiguParam.
     */
    private String accountType = "PHONE_NO";// 账号类型
    String phone;
    /**
     * Starts false, so reset mode uses resetPasswordByMigu unless this is set to true.
     */
    boolean useResetApi = false;
    private String requestType;

    @Override
    protected final void loadData() {
        if (isResetMode) {
            setTitle(R.string.reset_password);
            requestType = "resetPassword";
        } else {
            setTitle(R.string.register);
            requestType = "register";
        }
        addIgnoredView(tipText);
        addIgnoredView(passwordInput);
        addIgnoredView(confirmInput);
        addIgnoredView(codeInput);
        codeInput.disableClear();
        passwordInput.disableClear();
        confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        String agreeStr = getString(R.string.agree_agreement);
        SpannableString ss = new SpannableString(agreeStr);
        // Underlines the text between the brackets. For a string such as x《y》, start is 2 and end
        // is 3, covering y. Both brackets must be present in that order, or the range is invalid
        // and setSpan throws.
        int start = agreeStr.indexOf("《") + 1, end = agreeStr.indexOf("》");
        ss.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementLink.setText(ss);
        agreeCheckBox.setChecked(true);

        // 初始化为隐藏密码
        passwordVisible = false;
        // With the flag cleared first, this call applies the password mask and then sets
        // passwordVisible to true.
        togglePasswordVisible();

        if (isResetMode) {
            submitButton.setText(R.string.confirm_reset_password);
            agreeCheckBox.setVisibility(View.GONE);
            agreementLink.setVisibility(View.GONE);
            agreementContainer.setVisibility(View.GONE);
            // The phone is substituted into the tip format and the result is parsed as HTML.
            tipText.setText(Html.fromHtml(String.format(getString(R.string.tip_get_auth_code), phone)));
        } else {
            submitButton.setText(R.string.complete_register);
            agreeCheckBox.setVisibility(View.VISIBLE);
            agreementLink.setVisibility(View.VISIBLE);
            agreementContainer.setVisibility(View.VISIBLE);
            tipText.setText(Html.fromHtml(String.format(getString(R.string.tip_get_auth_code), phone)));
        }
        submitButton.setEnabled(false);
        // Created here for the CountdownHelper that sendVerifyCode builds on its first call from
        // bindListeners.
        handler = new Handler(getMainLooper());
    }

    @Override
    protected final void bindListeners() {
        agreementLink.setOnClickListener(new AuthCodeHelpClickListener(this));
        passwordToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // createTextWatcher keeps each watcher in a field, so onDestroy can remove that exact
        // instance.
        codeInput.addTextChangedListener(createTextWatcher(0));
        passwordInput.addTextChangedListener(createTextWatcher(1));
        confirmInput.addTextChangedListener(createTextWatcher(2));
        codeInput.removeTextChangedListener(null);
        // Requests the first code as soon as the screen is wired, with no user action.
        sendVerifyCode();
    }

    /**
     * The index 0, 1 or 2 is passed to CodeInputWatcher and also picks the field that stores the
     * watcher. Any other index creates a watcher that is not stored.
     */
    private TextWatcher createTextWatcher(int index) {
        TextWatcher watcher = new CodeInputWatcher(this, index);
        switch (index) {
        case 0:
            codeWatcher = watcher;
            break;
        case 1:
            passwordWatcher = watcher;
            break;
        case 2:
            confirmWatcher = watcher;
            break;
        }
        return watcher;
    }

    @Override
    protected synchronized void onDestroy() {
        if (codeInput != null) {
            codeInput.removeTextChangedListener(this.codeWatcher);
        }
        if (passwordInput != null) {
            passwordInput.removeTextChangedListener(this.passwordWatcher);
        }
        if (confirmInput != null) {
            confirmInput.removeTextChangedListener(this.confirmWatcher);
        }
        // Stopping the countdown and clearing every handler callback keeps queued ticks from
        // touching views after the activity is gone.
        if (this.countDownTimer != null) {
            this.countDownTimer.stop();
        }
        if (this.handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (passwordToggle == v) {
            togglePasswordVisible();
        } else if (submitButton == v) {
            // Kept in a field, so the senders called below read the same value that was validated.
            password = passwordInput.getText().toString();
            String confirm = confirmInput.getText().toString();
            code = codeInput.getText().toString();
            // 校验验证码和两次输入的密码
            if (StringUtils.isAllWhitespace(code)) {
                ToastUtil.showShortToast(R.string.get_auth_code_empty_tip);
            } else if (StringUtils.isAllWhitespace(password)) {
                ToastUtil.showShortToast(R.string.password_empty_tip);
            } else if (StringUtils.isAllWhitespace(confirm) || !confirm.equals(password)) {
                DialogHelper.showMessageDialog(null, this.getString(R.string.whether_the_password_entered_the_same), new String[] { "确定" }, null,
                        true, true, null);
            } else if (!StringUtils.isValidPassword(password)) {
                DialogHelper.showMessageDialog(null, this.getString(R.string.password_is_wrong), new String[] { "知道了" }, null, true, true, null);
            } else if (isResetMode) {
                if (useResetApi) {
                    resetPassword(code, phone, password);
                } else {
                    resetPasswordByMigu(code, phone, accountType, password, miguParam);
                }
            } else {
                // registerPassword is optional and blank passes. When present, it is passed to
                // registerAccount as the bind value.
                registerPassword = registerPasswordInput.getText().toString();
                boolean registerPasswordIsValid = true;
                if (StringUtils.isNotBlank(registerPassword)) {
                    if (!StringUtils.isValidXmlText(registerPassword)) {
                        registerPasswordIsValid = false;
                        ToastUtil.showShortToast(R.string.spacial_text_error);
                    } else {
                        // Any character outside the digits 1 to 9 and ASCII letters marks the
                        // value invalid. For example, ab_1 fails on the underscore.
                        Pattern p = Pattern.compile("[^1-9a-zA-Z]");
                        Matcher m = p.matcher(registerPassword);
                        if (m.find()) {
                            registerPasswordIsValid = false;
                        }
                    }
                }
                if (!registerPasswordIsValid) {
                    ToastUtil.showShortToast(R.string.spacial_text_error);
                } else if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showShortToast(R.string.agree_user_agreement);
                } else {
                    registerAccount(code, phone, password, registerPassword, miguParam);
                }
            }
        } else if (this.sendCodeButton == v) {
            sendVerifyCode();
        }
    }

    /**
     * When passwordVisible is true, the field switches to HideReturnsTransformationMethod and the
     * flag clears. When it is false, the field switches to the password mask and the flag is set.
     * Either way the cursor is placed after the last character.
     */
    private void togglePasswordVisible() {
        if (passwordVisible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            String pwd = passwordInput.getText().toString();
            passwordInput.setSelection(pwd.length());
            passwordVisible = false;
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            String pwd = passwordInput.getText().toString();
            passwordInput.setSelection(pwd.length());
            passwordVisible = true;
        }
    }

    String password;
    MiguParam miguParam;

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // 发送按钮不可点击
        sendCodeButton.setClickable(false);
        // The button stays unclickable and gray until something re-enables it. This method never
        // does.
        sendCodeButton.setTextColor(context.getResources().getColor(R.color.gray));

        // A later send reuses the existing helper through restart rather than creating a second
        // countdown.
        if (this.countDownTimer == null) {
            countDownTimer = new CountdownHelper(this.handler, runnableFactory);
            countDownTimer.start();
        } else {
            countDownTimer.restart();
        }

        showLoadingDialog(true);
        // BindRequestFactory builds the parameters from the phone, the account type and this
        // mode's request type.
        HttpRequest request = BindRequestFactory.createAccountParams(phone, accountType, requestType);
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.getVerificationCodeApi, null, createCallback());
    }

    private HttpCallback createCallback() {
        return new AuthCodeResultCallback(this);
    }

    /**
     * Supplies the runnables that CountdownHelper posts on the handler. It is set at construction,
     * before sendVerifyCode first needs it.
     */
    private RunnableFactory runnableFactory = new AuthCodeCountdownTimer(this);

    /**
     * Sends a getVerificationCode request for a phone or email with service type 103. It shares
     * the loading dialog and callback used by the other senders.
     */
    public final void getVerificationCode(String emailOrPhone, String type) {
        showLoadingDialog(true);
        HttpRequest request = new HttpRequest("getVerificationCode");
        request.put("emailOrPhone", emailOrPhone);
        request.put("type", type);
        request.put("serviceType", 103);
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "getVerificationCode", null, createCallback());
    }

    /**
     * 用验证码重置密码
     */
    private void resetPassword(String verificationCode, String emailOrPhone, String password) {
        // Posts the code, the phone, the fixed type phone, the new password and service type 103
        // to resetPassword.
        showLoadingDialog(true);
        HttpRequest request = new HttpRequest("resetPassword");
        request.put("code", verificationCode);
        request.put("emailOrPhone", emailOrPhone);
        request.put("type", "phone");
        request.put("password", password);
        request.put("serviceType", 103);
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "resetPassword", null, createCallback());
    }

    private void registerAccount(String verificationCode, String emailOrPhone, String password, String bindType, MiguParam param) {
        // Without a MiguParam, registration stops here with a data-error toast and no request is
        // sent.
        if (param == null) {
            ToastUtil.showShortToast(R.string.data_error);
            return;
        }
        // Writes into the miguParam field's object itself, so a later retry sees the code from
        // this attempt.
        param.validCode = verificationCode;
        param.validType = "MESSAGE";
        showMessageDialog(context.getResources().getString(R.string.dlg_msg_registing), true, null);
        // The registering message dialog stays up while UserManager sends the request. The result
        // arrives at a fresh AuthCodeResultCallback.
        UserManager.getInstance().register(emailOrPhone, password, bindType, param, createCallback());
    }

    /**
     * 通过 MiguParam 重置密码
     */
    private void resetPasswordByMigu(String verificationCode, String emailOrPhone, String type, String password, MiguParam param) {
        // Same rule as registration: a null param stops with a data-error toast and sends nothing.
        if (param == null) {
            ToastUtil.showShortToast(R.string.data_error);
            return;
        }
        param.validCode = verificationCode;
        param.validType = "MESSAGE";
        showLoadingDialog(true);
        HttpRequest request = new HttpRequest(ApiUrls.resetPasswordApi);
        request.put("accountName", emailOrPhone);
        request.put("accountType", type);
        request.put("password", password);
        // The updated param is sent as its toString form, together with the account name, type and
        // password.
        request.put("miguParam", param.toString());
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, ApiUrls.resetPasswordApi, null, createCallback());
    }
}
