package com.iflytek.ichang.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.AppConfig;
import com.iflytek.ttk.chang.R;

/**
 * This type of activity can be launched 
 * by {@link #start(Context)}.<br> It
 * displays the app's current version and
 * offers a contact entry and a web page.
 */
public class AboutUsActivity extends TitleBaseActivity implements View.OnClickListener {
    private TextView versionText;
    private TextView contactUsView;
    private TextView feedbackView;
    private ImageView envSwitchView;

    // 显示进度提示并在后台清除缓存
    static void clearCache(AboutUsActivity activity, int type) {
        activity.showMessageDialog("清除缓存中...", false, null);
        // The type value is passed unchanged to SwitchServiceModeTask, which is started with no
        // arguments.
        new SwitchServiceModeTask(activity, type).execute(new Void[0]);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected final void initViews() {
        versionText = (TextView) findViewById(R.id.tv_version);
        contactUsView = (TextView) findViewById(R.id.tv_contact_us);
        feedbackView = (TextView) findViewById(R.id.tv_feedback);
        envSwitchView = findView(R.id.iv_env_switch);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.about_us);
        versionText.setText(CommonUtils.getVersionName());
    }

    @Override
    protected final void bindListeners() {
        contactUsView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        envSwitchView.setOnClickListener(this);
        // The long-click handler is attached only when the flag is set; otherwise feedback reacts
        // only to plain taps.
        if (AppConfig.crashReportEnabled) {
            feedbackView.setOnLongClickListener(new AboutUsLongClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (contactUsView == v) {
            ContactUsActivity.start(AboutUsActivity.this);
        } else if (feedbackView == v) {
            CommonUtils.openWebPage(this, ApiUrls.getCopyrightUrl(), "乐听想说的话");
        } else if (envSwitchView == v && AppConfig.crashReportEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String[] items = getResources().getStringArray(R.array.ich_env_type_arr);
            // connectionType is one-based and must lie between 1 and the array length. For
            // example, a value of 1 titles the dialog with items[0].
            builder.setTitle("当前环境:" + items[ApiUrls.connectionType - 1]);
            builder.setItems(items, new AboutUsClickListener(this));
            builder.show();
        }
    }

    /**
     * Launch this type of activity to
     * show app version and other information. 
     * 
     * @param context - the context which used to launch this type of activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }
}
