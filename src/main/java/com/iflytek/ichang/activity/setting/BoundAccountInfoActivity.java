/*
 * Shows which phone number or email address is bound to the logged-in user and offers an unbind
 * button. The type arrives as an intent extra. loadData() reads the matching value from the
 * current user, finishes the page when none is bound, and otherwise fills the title and an HTML
 * tip with it. The button opens BoundAccountCheckActivity with the same type.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.utils.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ttk.chang.R;

/**
 * 完成绑定之后，查看绑定信息，对于绑定手机号和邮箱都使用此界面，借助标题、文字等信息区别
 *
 */
public class BoundAccountInfoActivity extends TitleBaseActivity implements
        View.OnClickListener
{
    private static final String ACCOUNT_TYPE = "accountType";

    /**
     * accountValue stays null when the user is logged out or the type is unknown.
     */
    private String accountType, accountValue;
    private TextView tipText;
    private Button unbindButton;

    public static void start(Activity activity, String aType)
    {
        Intent intent = new Intent(activity.getApplicationContext(),
                BoundAccountInfoActivity.class);
        intent.putExtra(ACCOUNT_TYPE, aType);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId()
    {
        accountType = getIntent().getStringExtra(ACCOUNT_TYPE);
        // finish() does not return early; loadData() still runs with a blank type.
        if (StringUtils.isAllWhitespace(accountType)) finish();

        return R.layout.activity_bound_account_info;
    }

    @Override
    protected final void initViews()
    {
        tipText = (TextView) findViewById(R.id.id_valid_code_ts);
        unbindButton = (Button) findViewById(R.id.id_valid_code_submit);
    }

    @Override
    protected final void loadData()
    {
        // 设置相应的标题，提示语等
        if ("PHONE_NO".equals(accountType))
        { // 绑定手机号
            if (UserManager.getInstance().isLogin())
            {
                accountValue = UserManager.getInstance().getCurUser().getPhone();
            }
        }
        else if ("EMAIL".equals(accountType))
        { // 绑定邮箱号
            if (UserManager.getInstance().isLogin())
            {
                accountValue = UserManager.getInstance().getCurUser().getEmail();
            }
        }

        // finish() does not stop the method, so the title branches below still run.
        if (StringUtils.isAllWhitespace(accountValue))
        { // 关闭当前页面
            finish();
        }

        if ("PHONE_NO".equals(accountType))
        {
            setTitleText("手机号已绑定");
            // The tip is rendered as HTML from bound_account_info, filled with the type label and
            // the bound value.
            tipText.setText(Html.fromHtml(getString(R.string.bound_account_info, "手机号", accountValue)));
        }
        else if ("EMAIL".equals(accountType))
        {
            setTitleText("邮箱号已绑定");
            tipText.setText(Html.fromHtml(getString(R.string.bound_account_info, "邮箱号", accountValue)));
        }
    }

    @Override
    protected final void bindListeners()
    {
        unbindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // This page stays open, and the check page is launched on top of it with the same type.
        if (unbindButton == v)
        {
            // 进入账号验证页面
            BoundAccountCheckActivity.start(this, accountType);
        }
    }
}
