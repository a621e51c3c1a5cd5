/*
 * Shows the signed-in user's gold account: avatar, nickname, gender and vip icons, and gold count,
 * with buttons to the task list, the flower account and the user's own page. loadData first binds
 * the cached current user. Every onResume then sends a showUserDetail request whose reply goes to
 * requestCallback. Both getLayoutId and onResume close the screen when nobody is logged in.
 */
package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.studio.FlowerAccountActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的金币账户
 */
public class MyGoldAccountActivity extends TitleBaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView goldText;
    private TextView nicknameText;
    private Button taskButton;
    private Button flowerButton;
    /**
     * Built once per activity; the default male icon is set up as the avatar image option here.
     */
    private DisplayImageOptions avatarOptions = CommonUtils.createDisplayOptions(R.drawable.icon_default_male);
    private ImageView logoIcon;
    private ImageView genderIcon;

    public static void launch(Activity activity) {
        // The intent is built on the application context but started from the passed activity.
        Intent intent = new Intent(activity.getApplicationContext(), MyGoldAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // finish only marks the activity to close; the layout id is still returned so setup
        // carries on.
        if (!UserManager.getInstance().isLogin()) {
            finish();
        }
        return R.layout.activity_my_gold_account;
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.avatarView);
        goldText = (TextView) findViewById(R.id.goldText);
        nicknameText = (TextView) findViewById(R.id.nicknameView);
        genderIcon = (ImageView) findView(R.id.gender_icon);
        logoIcon = (ImageView) findView(R.id.logo_icon);

        taskButton = (Button) findView(R.id.taskButton);
        flowerButton = (Button) findView(R.id.flowerButton);
    }

    @Override
    protected void loadData() {
        setTitleText("金币账户");
        // The help background is applied, but the button is then hidden, so it does not show.
        rightButton.setBackgroundResource(R.drawable.selector_title_help);
        rightButton.setVisibility(View.GONE);
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getCurUser();
            bindUser(user);
        }
    }

    void bindUser(User user) {
        // A null user leaves every view unchanged.
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getPosterSmall(), avatarView, avatarOptions);
            nicknameText.setText(user.getNickname());
            CommonUtils.setGenderAndVipIcons(genderIcon, logoIcon, user.getGender(), user.logos);
            // The count gets the "个" suffix, so a gold value of 30 shows as "30个".
            goldText.setText(user.getGold() + "个");
        }
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        taskButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);
    }

    protected void onResume() {
        super.onResume();
        // Each resume sends a fresh request, so the details are fetched again every time the
        // screen returns.
        if (UserManager.getInstance().isLogin()) {
            int userId = UserManager.getMyUserInfo().getId();
            HttpRequest request = new HttpRequest("showUserDetail");
            request.put("uid", userId);
            // uid and oid both carry the current user's id, so the request asks for the user's own
            // details.
            if (UserManager.getInstance().isLogin())
                request.put("oid", UserManager.getInstance().getCurUser().getId());
            ApiClient.sendRequest(context, request, requestCallback);
        } else {
            // A user who is no longer logged in on resume is taken off this screen.
            finish();
        }

    };

    protected synchronized void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Back and help taps report their event ids to MobclickAgent
        // before acting.
        switch (v.getId()) {
            case R.id.left_button:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JBZH_001");
                finish();
                break;
            case R.id.avatarView:
                // The avatar opens the personal page, with the user's own id, only while logged
                // in.
                if (UserManager.getInstance().isLogin()) {
                    PersonCenterActivity.open(this, UserManager.getMyUserInfo().getId());
                }
                break;
            case R.id.right_button:
                MobclickAgent.onEvent(IchangApplication.getInstance(), "JBZH_002");
                GoldAccountHelpActivity.start(this);
                break;
            case R.id.taskButton:
                UserTaskActivity.start(this);
                break;
            case R.id.flowerButton:
                FlowerAccountActivity.start(this);
                break;
        }
    }

    /**
     * Field initializers run at construction regardless of their place in the class, so this
     * callback is ready before onResume first sends a request.
     */
    private HttpCallback requestCallback = new GoldAccountUserInfoCallback(this);
}
