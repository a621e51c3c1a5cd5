/*
 * Collects and checks a new password for an account upgrade, and shows the phone number and email
 * the upgrade applies to. The phone and email are passed as intent extras by start, read back in
 * getLayoutId, and decide which of the two info rows are shown. On submit the password checks run
 * in order; if all of them pass, a loading dialog shows and phone, email and password go to
 * UserManager.upgradePassport together with a MiguAccountUpdateCallback bound to this activity.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.R;

public class MiguAccountUpdateActivity extends TitleBaseActivity implements View.OnClickListener {

    private TextView phoneText;

    private TextView emailText;

    private TextView passwordText;

    private TextView confirmPasswordText;

    private Button submitButton;

    private String phone;

    private String email;

    /**
     * Created together with the activity instance and reused for every submit.
     */
    private HttpCallback upgradeCallback = new MiguAccountUpdateCallback(this);

    public static void start(Activity activity, String phone, String email) {

        // 手机和邮箱都为空则不做处理
        if (StringUtils.isAllWhitespace(phone) && StringUtils.isAllWhitespace(email)) {
            return;
        }

        // The intent is built with the application context but started from the activity that was
        // passed in.
        Intent intent = new Intent(activity.getApplicationContext(),
                MiguAccountUpdateActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("email", email);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {

        phone = getIntent().getStringExtra("phone");

        email = getIntent().getStringExtra("email");

        // Repeats the guard in start for an intent that reaches this screen some other way.
        // finish() only requests closing, so the layout id is still returned.
        if (StringUtils.isAllWhitespace(phone) && StringUtils.isAllWhitespace(email)) {
            finish();
        }

        return R.layout.migu_account_update;
    }

    @Override
    protected final void initViews() {

        phoneText = (TextView) findViewById(R.id.migu_account_update_phone);
        emailText = (TextView) findViewById(R.id.migu_account_update_email);
        passwordText = (TextView) findViewById(R.id.migu_account_update_password);
        confirmPasswordText = (TextView) findViewById(R.id.migu_account_update_confirm_password);

        submitButton = (Button) findViewById(R.id.common_bottom_button);
    }

    @Override
    protected final void loadData() {
        setTitleText("账号升级");
        // A blank value hides its row; a value that is present is formatted into the HTML string
        // resource.
        if (StringUtils.isAllWhitespace(phone)) {
            phoneText.setVisibility(View.GONE);
        } else {
            phoneText.setText(Html.fromHtml(getString(R.string.migu_account_update_phone, phone)));
        }
        if (StringUtils.isAllWhitespace(email)) {
            emailText.setVisibility(View.GONE);
        } else {
            emailText.setText(Html.fromHtml(getString(R.string.migu_account_update_email, email)));
        }
    }

    @Override
    protected final void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (submitButton == v) {
            // 提交保存
            String password = passwordText.getText().toString();
            String confirmPassword = confirmPasswordText.getText().toString();

            // Only the first check that fails shows a toast. Example: typing "abc" in both fields
            // passes the blank and match checks, then fails the length check because 3 is below 6.
            boolean checked = true;
            if (StringUtils.isAllWhitespace(password) || StringUtils.isAllWhitespace(confirmPassword)) {
                checked = false;
                ToastUtil.showShortToast("密码不能为空！");
            } else if (!password.equals(confirmPassword)) {
                checked = false;
                ToastUtil.showShortToast("两次输入的密码不同！");
            } else if (password.length() < 6 || password.length() > 20) {
                checked = false;
                ToastUtil.showShortToast("密码长度需为6到20个字符！");
            } else if (!StringUtils.isValidPassword(password)) {
                checked = false;
                ToastUtil.showShortToast("密码格式不正确！");
            }

            if (checked) {
                // The loading dialog is shown before the request starts; phone and email are both
                // passed even when one of them is blank.
                showLoadingDialog(true);
                UserManager.getInstance().upgradePassport(context, phone, email, password,
                        upgradeCallback);
            }
        }
    }

}
