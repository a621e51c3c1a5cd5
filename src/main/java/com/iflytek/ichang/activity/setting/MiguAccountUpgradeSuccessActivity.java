/*
 * Confirms a finished account upgrade using the logged-in user's phone and email. The message is
 * chosen by which of the two values are non-blank, and the screen finishes when neither is. Both
 * the OK button and the back key ask ActivityStack to finish MiguAccountUpdateActivity, so the
 * upgrade form is closed along with this screen.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ttk.chang.R;

public class MiguAccountUpgradeSuccessActivity extends TitleBaseActivity implements View.OnClickListener {

    private TextView messageText;

    private Button okButton;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(),
                MiguAccountUpgradeSuccessActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.migu_account_upgrade_success;
    }

    @Override
    protected final void initViews() {
        messageText = (TextView) findViewById(R.id.migu_account_upgrade_success_message);
        okButton = (Button) findViewById(R.id.common_bottom_button);
    }

    @Override
    protected final void loadData() {
        if (!UserManager.getInstance().isLogin()) {
            finish();
        }

        setTitleText("账号升级");

        String phone = UserManager.getInstance().getCurUser().getPhone();
        String email = UserManager.getInstance().getCurUser().getEmail();
        // Example: when phone and email are both set, the two-value hint is used; when only phone
        // or only email is set, the one-value hint is filled with that value.
        if (StringUtils.isNotBlank(phone) && StringUtils.isNotBlank(email)) {
            messageText.setText(Html.fromHtml(getString(R.string.migu_account_upgrade_success_hint2,
                    phone, email)));
        } else if (StringUtils.isNotBlank(phone)) {
            messageText.setText(Html.fromHtml(getString(R.string.migu_account_upgrade_success_hint1,
                    phone)));
        } else if (StringUtils.isNotBlank(email)) {
            messageText.setText(Html.fromHtml(getString(R.string.migu_account_upgrade_success_hint1,
                    email)));
        } else {
            // There is no phone or email to show, so the screen closes.
            finish();
        }
    }

    @Override
    protected final void bindListeners() {
        okButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // 关闭升级页面
        ActivityStack.getInstance().finishActivity(MiguAccountUpdateActivity.class);
        // The upgrade form is finished first, and then the normal back handling closes this
        // screen.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (okButton == v) {
            ActivityStack.getInstance().finishActivity(MiguAccountUpdateActivity.class);
            finish();
        }
    }

}
