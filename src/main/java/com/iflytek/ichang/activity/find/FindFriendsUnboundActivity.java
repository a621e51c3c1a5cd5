/*
 * Explains that an account is not bound yet and offers one button to bind it, for either phone
 * contacts or the Sina platform, chosen by the int extra set in launch. loadData reads that type
 * and sets the title. In the mobile case it also sets the text and gives actionButton an
 * UnboundBindClickListener; in the weibo case it creates the SinaPlatform in contactSource and
 * gives the button an UnboundAuthClickListener. onActivityResult passes every result on to
 * SocialShareHelper. createLoader and createPlatformListener hand out callback objects built with
 * this activity.
 */
package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.share.bind.BasePlatform;
import com.iflytek.ichang.share.bind.BindListener;
import com.iflytek.ichang.share.bind.BindCallback;
import com.iflytek.ichang.share.bind.SinaPlatform;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.R;

/**
 * <p>好友绑定说明界面</p>
 */

public class FindFriendsUnboundActivity extends TitleBaseActivity {
    /** 绑定类型的Intent键 */
    private static final String TYPE = "type";
    /** 微博好友 */
    public static final int TYPE_WEIBO = 1;
    /** 手机通讯录好友 */
    public static final int TYPE_MOBILE = 2;
    
    /**
     * Set only in the TYPE_WEIBO branch of loadData; it stays null for TYPE_MOBILE or an unknown
     * type.
     */
    BasePlatform contactSource;
    
    private TextView titleText;
    private Button actionButton;
    
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, FindFriendsUnboundActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_friends_unbound;
    }

    @Override
    protected final void initViews() {
        titleText = (TextView) findViewById(R.id.content_text);
        actionButton = (Button) findViewById(R.id.action_btn);
    }

    @Override
    protected final void loadData() {
        // A missing extra gives -1, which matches neither type, so the title and text are not set
        // and actionButton gets no listener.
        int type = getIntent().getIntExtra(TYPE, -1);
        
        if (TYPE_MOBILE == type) {
            setTitle(R.string.unbound_mobile_title);
            // Only the mobile case replaces the content text; the weibo case keeps whatever the
            // layout shows.
            titleText.setText(R.string.unbound_text);
            actionButton.setOnClickListener(new UnboundBindClickListener(this));
            
        } else if (TYPE_WEIBO == type) {
            setTitle(R.string.unbound_weibo_title);
            contactSource = new SinaPlatform(this);
            actionButton.setOnClickListener(new UnboundAuthClickListener(this));
        }
    }

    @Override
    protected final void bindListeners() {
        leftButton.setOnClickListener(new UnboundFinishClickListener(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // finish() is called, but the event still goes to super, so the base class also
            // handles the back key.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base class and passes every result to SocialShareHelper, whatever the
        // request code.
        SocialShareHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    protected final BindListener createLoader() {
        return new UnboundAuthCallback(this);
    }

    /**
     * 创建平台授权的监听器
     */
    final BindCallback createPlatformListener() {
        return new UnboundBindResultCallback(this);
    }
}
