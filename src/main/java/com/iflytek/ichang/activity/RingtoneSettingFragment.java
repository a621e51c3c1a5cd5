/*
 * Collects and verifies a phone number for setting a ringtone. The send-code button checks the
 * number, disables itself and starts PhoneCodeCountdownTask, which reads and changes the
 * package-visible sendCodeButton and countdown. It then sends a ringCheck request only while
 * sending is false. The submit button checks both the number and the code before sending
 * checkVerificationCode to PhoneBindCallback. requestSmsCode sends a separate code request whose
 * reply goes to VerifyCodeCallback.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.BaseFragment;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

final class RingtoneSettingFragment extends BaseFragment implements OnClickListener
{
	final RingtoneSettingActivity activity;

	RingtoneSettingFragment(RingtoneSettingActivity activity)
	{
		this.activity = activity;
	}

	RingtoneSettingFragment(RingtoneSettingActivity activity, byte unused)
	{
		this(activity);
	}

	protected boolean sending = false;
	@Override
	protected final int getLayoutId()
	{
		return R.layout.fragment_account_phone_bind;
	}
	private TextView phoneTitle;
	private TextView countTitle;
	private ClearEditText phoneInput;
	private ClearEditText codeInput;
	TextView sendCodeButton;
	private Button submitButton;
	@Override
	protected final void initViews()
	{
		this.phoneTitle = (TextView)findView(R.id.label_hint);
		this.countTitle = (TextView)findView(R.id.text_bind_phone_hint);
		this.phoneInput = (ClearEditText)findView(R.id.input_bind_phone);
		this.codeInput = (ClearEditText)findView(R.id.input_phone_code);
		this.sendCodeButton = (TextView)findView(R.id.btn_send_phone_code);
		this.submitButton = (Button)findView(R.id.btn_bind_phone);
		
	}
	
	/**
	 * Seconds left before a code can be requested again; set to 45 in initData and lowered by
	 * PhoneCodeCountdownTask.
	 */
	int countdown;
	private Runnable countdownTask;
	@Override
	protected final void initData()
	{
		// extraArgs[0] is formatted into the title, and extraArgs[1] must be an Integer, which is
		// formatted as a duration in the count label.
		this.phoneTitle.setText(String.format(this.getResources().getString(R.string.title_set_ringtone),(String)this.extraArgs[0]));
		this.countTitle.setText(String.format(this.getResources().getString(R.string.label_set_ringtone),CommonUtils.formatDuration((double)(((Integer)this.extraArgs[1])))));
		// The button starts enabled with the request label, so the countdown task stays idle until
		// onClick disables it.
		this.countdown = 45;
		this.sendCodeButton.setEnabled(true);
		this.sendCodeButton.setText(R.string.ring_req_auth_code);
		
		// The task that onClick posts is created here, so initData has to run before the send
		// button is clicked.
		this.countdownTask = new PhoneCodeCountdownTask(this);
	}

	@Override
	protected final void initListeners()
	{
		this.sendCodeButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v)
	{
		String phone = phoneInput.getText().toString();
		String verifyCode = codeInput.getText().toString();
		if (sendCodeButton == v)
		{
			// A disabled button means a countdown is running, so repeated taps are dropped.
			if (!sendCodeButton.isEnabled())
			{
				return;
			}
			// 验证手机号
			if (StringUtils.isNotBlank(phone))
			{
				if (!StringUtils.isPhoneNumber(phone))
				{
					ToastUtil.showToast(activity.context, "手机号格式错误，请重新输入", Toast.LENGTH_SHORT);
					return;
				}
			}
			else
			{
				// 手机号为空
				ToastUtil.showToast(activity.context, "手机号不能为空", Toast.LENGTH_SHORT);
				return;
			}

			// The button must be disabled before the task is posted, because the task only counts
			// while the button is disabled; the 0 ms delay runs the first tick on a later
			// message-loop pass.
			sendCodeButton.setEnabled(false);
			sendCodeButton.postDelayed(this.countdownTask, 0);
			
			if (StringUtils.isNotBlank(phone))
			{
				// sending blocks a second ringCheck; it is set true here and is not cleared
				// anywhere in this class.
				if (!this.sending)
				{
					this.sending = true;
					HttpRequest req = new HttpRequest("ringCheck");
					req.put("phone", phone);
					ApiClient.sendRequest(activity, req, null, new RingSetCallback(this, phone));
				}
			}
			else
			{
				UserManager.getInstance().login();
			}
		}
		else if (submitButton == v)
		{
			// 验证手机号
			if (StringUtils.isNotBlank(phone)) {
				if (!StringUtils.isPhoneNumber(phone)) {
					ToastUtil.showToast(activity.context, "手机号格式错误，请重新输入", Toast.LENGTH_SHORT);
					return;
				}
			} else {
				// 手机号为空
				ToastUtil.showToast(activity.context, "手机号不能为空", Toast.LENGTH_SHORT);
				return;
			}
			
			// 验证码
			if (!StringUtils.isNotBlank(verifyCode)) {
				ToastUtil.showShortToast("验证码不能为空");
				return;
			}
			// Sent with the application context instead of the activity, carrying the phone, the
			// code, type "phone" and serviceType 106; PhoneBindCallback also receives the phone
			// number.
			HttpRequest req = new HttpRequest("checkVerificationCode");
			req.put("emailOrPhone", phone);
			req.put("verifyCode", verifyCode);
			req.put("type", "phone");
			req.put("serviceType", 106);
			ApiClient.sendRequest(
					IchangApplication.getInstance().getApplicationContext(), req,
					"checkVerificationCode", null, new PhoneBindCallback(this, phone));
		}
	
	}
	
	/**
	 * Requests a code for phone and useType from getVeriCodeLocalUseApi, through the application
	 * context; VerifyCodeCallback gets the reply.
	 */
	public final void requestSmsCode(String phone, String useType) {
		HttpRequest req = new HttpRequest(ApiUrls.getVeriCodeLocalUseApi);
		req.put("phone", phone);
		req.put("useType", useType);
		ApiClient.sendRequest(
				IchangApplication.getInstance().getApplicationContext(), req,
				null, null, new VerifyCodeCallback(this));
	}
}
