/*
 * A change-password screen. Each of the three ClearEditText fields gets an AlterPasswordWatcher
 * built with its index 0 to 2. The watchers are kept so onDestroy can detach them. The submit
 * button starts disabled. onClick either toggles masking on the new-password field or, for a
 * logged-in user, checks the old, new and confirm passwords in order. It then sends the user's id
 * with the old and new passwords to modifyPasswordApi, and the reply goes to an
 * AlterPasswordCallback.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ClearEditText;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import android.text.InputType;

/**
 * 提供修改密码的页面
 */
public class AlterPasswordActivity extends TitleBaseActivity implements View.OnClickListener {
    public static final String TAG = AlterPasswordActivity.class.getSimpleName();

    // 原密码输入框
    private ClearEditText oldPasswordInput;
    // 新密码输入框
    private ClearEditText newPasswordInput;
    // 确认新密码输入框
    private ClearEditText confirmPasswordInput;
    // 显示、隐藏密码按钮
    private CheckBox showPasswordCheck;
    // 修改密码
    Button submitButton;

    /**
     * Each watcher is stored so onDestroy removes the same instance that was added.
     */
    private TextWatcher oldWatcher;
    private TextWatcher newWatcher;
    private TextWatcher confirmWatcher;

    /**
     * One single-element Boolean array per field, indexed 0 for old, 1 for new and 2 for confirm,
     * each starting false.
     */
    Boolean[][] inputFilledFlags = { { false }, { false }, { false } };

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_alter_password;
    }

    @Override
    protected final void initViews() {
        oldPasswordInput = (ClearEditText) findViewById(R.id.oldpasswordinput);
        newPasswordInput = (ClearEditText) findViewById(R.id.passwordinput);
        confirmPasswordInput = (ClearEditText) findViewById(R.id.password2input);
        showPasswordCheck = (CheckBox) findViewById(R.id.showpasswordcheck);
        submitButton = (Button) findViewById(R.id.changepassword);

        newPasswordInput.disableClear();
        // The visible-password input type shows the confirm field as plain visible text, unlike the
        // other fields.
        confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        addIgnoredView(oldPasswordInput);
        addIgnoredView(newPasswordInput);
        addIgnoredView(confirmPasswordInput);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.ich_alter_password_title);
        // The button starts disabled, even though onClick still checks every field on submit.
        submitButton.setEnabled(false);
    }

    @Override
    protected final void bindListeners() {
        submitButton.setOnClickListener(this);
        showPasswordCheck.setOnClickListener(this);

        oldPasswordInput.addTextChangedListener(createWatcher(0));
        newPasswordInput.addTextChangedListener(createWatcher(1));
        confirmPasswordInput.addTextChangedListener(createWatcher(2));
    }

    /**
     * Builds a watcher for the given index and stores it in the matching field. An index outside 0
     * to 2 still returns a watcher but stores no reference to it.
     */
    private TextWatcher createWatcher(int index) {
        AlterPasswordWatcher watcher = new AlterPasswordWatcher(this, index);
        switch (index) {
        case 0:
            this.oldWatcher = watcher;
            break;
        case 1:
            this.newWatcher = watcher;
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
        // The null checks cover a destroy that comes before initViews has assigned the inputs.
        // Listeners are removed before the base class teardown runs.
        if (this.oldPasswordInput != null) {
            this.oldPasswordInput.removeTextChangedListener(this.oldWatcher);
        }
        if (this.newPasswordInput != null) {
            this.newPasswordInput.removeTextChangedListener(this.newWatcher);
        }
        if (this.confirmPasswordInput != null) {
            this.confirmPasswordInput.removeTextChangedListener(this.confirmWatcher);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All three texts are read on every click, including checkbox clicks, which use only the
        // new password's length.
        String oldPassword = this.oldPasswordInput.getText().toString();
        String newPassword = this.newPasswordInput.getText().toString();
        String confirmPassword = this.confirmPasswordInput.getText().toString();
        switch (v.getId()) {
        case R.id.showpasswordcheck:
            // Only the new-password field follows the checkbox. The cursor goes to the end of the
            // text so that typing goes on after the last character.
            if (showPasswordCheck.isChecked()) {
                this.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                this.newPasswordInput.setSelection(newPassword.length());
                break;
            } else {
                this.newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                this.newPasswordInput.setSelection(newPassword.length());
                break;
            }
        case R.id.changepassword:
            // With no logged-in user, a submit tap does nothing and shows no message.
            if (UserManager.getInstance().isLogin()) {
                boolean valid = true;
                AlterPasswordCallback callback = new AlterPasswordCallback(this);
                // The checks stop at the first failure, so only one message appears. For example,
                // an empty old password together with a mismatched confirmation shows only the
                // old-password toast.
                if (StringUtils.isAllWhitespace(oldPassword)) {
                    valid = false;
                    ToastUtil.showShortToast("请输入原密码");
                } else if (StringUtils.isAllWhitespace(newPassword)) {
                    valid = false;
                    ToastUtil.showShortToast("请输入新密码");
                } else if (StringUtils.isAllWhitespace(confirmPassword) || !confirmPassword.equals(newPassword)) {
                    valid = false;
                    DialogHelper.showMessageDialog(null, getString(R.string.ich_alter_tip3), new String[] { "确定" }, null,
                            true, true, null);
                } else if (!StringUtils.isValidPassword(newPassword)) {
                    valid = false;
                    DialogHelper.showMessageDialog(null, getString(R.string.ich_alter_tip4), new String[] { "知道了" }, null,
                            true, true, null);
                }
                if (valid) {
                    showLoadingDialog(true);
                    // isLogin was checked above, before getCurUser is used here.
                    int uid = UserManager.getInstance().getCurUser().getId();
                    HttpRequest request = new HttpRequest(ApiUrls.modifyPasswordApi);
                    request.put("uid", uid);
                    request.put("oldPassword", oldPassword);
                    request.put("newPassword", newPassword);
                    // The request goes out with the application context rather than the activity,
                    // and its result is handled by the callback built above.
                    ApiClient.sendRequest(IchangApplication.getInstance().getApplicationContext(), request, null, null, callback);
                    break;
                }
            }
            break;

        default:
            break;
        }
    }
    
    /**
     * Launch this type of activity to
     * change account password. 
     * 
     * @param context - the context which used to launch this type of activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlterPasswordActivity.class);
        context.startActivity(intent);
    }

}
