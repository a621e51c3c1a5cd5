/*
 * Logs a user in with a phone number and an SMS verification code. The "get code" text acts as a
 * button: tapping it validates the number, starts a 60-second countdown and requests a code.
 * startCountdown switches that text between a clickable prompt and a disabled countdown label.
 * CountdownHelper runs on a main-looper handler with QuickLoginRunnableFactory as its tick
 * callback, and onDestroy stops it and clears the handler. Login checks the phone, the code and
 * the agreement box in that order, then calls UserManager.qlogin; tapping the agreement text opens
 * it in WebActivity.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.WebActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.utils.CountdownHelper;
import com.iflytek.ichang.utils.RunnableFactory;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 快捷登录界面
 */
@SuppressWarnings("deprecation")
public class QuickLoginActivity extends TitleBaseActivity implements View.OnClickListener {
	/**
	 * Created on the first code request and restarted on later ones; stopped in onDestroy.
	 */
	private CountdownHelper countDownTimer;

    /**
     * Created lazily on the main looper; onDestroy removes all of its callbacks so no pending tick
     * reaches the views after destruction.
     */
    private Handler handler;

    private RunnableFactory timerCallback;

	/**验证码、手机号码*/
	private ClearEditText codeInput, phoneInput;
	/**发送验证码*/
	private TextView sendCodeView;
	/**服务协议*/
	private TextView agreementView;
	/**注册，登录*/
	private View loginButton;
    private CheckBox agreeCheckBox;

    /**
     * Handles the reply to the verification-code request.
     */
    private HttpCallback codeRequestCallback = new QuickLoginResultCallback(this);

    /**
     * Handles the reply to qlogin.
     */
    private HttpCallback loginRequestCallback = new QuickLoginSuccessCallback(this);
	
    /**
     * 启动此Activity
     */
	public static void start(Activity activity){
		activity.startActivity(new Intent(activity.getApplicationContext(), QuickLoginActivity.class));
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.user_quick_login_layout;
	}

	@Override
	protected final void initViews() {
		phoneInput = (ClearEditText)findViewById(R.id.id_phone_input);
		codeInput = (ClearEditText)findViewById(R.id.id_code_input);
		sendCodeView = (TextView)findViewById(R.id.id_send_code);
		agreementView = (TextView)findViewById(R.id.id_agreement);
		loginButton = findViewById(R.id.id_login_button);
        agreeCheckBox = (CheckBox) findViewById(R.id.id_agree_box);
	}
	
	@Override
	protected final void loadData() {
		setTitle(R.string.qlogin_title);
		phoneInput.disableClear();
		codeInput.disableClear();
		final String agreementStr =  getString(R.string.qlogin_agreement);
		SpannableString spannableString = new SpannableString(agreementStr);
		// Underlines only the text between 《 and 》; for "同意《协议》" the start is 3 and the end is 5,
		// covering "协议". If 《 is absent, indexOf gives -1 and the start becomes 0.
		int startPosition = agreementStr.indexOf("《") + 1;
		int endPosition = agreementStr.indexOf("》");
		spannableString.setSpan(new UnderlineSpan(), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementView.setText(spannableString);
		agreeCheckBox.setChecked(true);
		// Puts the send-code text into its clickable state; its click listener is attached only
		// through startCountdown, not in bindListeners.
		startCountdown(0);
	}

	@Override
	protected final void bindListeners() {
		agreementView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}
	
	@Override
	protected synchronized void onDestroy() {
		if(null != countDownTimer){
			countDownTimer.stop();
		}
        getHandler().removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
    @Override
    public void onClick(View v) {
		if (sendCodeView == v) {
			String phoneStr = phoneInput.getText().toString();
			if (!StringUtils.isPhoneNumber(phoneStr)) {
				ToastUtil.showShortToast(R.string.user_login_error_phone);
				return;
			}
            // Disables the send-code text at 60 seconds before the request goes out, so repeated
            // taps cannot send again.
            startCountdown(60);
			if (null == countDownTimer) {
				Handler handler = getHandler();
				if (null == timerCallback) {
					timerCallback = new QuickLoginRunnableFactory(this);
				}
                countDownTimer = new CountdownHelper(handler, timerCallback);
				countDownTimer.start();
			} else {
				countDownTimer.restart();
			}
			showLoadingDialog(true);
			HttpRequest httpRequest = new HttpRequest("getVerificationCode");
			httpRequest.put("emailOrPhone", phoneStr);
			httpRequest.put("type", "phone");
			httpRequest.put("serviceType", 104);
			ApiClient.sendRequest(context, httpRequest, "getVerificationCode", null, codeRequestCallback);
		} else if (loginButton == v) {
	        MobclickAgent.onEvent(IchangApplication.getInstance(), "DK_002");
			String phoneNumStr = phoneInput.getText().toString();
			String codeNumStr = codeInput.getText().toString();
			if (!StringUtils.isPhoneNumber(phoneNumStr)){
				ToastUtil.showShortToast(R.string.user_login_error_phone);
				return;
			}
			
			// Each failed check shows a toast and returns before the loading dialog appears.
			if(StringUtils.isAllWhitespace(codeNumStr)) {
				ToastUtil.showShortToast(R.string.user_bind_phone_error_code);
				return;
			} 

            if(!agreeCheckBox.isChecked()){
                ToastUtil.showShortToast(R.string.qlogin_must_agree_promise);
                return;
            }

			showLoadingDialog(true);
            UserManager.getInstance()
                       .qlogin(this, phoneNumStr, codeNumStr, loginRequestCallback);

		} else if (agreementView == v){
			String url = ApiUrls.getCopyrightPageUrl();
			Intent intent = new Intent(this, WebActivity.class);
			// The agreement page opens only when the URL is non-null and non-empty; otherwise the
			// tap does nothing.
			if (url != null && !url.equals("")) {
				intent.putExtra("url", url);
                intent.putExtra("title", context.getResources()
                                                .getString(R.string.qlogin_agreement));
				startActivity(intent);
			}
        }
    }

    private Handler getHandler(){
        if (null == handler){
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    void startCountdown(int seconds){
        // Zero or less restores the prompt, its colour and the click listener. A positive value
        // shows the formatted seconds left and removes the listener, so taps are ignored until the
        // count ends.
        if (seconds <= 0) {
			sendCodeView.setText(R.string.get_code);
			sendCodeView.setTextColor(getResources().getColorStateList(R.color.selector_textcolor_registlogin));
			sendCodeView.setOnClickListener(QuickLoginActivity.this);
        } else {
            String content = String.format(getResources().getString(R.string.recode), seconds);
            sendCodeView.setText(content);
            sendCodeView.setTextColor(getResources().getColor(R.color.light_white));
			sendCodeView.setOnClickListener(null);
        }
    }

}
