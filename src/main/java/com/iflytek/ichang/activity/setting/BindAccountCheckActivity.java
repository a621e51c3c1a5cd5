/*
 * A bind-account screen for a phone number or an email, chosen by the accountType extra. loadData
 * sets the title, description, hint and input limits for that type. Three BindAccountWatcher
 * instances follow the account, password and confirm fields, and the checkbox toggles masking
 * through setPasswordVisible. On submit, onClick checks the account, then the password and its
 * confirmation. If all pass, it sends a checkPhone or checkEmail request whose reply goes to the
 * BindAccountCheckCallback built in the constructor.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import android.text.InputType;

/**
 * This type of activity can be launched 
 * by {@link #start(Activity, String)}
 * to bind a phone number or a mail account.
 */
public class BindAccountCheckActivity extends TitleBaseActivity implements View.OnClickListener {
    private TextView descriptionText;
    private TextView accountInput;
    ClearEditText passwordInput;
    private ClearEditText confirmInput;
    private CheckBox showPasswordCheck;
    Button submitButton;

    /**
     * This default is replaced in getLayoutId by the intent extra. If the extra is missing, the
     * value becomes null, and then neither the phone branch nor the email branch runs in loadData
     * or onClick.
     */
    String accountType = "PHONE_NO";
    /**
     * accountValue and passwordValue are package-private, so other classes in this package can
     * read the values of the last submit.
     */
    String accountValue;
    String passwordValue;

    /**
     * One single-element Boolean array per field, indexed like the watchers: 0 for account, 1 for
     * password and 2 for confirm.
     */
    Boolean[][] inputFilledFlags = { { false }, { false }, { false } };

    /**
     * Built once in the constructor and reused for every check request.
     */
    private HttpCallback checkCallback;

    private TextWatcher accountWatcher;
    private TextWatcher passwordWatcher;
    private TextWatcher confirmWatcher;

    // 切换密码输入框的明文/密文显示，并把光标移到末尾
    static void setPasswordVisible(BindAccountCheckActivity activity, boolean visible) {
        if (visible) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            String password = activity.passwordInput.getText().toString();
            activity.passwordInput.setSelection(password.length());
        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            String password = activity.passwordInput.getText().toString();
            activity.passwordInput.setSelection(password.length());
        }
    }

    /**
     * Launch this type of activity to
     * bind user's phone number or mail
     * account.
     * 
     * @param activity - the activity which
     *            used to launch this type of
     *            activity
     * @param accountType - set user bind 
     *        phone number or mail account.
     *        the value should be "PHONE_NO"
     *        or "EMAIL"
     */
    public static void start(Activity activity, String accountType) {
        // The application context builds the intent, but the launching activity starts it, so the
        // new screen opens in that activity's task.
        Intent intent = new Intent(activity.getApplicationContext(), BindAccountCheckActivity.class);
        intent.putExtra("accountType", accountType);
        activity.startActivity(intent);
    }

    public BindAccountCheckActivity() {
        // The callback is built at construction, so it already exists before any click.
        this.checkCallback = new BindAccountCheckCallback(this);
    }

    @Override
    protected final int getLayoutId() {
        // loadData and onClick both branch on accountType, so it has to be read before they run.
        accountType = getIntent().getStringExtra("accountType");
        return R.layout.activity_bind_account_check;
    }

    @Override
    protected final void initViews() {
        descriptionText = (TextView) findViewById(R.id.desc_text);
        accountInput = (TextView) findViewById(R.id.bind_account_input);
        passwordInput = (ClearEditText) findViewById(R.id.set_password_input);
        confirmInput = (ClearEditText) findViewById(R.id.conform_password_input);
        showPasswordCheck = (CheckBox) findViewById(R.id.showpasswordcheck);
        submitButton = (Button) findViewById(R.id.set_password_btn);
    }

    @Override
    protected final void loadData() {
        // Only the password field has its clear button disabled.
        passwordInput.disableClear();
        if ("PHONE_NO".equals(accountType)) {
            setTitleText("绑定手机");
            this.descriptionText.setText(getString(R.string.ich_bind_tip2, new Object[] { "手机号" }));
            this.accountInput.setHint("请输入手机号");
            // The phone input type shows the phone keypad, and input is capped at 11 characters.
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        } else if ("EMAIL".equals(accountType)) {
            setTitleText("绑定邮箱");
            this.descriptionText.setText(getString(R.string.ich_bind_tip2, new Object[] { "邮箱号" }));
            this.accountInput.setHint("请输入邮箱号");
        }
        this.submitButton.setEnabled(false);
    }

    @Override
    protected final void bindListeners() {
        submitButton.setOnClickListener(this);
        // Masking follows the checked state through a change listener rather than a click
        // listener.
        showPasswordCheck.setOnCheckedChangeListener(new BindAccountCheckedListener(this));

        this.accountInput.addTextChangedListener(createWatcher(0));
        this.passwordInput.addTextChangedListener(createWatcher(1));
        this.confirmInput.addTextChangedListener(createWatcher(2));
    }

    private TextWatcher createWatcher(int index) {
        BindAccountWatcher watcher = new BindAccountWatcher(this, index);
        switch (index) {
        case 0:
            this.accountWatcher = watcher;
            break;
        case 1:
            this.passwordWatcher = watcher;
            break;
        case 2:
            this.confirmWatcher = watcher;
            break;
        default:
            break;
        }
        return watcher;
    }

    @Override
    protected synchronized void onDestroy() {
        if (this.accountInput != null) {
            this.accountInput.removeTextChangedListener(this.accountWatcher);
        }
        if (this.passwordInput != null) {
            this.passwordInput.removeTextChangedListener(this.passwordWatcher);
        }
        if (this.confirmInput != null) {
            this.confirmInput.removeTextChangedListener(this.confirmWatcher);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (this.submitButton == v) {
            // The values are stored in fields even when the checks below then fail.
            this.accountValue = this.accountInput.getText().toString();
            this.passwordValue = this.passwordInput.getText().toString();
            String confirmPassword = this.confirmInput.getText().toString();
            // The account checks return early on failure. An accountType other than "PHONE_NO" or
            // "EMAIL" skips them.
            if ("PHONE_NO".equals(accountType)) {
                if (StringUtils.isAllWhitespace(this.accountValue)) {
                    ToastUtil.showShortToast("手机号不能为空!");
                    return;
                } else if (!StringUtils.isPhoneNumber(this.accountValue)) {
                    ToastUtil.showShortToast("请输入有效的手机号!");
                    return;
                }
            } else if ("EMAIL".equals(accountType)) {
                if (StringUtils.isAllWhitespace(this.accountValue)) {
                    ToastUtil.showShortToast("邮箱不能为空!");
                    return;
                } else if (!StringUtils.isEmail(this.accountValue)) {
                    ToastUtil.showShortToast("请输入有效的邮箱!");
                    return;
                }
            }
            // Password rules run in order: non-blank, an exact match with the confirmation, then
            // isValidPassword. Only the first failure is reported.
            if (StringUtils.isAllWhitespace(this.passwordValue)) {
                ToastUtil.showShortToast("密码不能为空!");
            } else if (StringUtils.isAllWhitespace(confirmPassword) || !confirmPassword.equals(this.passwordValue)) {
                DialogHelper.showMessageDialog(null, getString(R.string.ich_alter_tip3), new String[] { "确定" }, null, true,
                        true, null);
            } else if (!StringUtils.isValidPassword(this.passwordValue)) {
                DialogHelper.showMessageDialog(null, getString(R.string.ich_alter_tip4), new String[] { "知道了" }, null, true,
                        true, null);
            } else if ("PHONE_NO".equals(accountType)) {
                // The request name is also passed as the third argument to sendRequest. For
                // example, a phone account sends "checkPhone" with a single "phone" parameter.
                String phone = this.accountValue;
                showLoadingDialog(true);
                HttpRequest req = new HttpRequest("checkPhone");
                req.put("phone", phone);
                ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, "checkPhone", null, this.checkCallback);
            } else if ("EMAIL".equals(accountType)) {
                String email = this.accountValue;
                showLoadingDialog(true);
                HttpRequest req = new HttpRequest("checkEmail");
                req.put("email", email);
                ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), req, "checkEmail", null, this.checkCallback);
            }
        }
    }
}
