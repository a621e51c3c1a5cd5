/*
 * Confirms that the user controls the phone number or email address already bound, by having them
 * type it and enter a verification code. loadData() reads the bound value of the requested type
 * from the current user and shows it in the tip, finishing the page when there is none. A resend
 * tap validates the typed account and asks the server whether it exists. The static
 * startCountDown() starts the timer and requests an unBindAccount code for accountValue. Submit
 * validates again, fills miguParam with the code and a businessID, and sends accountVerifyApi;
 * every reply goes to httpListener.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.iflytek.ttk.chang.R;

/**
 * 验证当前绑定的第一个手机号码是否是用户本人
 *
 */
public class BoundAccountCheckActivity extends TitleBaseActivity implements
        View.OnClickListener
{
    /**
     * Extra key shared with start(). Only PHONE_NO and EMAIL get titles, hints and validation; any
     * other non-blank type shows none of them.
     */
    private static final String ACCOUNT_TYPE = "accountType";
    String accountType;
    /**
     * accountValue is the typed account, refreshed from codeInput on every resend or submit tap;
     * startCountDown() uses whatever it last held.
     */
    String accountValue;
    private String validCode;
    /**
     * Attached only for the phone type, where submit starts disabled, and detached in onDestroy().
     */
    private TextWatcher textWatcher = new BoundAccountWatcher(this);
    private TextView tipText, codeInput;
    private ClearEditText validCodeInput;
    TextView resendButton;
    Button submitButton;

    CountdownHelper countDown;
    Handler handler;
    /**
     * Submit refuses to send while this is null and shows tip_authcode_check_failed instead.
     */
    MiguParam miguParam;

    HttpCallback httpListener = new BoundAccountCheckCallback(this);
    RunnableFactory timerListener = new CountdownRunnableFactory(this);

    /**
     * 开始验证码读秒，并请求验证码
     */
    static void startCountDown(BoundAccountCheckActivity activity)
    {
        // Takes the activity as a parameter and works only through its fields. It needs handler
        // from loadData() and accountValue from an earlier resend or submit tap.
        activity.resendButton.setClickable(false);
        activity.resendButton.setText("重新获取");
        activity.resendButton.setTextColor(activity.context.getResources().getColor(R.color.big_btn_text_sel));
        if (activity.countDown == null)
        {
            activity.countDown = new CountdownHelper(activity.handler, activity.timerListener);
            activity.countDown.start();
        }
        else
        {
            activity.countDown.restart();
        }
        String accountValue = activity.accountValue;
        String accountType = activity.accountType;
        activity.showLoadingDialog(true);
        // The code is requested with the unBindAccount action under the getVerificationCodeApi
        // tag, for the typed value rather than the one read in loadData().
        HttpRequest reqParams = BindRequestFactory.createAccountParams(accountValue, accountType, "unBindAccount");
        ApiClient.sendRequest(activity.context, reqParams, ApiUrls.getVerificationCodeApi, null, activity.httpListener);
    }

    public static void start(Activity activity, String aType)
    {
        Intent intent = new Intent(activity.getApplicationContext(),
                BoundAccountCheckActivity.class);
        intent.putExtra(ACCOUNT_TYPE, aType);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId()
    {
        accountType = getIntent().getStringExtra(ACCOUNT_TYPE);
        // A blank type finishes the page, but the layout is still returned.
        if (StringUtils.isAllWhitespace(accountType)) finish();
        return R.layout.activity_bound_account_check;
    }

    @Override
    protected final void initViews()
    {
        tipText = (TextView) findViewById(R.id.id_valid_code_ts);
        codeInput = (TextView) findViewById(R.id.id_valid_code_edt);
        validCodeInput = (ClearEditText) findViewById(R.id.id_valid_code_input);
        resendButton = (TextView) findViewById(R.id.id_valid_code_resend);
        submitButton = (Button) findViewById(R.id.id_valid_code_submit);
    }

    @Override
    protected final void loadData()
    {
        // Stays null when the user is logged out or the type is unknown.
        String account = null;

        if ("PHONE_NO".equals(accountType))
        { // 绑定手机号
            if (UserManager.getInstance().isLogin())
            {
                account = UserManager.getInstance().getCurUser().getPhone();
            }
        }
        else if ("EMAIL".equals(accountType))
        { // 绑定邮箱号
            if (UserManager.getInstance().isLogin())
            {
                account = UserManager.getInstance().getCurUser().getEmail();
            }
        }
        // No bound account of this type means nothing to verify; the rest of loadData() still runs
        // after finish().
        if (StringUtils.isAllWhitespace(account))
        {
            finish();
        }

        if ("PHONE_NO".equals(accountType))
        {
            // 设置相应的标题，提示语等
            setTitleText("手机号验证");
            // The tip shows the currently bound account, rendered as HTML from the
            // bound_account_check string.
            tipText.setText(Html.fromHtml(getString(R.string.bound_account_check, "手机号", account)));
            codeInput.setHint("请输入手机号");
            codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
            // Phone entry is limited to 11 characters with a phone input type; the email branch
            // sets neither a filter nor an input type.
            codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    11) });
            validCodeInput.setHint("请输入短信中的验证码");
        }
        else if ("EMAIL".equals(accountType))
        {
            setTitleText("邮箱号验证");
            tipText.setText(Html.fromHtml(getString(R.string.bound_account_check, "邮箱号", account)));
            codeInput.setHint("请输入邮箱号");
            validCodeInput.setHint("请输入邮件中的验证码");
        }
        validCodeInput.disableClear();
        // Created here so that a later startCountDown() has a main-thread handler for the
        // countdown.
        handler = new Handler(getMainLooper());
    }

    @Override
    protected final void bindListeners()
    {
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only phone entry disables submit up front, and enabling it again is left to textWatcher.
        if ("PHONE_NO".equals(accountType))
        {
            codeInput.addTextChangedListener(textWatcher);
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected synchronized void onDestroy()
    {
        // codeInput can still be null if the page was closed before initViews() ran.
        if (codeInput != null)
        {
            codeInput.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        if (v == resendButton)
        {
            // A resend tap only validates and checks existence; it never starts the countdown or
            // requests a code by itself.
            accountValue = codeInput.getText().toString();
            if ("PHONE_NO".equals(accountType))
            {
                if (StringUtils.isAllWhitespace(accountValue))
                {
                    ToastUtil.showShortToast("手机号不能为空!");
                    return;
                }
                else if (!StringUtils.isPhoneNumber(accountValue))
                {
                    ToastUtil.showShortToast("请输入有效的手机号!");
                    return;
                }
            }
            else if ("EMAIL".equals(accountType))
            {
                if (StringUtils.isAllWhitespace(accountValue))
                {
                    ToastUtil.showShortToast("邮箱不能为空!");
                    return;
                }
                else if (!StringUtils.isEmail(accountValue))
                {
                    ToastUtil.showShortToast("请输入有效的邮箱!");
                    return;
                }
            }

            // 校验账号
            if ("PHONE_NO".equals(accountType))
            {
                checkPhoneExists(accountValue);
            }
            else if ("EMAIL".equals(accountType))
            {
                checkEmailExists(accountValue);
            }
        }
        else if (v == submitButton)
        {
            // Both fields are reread on submit, so the account checked here can differ from the
            // one the code was sent to.
            accountValue = codeInput.getText().toString();
            validCode = validCodeInput.getText().toString();

            if ("PHONE_NO".equals(accountType))
            {
                if (StringUtils.isAllWhitespace(accountValue))
                {
                    ToastUtil.showShortToast("手机号不能为空!");
                    return;
                }
                else if (!StringUtils.isPhoneNumber(accountValue))
                {
                    ToastUtil.showShortToast("请输入有效的手机号!");
                    return;
                }
            }
            else if ("EMAIL".equals(accountType))
            {
                if (StringUtils.isAllWhitespace(accountValue))
                {
                    ToastUtil.showShortToast("邮箱不能为空!");
                    return;
                }
                else if (!StringUtils.isEmail(accountValue))
                {
                    ToastUtil.showShortToast("请输入有效的邮箱!");
                    return;
                }
            }

            // Checks run in order (account, then code, then miguParam), and the first failure
            // shows a toast and sends nothing.
            if (StringUtils.isAllWhitespace(validCode))
            {
                ToastUtil.showShortToast(R.string.tip_authcode_required);
            }
            else if (miguParam == null)
            {
                ToastUtil.showShortToast(R.string.tip_authcode_check_failed);
            }
            else
            {
                // 给miguParam赋值
                miguParam.validCode = validCode;
                // businessID becomes bindPhone or bindEmail by type, and an unknown type leaves it
                // unchanged.
                if ("PHONE_NO".equals(accountType))
                {
                    miguParam.businessID = "bindPhone";
                }
                else if ("EMAIL".equals(accountType))
                {
                    miguParam.businessID = "bindEmail";
                }
                
                // When logged out, miguParam keeps the values just written, but nothing is sent
                // and no dialog is shown.
                if (UserManager.getInstance().isLogin())
                {
                    // 进行账号校验
                    Integer uid = UserManager.getInstance().getCurUser().getId();
                    showLoadingDialog(true);
                    HttpRequest reqParams = new HttpRequest(ApiUrls.accountVerifyApi);
                    reqParams.put("uid", uid.intValue());
                    reqParams.put("accountName", accountValue);
                    // miguParam is sent in its string form.
                    reqParams.put("miguParam", miguParam.toString());
                    ApiClient.sendRequest(context, reqParams, ApiUrls.accountVerifyApi, null,
                            httpListener);
                }
            }
        }
    }

    /**
     * 校验手机号
     */
    private void checkPhoneExists(String phone)
    {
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
        showLoadingDialog(true);
        HttpRequest reqParams = new HttpRequest("checkEmail");
        reqParams.put("email", email);
        ApiClient.sendRequest(context, reqParams, "checkEmail", null, httpListener);
    }

}
