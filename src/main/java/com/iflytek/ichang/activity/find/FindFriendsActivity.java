/*
 * A hub screen that sends the user to one of three places: the nickname search screen (typed or
 * voice), a friend list from the Sina platform or from phone contacts, or a share of fixed default
 * content. The base hooks look up the views in initViews and set the title in loadData.
 * bindListeners attaches this activity as click listener to seven views, so it relies on initViews
 * having filled those fields first. Every tap ends in onClick, which picks the route by view id
 * and checks login and binding before opening a list. shareManager and shareListener live as long
 * as the activity, and onDestroy takes the listener back out of shareManager.
 */
package com.iflytek.ichang.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.share.bind.BasePlatform;
import com.iflytek.ichang.share.bind.BindingStore;
import com.iflytek.ichang.share.bind.SinaPlatform;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.share.SocialShareHelper;
import com.iflytek.ttk.chang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * <p>朋友发现界面</p>
 */
public class FindFriendsActivity extends TitleBaseActivity implements View.OnClickListener {
    
    /** 搜索Bar */
    private View searchBar;
    
    /** 搜索操作 */
    private TextView searchInput;
    
    /** 语音搜索按钮 */
    private ImageButton searchIcon;
    
    /** 查看微博好友列表 */
    private View friendsEntry;
    
    /** 查看本机联系人列表 */
    private View phoneEntry;
    
    /** 分享到QQ */
    private View qqEntry;
    
    /** 分享到微信 */
    private View weixinEntry;
    
    /** 分享到微信朋友圈 */
    private View weixinCircleEntry;
    
    /** 分享管理器 */
    private SocialShareHelper shareManager;
    
    /** 微博是否第一次进入 */
    private boolean firstFriendsOpen = true;
    
    /** 手机是否第一次进入 */
    private boolean firstPhoneOpen = true;

    /** 分享的回调 */
    private SnsPostListener shareListener = new SharePostListener(FindFriendsActivity.this);
    
    /**
     * Starts the screen with a plain Intent and no extras; nothing in this class reads extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FindFriendsActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected final int getLayoutId() {
        return R.layout.layout_find_friends;
    }

    @Override
    protected final void initViews() {
        searchBar = findViewById(R.id.search_bar);
        // The R.id.action TextView inside the search bar is only a tap target here, not a place to
        // type; its click opens the real search screen.
        searchInput = (TextView) searchBar.findViewById(R.id.action);
        searchInput.setHint(R.string.friends_search_hint);
        
        searchIcon = (ImageButton) findViewById(R.id.scan_icon);
        Button button = (Button) searchBar.findViewById(R.id.cancel_btn);
        button.setVisibility(View.GONE);
        
        friendsEntry = findViewById(R.id.weibo_friends);
        phoneEntry = findViewById(R.id.phone_friends);
        qqEntry = findViewById(R.id.share_qq);
        weixinEntry = findViewById(R.id.share_weixin);
        weixinCircleEntry = findViewById(R.id.share_weixin_circle);
        
        // One helper, bound to this activity, serves all three share targets; the same
        // shareListener is passed on each share and removed in onDestroy.
        shareManager = new SocialShareHelper(this);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.friends_title);
        // Made non-focusable so a tap reaches onClick instead of giving the view input focus and
        // bringing up the keyboard.
        searchInput.setFocusable(false);
    }

    @Override
    protected final void bindListeners() {
        searchInput.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        friendsEntry.setOnClickListener(this);
        phoneEntry.setOnClickListener(this);
        qqEntry.setOnClickListener(this);
        weixinEntry.setOnClickListener(this);
        weixinCircleEntry.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        // The share title, text, URL and decoded logo bitmap are built on every click, including
        // the search and list taps that do not use them.
        String shareTitle = getString(R.string.share_default_content_title);
        String defaultText = getString(R.string.share_default_content_text);
        String defaultUrl = getString(R.string.share_default_content_url);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        
        switch (view.getId()) {
            case R.id.action:// 搜索朋友
                // Both search entries open the same screen; TYPE_SCAN_NICKNAME makes that screen
                // start voice listening as soon as its loadData runs.
                SearchedFriendsListActivity.launch(context, SearchedFriendsListActivity.TYPE_SEARCH_NICKNAME);
                break;
                
            case R.id.scan_icon:// 语音搜索
                SearchedFriendsListActivity.launch(context, SearchedFriendsListActivity.TYPE_SCAN_NICKNAME);
                break;
                
            case R.id.weibo_friends:// 微博好友
                // Three outcomes. When logged out, the code only asks UserManager to log in and
                // opens nothing. When logged in and BindingStore has a binding under the Sina
                // platform id, it opens the Sina list and passes true only on the first open for
                // this activity instance, so later opens reuse data instead of fetching again.
                // Otherwise it opens the weibo unbound explanation.
                BasePlatform sina = new SinaPlatform(this);
                if (UserManager.getInstance().isLogin()) {
                    if (BindingStore.getInstance().bindings.containsKey(sina.getId())) {
                        FriendsListActivity.launch(context, FriendsListActivity.TYPE_SINA, firstFriendsOpen);
                        firstFriendsOpen = false;
                    } else {
                        FindFriendsUnboundActivity.launch(context, FindFriendsUnboundActivity.TYPE_WEIBO);
                    }
                } else {
                    UserManager.getInstance().login();
                }
                break;
                
            case R.id.phone_friends:// 本机手机联系人朋友
                if (UserManager.getInstance().isLogin()) {
                    // A stored phone that passes StringUtils.isPhoneNumber counts as bound for the
                    // contacts list; otherwise the mobile unbound screen is shown. Like the weibo
                    // case, only the first open asks for newest data.
                    if (StringUtils.isPhoneNumber(UserManager.getMyUserInfo().getPhone())) {
                        FriendsListActivity.launch(context, FriendsListActivity.TYPE_MAIL_LIST, firstPhoneOpen);
                        firstPhoneOpen = false;
                    } else {
                        FindFriendsUnboundActivity.launch(context, FindFriendsUnboundActivity.TYPE_MOBILE);
                    }
                } else {
                    UserManager.getInstance().login();
                }
                break;
                
            case R.id.share_qq:
                // Only QQ is checked for an installed client, using the activity on top of
                // ActivityStack; the two WEIXIN targets share directly without a check. A missing
                // client gives a short toast and no share.
                if (CommonUtils.isQqInstalled(ActivityStack.getInstance().peekTopActivity())) {
                    shareManager.directShareText(SHARE_MEDIA.QQ, shareTitle, defaultText, bitmap, defaultUrl, shareListener);
                } else {
                    ToastUtil.showShortToast(R.string.share_nofound_qq_tips);
                }
                break;
                
            case R.id.share_weixin:
                shareManager.directShareText(SHARE_MEDIA.WEIXIN, shareTitle, defaultText, bitmap, defaultUrl, shareListener);
                break;
                
            case R.id.share_weixin_circle:
                shareManager.directShareText(SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, defaultText, bitmap, defaultUrl, shareListener);
                break;
        }
    }
    
    @Override
    protected synchronized void onDestroy() {
        // Removes shareListener, which was built with this activity, from shareManager before the
        // base teardown runs.
        shareManager.unregisterListener(shareListener);
        super.onDestroy();
    }
}
