/*
 * Binds a phone number or email address to the logged-in user, either as a first binding or as a
 * replacement for the one already bound. loadData() compares the account type from the intent with
 * the current user to set needsCode, and that flag steers every later branch. On a first binding a
 * code is requested at once for the account passed in. On a replacement the typed account is first
 * checked for existence. All requests report to the one httpListener, told apart by the tag given
 * to ApiClient.sendRequest, and the resend countdown runs on a main-looper handler created in
 * loadData().
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.BindRequestFactory;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.CountdownHelper;
import com.iflytek.ichang.utils.RunnableFactory;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * 修改绑定的账号，绑定一个新的账号
 *
 */
public class BindValidCodeActivity extends TitleBaseActivity implements View.OnClickListener
{
    /**
     * Intent 的 key：账号类型，密码，账号
     */
    private static final String ACCOUNT_TYPE = "accountType";
    /**
     * These keys must match between start(), startWithToken() and getLayoutId(). startWithToken()
     * writes only the token and the type, so the account name and password then read back as null.
     */
    private static final String PWD = "password";
    private static final String ACCOUNT = "accountName";

    /**
     * Starts true and stays true when accountType is neither PHONE_NO nor EMAIL. Otherwise
     * loadData() sets it from whether the user's bound value of that type is blank: for example, a
     * user with no email who opens the EMAIL type gets true and the title 绑定邮箱号.
     */
    private boolean needsCode = true; // 当前是否尚未绑定该类型的账号
    /**
     * Filled from the intent in getLayoutId(). accountName is overwritten with the typed text
     * during a replacement, so later requests use whatever the user last entered.
     */
    String accountType, accountName, password;
    /**
     * token comes only from a startWithToken() intent, and loadData() sets businessId to bindPhone
     * or bindEmail. Both are copied into miguParam just before the change-binding request.
     */
    private String token, businessId;
    /**
     * Both submit paths that use miguParam send nothing while it is null. The upgraded path writes
     * only validCode into it, while the change-binding path also writes token and businessID.
     */
    MiguParam miguParam;
    /**
     * Created on the main looper at the end of loadData(). startCountDown() hands it to
     * CountdownHelper, so the countdown depends on loadData() having run first.
     */
    private Handler handler;

    private TextView tipText;
    private TextView codeInput;
    private ClearEditText validCodeInput;
    private View codeLayout;
    Button submitButton;
    TextView resendButton;
    /**
     * Read from the current user in loadData(); when true, first-time binding submits through the
     * upgraded bind APIs with miguParam instead of checking the code directly.
     */
    private boolean upgraded = false; // 是否为升级过的帐号

    /**
     * Attached to codeInput only for a phone replacement, where submit starts disabled, and
     * detached in onDestroy().
     */
    private TextWatcher textWatcher = new BindValidCodeWatcher(this);
    /**
     * Created on the first startCountDown() call; later calls restart this same helper instead of
     * building another.
     */
    private CountdownHelper countDown;

    // 网络回调
    HttpCallback httpListener = new BindValidCodeCallback(this);

    // 计时器完毕后回调
    private RunnableFactory timerListener = new BindValidCodeCountdown(this);

    /**
     * 绑定手机号
     */
    static void bindPhone(BindValidCodeActivity activity)
    {
        // Sends nothing and shows no loading dialog when logged out. The password is the one
        // passed through start(), and the reply reaches httpListener under the bindPhone tag.
        if (UserManager.getInstance().isLogin())
        {
            activity.showLoadingDialog(true);
            HttpRequest reqParams = new HttpRequest("bindPhone");
            reqParams.put("uid", UserManager.getInstance().getCurUser().getId());
            reqParams.put("phone", activity.accountName);
            reqParams.put("password", activity.password);
            ApiClient.sendRequest(activity.context, reqParams, "bindPhone", null, activity.httpListener);
        }
    }

    /**
     * 绑定邮箱
     */
    static void bindEmail(BindValidCodeActivity activity)
    {
        // Same shape as bindPhone(), but it sends the email field under the bindEmail tag.
        if (UserManager.getInstance().isLogin())
        {
            activity.showLoadingDialog(true);
            HttpRequest reqParams = new HttpRequest("bindEmail");
            reqParams.put("uid", UserManager.getInstance().getCurUser().getId());
            reqParams.put("email", activity.accountName);
            reqParams.put("password", activity.password);
            ApiClient.sendRequest(activity.context, reqParams, "bindEmail", null, activity.httpListener);
        }
    }

    /**
     * 关闭绑定流程中的相关页面
     */
    static void finishBindPages(BindValidCodeActivity activity)
    {
        // Asks ActivityStack to close the info and check pages of this flow, plus the bind-account
        // check page, before finishing this one.
        ActivityStack.getInstance().finishActivity(BoundAccountInfoActivity.class);
        ActivityStack.getInstance().finishActivity(BoundAccountCheckActivity.class);
        ActivityStack.getInstance().finishActivity(BindAccountCheckActivity.class);
        activity.finish();
    }

    /**
     * 绑定手机号
     * 
     * @param activity
     * @param phone
     * @param password
     * @param accountType
     */
    public static void start(Activity activity, String phone, String password, String accountType)
    {
        // Builds the intent from the application context. The account extra is read back as
        // accountName, which a first binding uses directly without showing an input row.
        Intent intent = new Intent(activity.getApplicationContext(), BindValidCodeActivity.class);
        intent.putExtra(ACCOUNT, phone);
        intent.putExtra(PWD, password);
        intent.putExtra(ACCOUNT_TYPE, accountType);
        activity.startActivity(intent);
    }

    /**
     * 带上 MiguParam 中的 token 信息打开绑定页面
     * @param activity
     * @param param
     * @param accountType
     */
    public static void startWithToken(Activity activity, MiguParam param, String accountType)
    {
        // Only param.token and the type travel in the intent. The token is later written into
        // miguParam for the change-binding request.
        Intent intent = new Intent(activity.getApplicationContext(), BindValidCodeActivity.class);
        intent.putExtra("token", param.token);
        intent.putExtra(ACCOUNT_TYPE, accountType);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId()
    {
        // The extras are read here because getLayoutId() runs before initViews() and loadData(),
        // which rely on them.
        accountType = getIntent().getStringExtra(ACCOUNT_TYPE);
        accountName = getIntent().getStringExtra(ACCOUNT);
        password = getIntent().getStringExtra(PWD);
        token = getIntent().getStringExtra("token");
        // A blank or missing type finishes the page, but the method still returns the layout so
        // setup completes.
        if (StringUtils.isAllWhitespace(accountType)) finish();
        return R.layout.activity_bind_valid_code;
    }

    @Override
    protected final void initViews()
    {
        tipText = (TextView) findViewById(R.id.id_valid_code_ts);
        // codeInput is the new-account entry used during a replacement, while validCodeInput holds
        // the verification code on every path.
        codeInput = (TextView) findViewById(R.id.id_valid_code_edt);
        validCodeInput = (ClearEditText) findViewById(R.id.id_valid_code_input);
        submitButton = (Button) findViewById(R.id.submitBtn);
        resendButton = (TextView) findViewById(R.id.id_valid_code_resend);
        codeLayout = findViewById(R.id.id_valid_code_layout);
    }

    @Override
    protected final void loadData()
    {
        // finish() does not stop loadData(); the getCurUser() calls below still run when the user
        // is logged out.
        if (!UserManager.getInstance().isLogin())
        {
            finish();
        }
        
        if ("PHONE_NO".equals(accountType))
        {// 绑定手机号码
            // A blank bound phone means a first binding; any non-blank phone means the user is
            // replacing it.
            needsCode = StringUtils.isAllWhitespace(UserManager.getInstance().getCurUser().getPhone());
            setTitleText(needsCode ? "绑定手机号" : "绑定新手机号");
            tipText.setText(getString(R.string.bind_account_valid_code, "手机号"));
            // businessId is only used later, as miguParam.businessID on the change-binding submit.
            businessId = "bindPhone";
        }
        else if ("EMAIL".equals(accountType))
        {// 绑定邮箱号码
            needsCode = StringUtils.isAllWhitespace(UserManager.getInstance().getCurUser().getEmail());
            setTitleText(needsCode ? "绑定邮箱号" : "绑定新邮箱号");
            tipText.setText(getString(R.string.bind_account_valid_code, "邮箱号"));
            businessId = "bindEmail";
        }
        
        // Read after the type branches so it is set for every type. It matters only on a first
        // binding, where it selects the upgraded bind APIs on submit and the bindAccount code
        // request.
        upgraded = UserManager.getInstance().getCurUser().isUpgradedAccount();
        // On first binding the account comes from the previous page, so the input row is hidden
        // and a code is requested at once from bindListeners().
        if (needsCode)
        {// 首次绑定，账号已由上一页传入，不显示账号输入
            codeLayout.setVisibility(View.GONE);
            // The label reads 重新获取 because a code is already being requested. A replacement shows
            // 获取验证码 until startCountDown() relabels it.
            resendButton.setText("重新获取");
        }
        else
        {// 更换绑定，需要输入新的账号
            codeLayout.setVisibility(View.VISIBLE);
            resendButton.setText("获取验证码");
        }
        validCodeInput.disableClear();
        // Created last; bindListeners() may start the countdown right after, and the countdown
        // needs this handler.
        handler = new Handler(getMainLooper());
    }

    @Override
    protected final void bindListeners()
    {
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // A first binding requests its code immediately, through onResendClick() and
        // startCountDown(), for the account from the intent.
        if (needsCode)
        {
            onResendClick();
        }

        // Only a phone replacement gates submit on typed input. Email replacements and first
        // bindings leave submit enabled.
        if (!needsCode && "PHONE_NO".equals(accountType))
        {
            codeInput.addTextChangedListener(textWatcher);
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected synchronized void onDestroy()
    {
        // codeInput can be null if the activity was finished before initViews() ran.
        if (codeInput != null)
        {
            codeInput.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons share this handler and are compared by identity with the fields set in
        // initViews().
        if (resendButton == v)
        {
            onResendClick();
        }
        else if (submitButton == v)
        {
            // The code is read once here and reused by every branch below.
            String validCode = validCodeInput.getText().toString();
            if (needsCode)
            { // 首次绑定手机号，邮箱等
                // An empty or all-whitespace code stops here with a toast and sends nothing.
                if (StringUtils.isAllWhitespace(validCode))
                {
                    ToastUtil.showShortToast("验证码不能为空！");
                }
                else if (upgraded)
                {
                    // When the user is logged out or miguParam is missing, the tap is ignored
                    // without any message.
                    if (UserManager.getInstance().isLogin() && miguParam != null)
                    {
                        miguParam.validCode = validCode;
                        HttpRequest reqParams;
                        if ("PHONE_NO".equals(accountType))
                        {
                            int uid = UserManager.getMyUserInfo().getId();
                            // The phone bind puts miguParam in as an object, unlike the
                            // change-binding path, which sends its string form.
                            reqParams = new HttpRequest(ApiUrls.bindPhoneApi);
                            reqParams.put("uid", uid);
                            reqParams.put("phone", accountName);
                            reqParams.put("miguParam", miguParam);
                        }
                        else if ("EMAIL".equals(accountType))
                        {
                            int uid = UserManager.getMyUserInfo().getId();
                            reqParams = new HttpRequest(ApiUrls.bindEmailApi);
                            reqParams.put("uid", uid);
                            reqParams.put("email", accountName);
                            reqParams.put("miguParam", miguParam);
                        }
                        else
                        {
                            // Any other type leaves reqParams null, so nothing is sent.
                            reqParams = null;
                        }
                        if (reqParams != null)
                        {
                            // Both the phone and email requests are sent under the
                            // bindPhoneApi tag, so the callback cannot tell them apart by
                            // tag.
                            ApiClient.sendRequest(context, reqParams, ApiUrls.bindPhoneApi, null, httpListener);
                        }
                    }
                }
                else
                {// 直接校验匹配验证码
                    // A non-upgraded first binding verifies the code against the account from the
                    // intent; an unknown type sends nothing.
                    if ("PHONE_NO".equals(accountType))
                    {
                        checkVerifyCode(accountName, "phone", validCode);
                    }
                    else if ("EMAIL".equals(accountType))
                    {
                        checkVerifyCode(accountName, "email", validCode);
                    }
                }
            }
            else
            { // 修改绑定的账号
                // The typed account replaces accountName and is validated again here, because the
                // field may have changed after the code was requested.
                accountName = codeInput.getText().toString();

                if ("PHONE_NO".equals(accountType))
                {
                    if (StringUtils.isAllWhitespace(accountName))
                    {
                        ToastUtil.showShortToast("手机号不能为空!");
                        return;
                    }
                    else if (!StringUtils.isPhoneNumber(accountName))
                    {
                        ToastUtil.showShortToast("请输入有效的手机号!");
                        return;
                    }
                }
                else if ("EMAIL".equals(accountType))
                {
                    if (StringUtils.isAllWhitespace(accountName))
                    {
                        ToastUtil.showShortToast("邮箱不能为空!");
                        return;
                    }
                    else if (!StringUtils.isEmail(accountName))
                    {
                        ToastUtil.showShortToast("请输入有效的邮箱!");
                        return;
                    }
                }

                if (StringUtils.isAllWhitespace(validCode))
                {
                    ToastUtil.showShortToast("验证码不能为空！");
                }
                else if (UserManager.getInstance().isLogin() && miguParam != null)
                {
                    // The token from startWithToken(), businessId from loadData() and the fresh
                    // code are all written into miguParam before it is sent as text.
                    miguParam.token = token;
                    miguParam.businessID = businessId;
                    miguParam.validCode = validCode;

                    int uid = UserManager.getInstance().getCurUser().getId();
                    HttpRequest params = new HttpRequest(ApiUrls.changeBindAccountApi);
                    params.put("uid", uid);
                    params.put("newAccountName", accountName);
                    params.put("miguParam", miguParam.toString());
                    ApiClient.sendRequest(context, params, ApiUrls.changeBindAccountApi, null, httpListener);
                }
            }
        }
    }

    /**
     * 校验验证码正确性
     * 
     * @param aName
     * @param aType
     * @param validCode
     */
    private void checkVerifyCode(String aName, String aType, String validCode)
    {
        // This is the one request here sent with the application context; its reply still reaches
        // httpListener under the checkVerificationCode tag. serviceType uses the same fixed 101 as
        // requestVerifyCode().
        showLoadingDialog(true);
        HttpRequest reqParams = new HttpRequest("checkVerificationCode");
        reqParams.put("emailOrPhone", aName);
        reqParams.put("verifyCode", validCode);
        reqParams.put("type", aType);
        reqParams.put("serviceType", 101);
        ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), reqParams, "checkVerificationCode", null, httpListener);
    }

    /**
     * 校验手机号
     */
    private void checkPhoneExists(String phone)
    {
        // Only checks the typed phone and sends the reply to httpListener under the checkPhone
        // tag. It does not start the countdown or request a code itself.
        showLoadingDialog(true);
        HttpRequest reqParams = new HttpRequest("checkPhone");
        reqParams.put("phone", phone);
        ApiClient.sendRequest(context, reqParams, "checkPhone", null, httpListener);
    }

    /**
     * 校验邮箱
     */
    private void checkEmailExists(String email)
    {
        // Email counterpart of checkPhoneExists(), sent under the checkEmail tag.
        showLoadingDialog(true);
        HttpRequest reqParams = new HttpRequest("checkEmail");
        reqParams.put("email", email);
        ApiClient.sendRequest(context, reqParams, "checkEmail", null, httpListener);
    }

    /**
     * 重新获取验证码
     */
    private void onResendClick()
    {
        // For a replacement, the typed account must pass validation and an existence check before
        // any code is requested. For a first binding, the code is requested at once for the intent
        // account.
        if (!needsCode)
        {
            accountName = codeInput.getText().toString();
            if ("PHONE_NO".equals(accountType))
            {
                if (StringUtils.isAllWhitespace(accountName))
                {
                    ToastUtil.showShortToast("手机号不能为空!");
                    return;
                }
                else if (!StringUtils.isPhoneNumber(accountName))
                {
                    ToastUtil.showShortToast("请输入有效的手机号!");
                    return;
                }
            }
            else if ("EMAIL".equals(accountType))
            {
                if (StringUtils.isAllWhitespace(accountName))
                {
                    ToastUtil.showShortToast("邮箱不能为空!");
                    return;
                }
                else if (!StringUtils.isEmail(accountName))
                {
                    ToastUtil.showShortToast("请输入有效的邮箱!");
                    return;
                }
            }

            // Reached only after validation has passed; an unknown type sends nothing.
            if ("PHONE_NO".equals(accountType))
            {
                checkPhoneExists(accountName);
            }
            else if ("EMAIL".equals(accountType))
            {
                checkEmailExists(accountName);
            }
        }
        else
        {
            startCountDown();
        }
    }

    /**
     * 开始验证码读秒
     */
    final void startCountDown()
    {
        // Resend is made unclickable for the countdown, and nothing in this method makes it
        // clickable again.
        resendButton.setClickable(false);
        resendButton.setText("重新获取");
        resendButton.setTextColor(context.getResources().getColor(R.color.big_btn_text_sel));
        if (countDown == null)
        {
            countDown = new CountdownHelper(handler, timerListener);
            countDown.start();
        }
        else
        {
            countDown.restart();
        }

        // The code is requested for accountName, which holds the intent account on a first binding
        // or the last typed account on a replacement.
        if ("PHONE_NO".equals(accountType))
        {
            requestVerifyCode(accountName, "phone", accountType);
        }
        else if ("EMAIL".equals(accountType))
        {
            requestVerifyCode(accountName, "email", accountType);
        }
    }

    /**
     * 获取验证码：升级过的帐号或更换绑定时走 bindAccount 接口，否则走 getVerificationCode 接口
     * 
     * @param aName   手机号或者邮箱
     * @param aType   "phone" 或 "email"
     * @param account 账号类型
     */
    private void requestVerifyCode(String aName, String aType, String account)
    {
        showLoadingDialog(true);
        // The bindAccount request is sent under the getVerificationCodeApi tag. Here account is
        // the type string (PHONE_NO or EMAIL), while aType is the lowercase phone or email used
        // only by the getVerificationCode branch.
        if (upgraded || !needsCode)
        {
            HttpRequest reqParams = BindRequestFactory.createAccountParams(aName, account, "bindAccount");
            ApiClient.sendRequest(context, reqParams, ApiUrls.getVerificationCodeApi, null, httpListener);
        }
        else
        {
            // 获取验证码
            HttpRequest reqParams = new HttpRequest("getVerificationCode");
            reqParams.put("emailOrPhone", aName);
            reqParams.put("type", aType);
            reqParams.put("serviceType", 101);
            ApiClient.sendRequest(context, reqParams, "getVerificationCode", null, httpListener);
        }
    }

}
