/*
 * First step of phone registration: the user types a phone number, and the next button checks it
 * locally and then sends a "checkPhone" request whose callback receives this activity. A text
 * watcher is attached to the field in loadData and removed in onDestroy. openGetAuthCode is a
 * static hook that moves on to the auth-code screen in register mode.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ttk.chang.R;

public class RegisterActivity extends TitleBaseActivity implements View.OnClickListener {
    String phone;
    ClearEditText phoneEdit;
    Button nextButton;

    private TextWatcher textWatcher = new RegisterPhoneTextWatcher(this);

    static void openGetAuthCode(String phone) {
        GetAuthCodeActivity.startRegister(phone);
    }

    public static void start() {
        ActivityStack.getInstance().startTopActivity(RegisterActivity.class, null);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected final void initViews() {
        this.phoneEdit = (ClearEditText) findViewById(R.id.register_phone_number);
        this.nextButton = (Button) findViewById(R.id.register_next_button);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.login_register);
        // Passes the phone field to the base class's ignored-view list.
        addIgnoredView(this.phoneEdit);
        this.phoneEdit.addTextChangedListener(this.textWatcher);
        // The next button starts out disabled.
        this.nextButton.setEnabled(false);
    }

    @Override
    protected final void bindListeners() {
        this.nextButton.setOnClickListener(this);
        // The keyboard runnable is posted to the main thread to run 200 ms later rather than at
        // once.
        new Handler(getMainLooper()).postDelayed(new RegisterShowKeyboardRunnable(this), 200L);
    }

    @Override
    public void onClick(View v) {
        if (this.nextButton == v) {
            boolean isok = false;
            // Surrounding spaces are trimmed before validation, and the trimmed number is kept in
            // the package-visible phone field.
            this.phone = this.phoneEdit.getText().toString().trim();
            String phone = this.phone;
            // An empty number and a number that fails the mobile-number check each show their own
            // toast, and both then fall through to clearing the field.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShortToast(R.string.toast_mobile_not_null);
            } else if (!DeviceUtil.isMobileNumber(phone)) {
                ToastUtil.showShortToast(R.string.toast_mobile_not_right);
            } else {
                isok = true;
            }
            if (isok) {
                showMessageDialog(null, true, null);
                HttpRequest request = new HttpRequest("checkPhone");
                request.put("phone", this.phone);
                // The request also passes the string "checkPhone" and a null argument ahead of the
                // callback.
                ApiClient.sendRequest(getApplicationContext(), request, "checkPhone", null, new RegisterResultCallback(this));
                return;
            }
            // Reached only after a validation failure, and it clears the rejected text.
            this.phoneEdit.setText("");
        }
    }

    @Override
    protected synchronized void onDestroy() {
        // The watcher is removed before the base teardown, and the null check covers a screen
        // destroyed before initViews found the field.
        if (this.phoneEdit != null) {
            this.phoneEdit.removeTextChangedListener(this.textWatcher);
        }
        super.onDestroy();
    }
}
