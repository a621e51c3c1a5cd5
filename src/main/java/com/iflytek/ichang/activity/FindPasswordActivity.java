/*
 * Collects a phone number for password recovery and, once it passes local checks, asks the server
 * whether recovery can go on. The base activity's hooks build the screen. The Next button starts
 * disabled, a PhoneNumberWatcher observes the phone field, and a PhoneCheckRunnable is posted 200
 * ms after listeners are bound. A click on Next trims the input and rejects a blank or non-mobile
 * number with a toast. Otherwise it shows a progress dialog and sends a checkPhone request, whose
 * reply goes to FindPasswordResultCallback. The watcher is detached in onDestroy.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

/**
 * 找回密码
 */
public class FindPasswordActivity extends TitleBaseActivity implements View.OnClickListener {

    public static void start(Activity activity) {
        activity.startActivity( new Intent(activity.getApplicationContext(), FindPasswordActivity.class));
    }

    /**
     * Set on every Next click before validation, so it can hold a number that was then rejected.
     */
    String phone;
    Button nextButton;
    ClearEditText phoneInput;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected final void initViews() {
        phoneInput = (ClearEditText) findViewById(R.id.phoneInput);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setEnabled(false);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.find_password);
        phoneInput.setHint(R.string.input_phone_tip);
    }

    @Override
    protected final void bindListeners() {
        nextButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        // Posted on the main looper, so the runnable runs on the UI thread 200 ms later.
        new Handler(getMainLooper()).postDelayed(new PhoneCheckRunnable(this), 200);
    }

    private TextWatcher phoneWatcher = new PhoneNumberWatcher(this);

    @Override
    public void onClick(View v) {
        if (nextButton == v) {
            phone = phoneInput.getText().toString().trim();
            // 判断手机号码合法性
            if (StringUtils.isAllWhitespace(phone)) {
                ToastUtil.showShortToast(R.string.phone_empty_tip);
            } else if (!DeviceUtil.isMobileNumber(phone)) {
                ToastUtil.showShortToast(R.string.phone_invalid_tip);
            } else {
                showMessageDialog(null, true, null);
                HttpRequest request = new HttpRequest("checkPhone");
                request.put("phone", phone);
                ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, "checkPhone", null, new FindPasswordResultCallback(this));
                return;
            }
        }
    }

    @Override
    protected synchronized void onDestroy() {
        if (phoneInput != null) {
            // Removes the same watcher instance that bindListeners added, which is why it is kept
            // in a field.
            phoneInput.removeTextChangedListener(phoneWatcher);
        }
        super.onDestroy();
    }
}
