/*
 * Shows a tag's page: two CoverListFragment pages (types "host_tag_type" and "new_tag_type") in a
 * swipeable pager, a poster header and a tag info panel. Tag details come from the application's
 * recommendTags map when it holds the title; otherwise a tagDetail request is sent and
 * HostTagResultCallback gets the reply. While a page scrolls, onHeaderScrolled moves the poster
 * and title bar and passes the same offset to the other page so both stay aligned. Taps on share,
 * the two tab titles and the sing buttons all go through onClick, and an upload tip dialog can
 * appear on the first window focus.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.adapter.PageFragmentAdapter;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.fragment.CoverListFragment;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.views.CustomViewPager;
import com.iflytek.ichang.views.RoundImageView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class HostTagActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Index 0 is the hot page and index 1 the new page; onHeaderScrolled and getCurrentFragment
     * rely on this order and on the array having exactly two entries.
     */
    CoverListFragment[] fragments;

    /**
     * Only set when the tag info panel is inflated, so it stays null when the details come from
     * the network; onClick then never matches it.
     */
    Button extraButton;

    CustomViewPager viewPager;
    RoundImageView posterView;

    FrameLayout container;

    private View headerView;
    ViewStub tagInfoStub;
    Button selectSongButton;
    TextView leftTab;
    TextView rightTab;

    /**
     * Both values are read from the launching intent in getLayoutId. A null countUrlType lets
     * loadData choose the hot page's list type from the tag's flags.
     */
    String   countUrlType;
    String   tagTitle;
    private View topBar;
    private Dialog ruleDialog;
    DisplayImageOptions imageOptions = null;
    
    /**
     * Starts at 0; getCurrentFragment indexes the fragments array with it, so it must stay 0 or 1.
     */
    int currentIndex = 0;
    
    /**
     * Makes sure the upload tip check runs at most once per activity instance, even though window
     * focus can be gained many times.
     */
    private boolean pendingTip = true;

    // Highlights the tab title of the selected page
    static void highlightTab(HostTagActivity activity, int position) {
        // Position 0 makes the left title black and the right one gray; any other position does
        // the reverse.
        if (position == 0) {
            activity.leftTab.setTextColor(Color.BLACK);
            activity.rightTab.setTextColor(Color.GRAY);
        } else {
            activity.rightTab.setTextColor(Color.BLACK);
            activity.leftTab.setTextColor(Color.GRAY);
        }
    }

    @Override
    protected final int getLayoutId() {
        // The extras are read here rather than in initViews because initViews and loadData both
        // use tagTitle, so this hook has to run before them.
        tagTitle = getIntent().getStringExtra("title");
        countUrlType = getIntent().getStringExtra("countUrlType");
        return R.layout.host_tag;
    }

    @Override
    protected final void initViews() {
        setTitleText(tagTitle);

        topBar = findViewById(R.id.title_bar);
        viewPager = findView(R.id.host_tag_view_pager);
        posterView = findView(R.id.host_poster);
        tagInfoStub = findView(R.id.tag_info_stub);
        selectSongButton = findView(R.id.select_song_btn);
        container = findView(R.id.container);
        leftTab = findView(R.id.left_tab_title);
        rightTab = findView(R.id.right_tab_title);
        headerView = findView(R.id.header_container);

        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        // Half of what is left after taking CommonUtils.dpToPx(context, 20) from the screen width;
        // e.g. a 1080 px screen where that gives 60 px yields (1080 - 60) / 2 = 510 px.
        layoutParams.width = (ScreenMetrics.getInstance(context).getScreenWidth() - CommonUtils.dpToPx(context,
                20.0F)) / 2;
        headerView.setLayoutParams(layoutParams);
    }

    @Override
    protected final void loadData() {
        Bitmap placeHolder = CommonUtils.decodeResourceBitmap(context,
                R.drawable.default_background_large);
        // The placeholder bitmap is cached with the page, and the same instance then backs the
        // default drawable used for the loading, empty and failure images.
        putCachedBitmap(R.drawable.default_background_large, placeHolder);
        BitmapDrawable defaultIcon = new BitmapDrawable(getResources(), placeHolder);
        // Bounds are set to the bitmap's own size so the shared drawable draws at its natural
        // dimensions as the loading, empty-URI and failure image.
        defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultIcon)
        .showImageForEmptyUri(defaultIcon)
        .showImageOnFail(defaultIcon)
        .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.share_on_light);

        fragments = new CoverListFragment[2];
        CoverListFragment hots = new CoverListFragment();
        // Both pages start with the intent's countUrlType; the hot page's list type may be
        // replaced below once the tag details are known.
        hots.putArguments("host_tag_type", tagTitle, countUrlType);
        fragments[0] = hots;

        CoverListFragment news = new CoverListFragment();
        news.putArguments("new_tag_type", tagTitle, countUrlType);
        fragments[1] = news;

        PageFragmentAdapter adapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        
        boolean tagLoaded = false;
        Map<String, RecommendTagContent> tags = IchangApplication.getInstance().recommendTags;
        // When the tag is already in the app-wide map, the panel is filled in at once and no
        // tagDetail request is sent.
        if (tags.containsKey(tagTitle)) {
            RecommendTagContent tagInfo = tags.get(tagTitle);
            // A ViewStub can be inflated only once, so this path must not run again for the same
            // activity.
            View tagInfoView = tagInfoStub.inflate();
            loadBitmapIntoViewById(R.id.tag_icon, R.drawable.group_members);
            TextView intro = (TextView) tagInfoView.findViewById(R.id.tag_intro);
            if (EmptyUtils.isNotEmpty(tagInfo.desc)) {
                intro.setText(tagInfo.desc);
            }
            else {
                intro.setVisibility(View.GONE);
            }
            extraButton = (Button) tagInfoView.findViewById(R.id.extra_btn);
            extraButton.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(tagInfo.poster, posterView, imageOptions);
            
            // Only fills in a list type the caller left unset: isHot picks "listHotTagMV", and
            // isHot takes precedence when both flags are true. If neither flag is set, the hot
            // page keeps the null type.
            if (this.countUrlType == null) {
                if (tagInfo.isHot) {
                    fragments[0].putArguments("host_tag_type", tagTitle,
                            "listHotTagMV");
                }
                else if (tagInfo.isRecommend) {
                    fragments[0].putArguments("host_tag_type", tagTitle,
                            "listRecommendTagMV");
                }
            }
            
            // Both pages get the same tag content, so they show the same details whichever tab is
            // selected.
            fragments[0].showRecommendTag(tagInfo);
            fragments[1].showRecommendTag(tagInfo);
            tagLoaded = true;
        }
        
        if (!tagLoaded) {
            if (this.countUrlType == null) {
                // With no list type known yet, the hot page is kept from loading while the
                // tagDetail request is out; the new page is not affected.
                fragments[0].canLoad = false;
            }

            HttpRequest req = new HttpRequest("tagDetail");
            req.put("tag", tagTitle);
            // Sets the request's raw-send flag before sending; the tag title is the only
            // parameter.
            req.setSendRaw(true);
            ApiClient.sendRequest(context, req, new HostTagResultCallback(HostTagActivity.this));
        }
    }

    public final CustomViewPager getViewPager() {
        return viewPager;
    }

    public final CoverListFragment getCurrentFragment() {
        // Returns the page at currentIndex, which starts at 0 (the hot page).
        return this.fragments[currentIndex];
    }

    /**
     * Zero means the poster has not been measured yet. It is cached on the first nonzero reading
     * so later stretching is based on the original height.
     */
    private int posterHeight = 0;

    public final void onHeaderScrolled(Fragment from, int offset, int topMargin) {
        // If the poster has not been laid out yet, getHeight gives 0 and the poster is left alone
        // until a later call finds a real height.
        if (posterHeight == 0) {
            posterHeight = posterView.getHeight();
        }
        if (posterHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterView.getLayoutParams();
            // This condition holds only when topMargin is negative. Then the poster keeps its
            // height and moves up, e.g. height 300 with topMargin -40 gives margin -40. A zero or
            // positive topMargin instead stretches it, e.g. 300 with 50 gives height 350 and
            // margin 0.
            if (posterHeight > (posterHeight + topMargin)) {
                layoutParams.height = posterHeight;
                layoutParams.topMargin = topMargin;
            }
            else {
                layoutParams.topMargin = 0;
                layoutParams.height = posterHeight + topMargin;
            }
            posterView.resetRatio();
            posterView.setLayoutParams(layoutParams);
        }

        // The title bar always takes the same top margin, so it moves with the header whatever the
        // poster did.
        RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        pl.topMargin = topMargin;
        topBar.setLayoutParams(pl);


        CoverListFragment target = null;
        // Any caller other than the hot page counts as the new page, so the hot page is the one
        // updated in that case.
        if (from == fragments[0]) {
            target = fragments[1];
        } else {
            target = fragments[0];
        }

        // Keeps the hidden page's scroll in step with the visible one, so switching tabs does not
        // make the header jump.
        target.restoreScrollPosition(offset, topMargin);
    }

    @Override
    protected final void bindListeners() {
        viewPager.setOnPageChangeListener(new HostTagPageChangeListener(this));

        rightButton.setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        selectSongButton.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // pendingTip is cleared before the preference check, so the tip is considered only on the
        // first focus gain.
        if(hasFocus && pendingTip){
        	pendingTip = false;
        	// The preference defaults to true and is written false right after the dialog is
        	// shown, so the tip appears once until that preference is reset; it is skipped if the
        	// activity is already finishing.
        	if(!isFinishing() && PreferenceHelper.getInstance(getApplicationContext()).getBoolean("up_on_board_rule_tip_of_tag_page", true)){
        		String title = CommonUtils.getStringRes(R.string.upload_tip_dialog_title);
				String msg = CommonUtils.getStringRes(R.string.upload_tip_dialog_msg);
				String[] btnTexts = new String[]{CommonUtils.getStringRes(R.string.upload_tip_dialog_ok)};
				ruleDialog = DialogHelper.showMessageDialog(
						title,
						msg,
						btnTexts,
						null,
						true,
						true,
						null);
				PreferenceHelper.getInstance(getApplicationContext()).putBoolean("up_on_board_rule_tip_of_tag_page", false);
        	}
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "S0012");
            PersonsOfTagActivity.start(context, tagTitle);
        }
        else if (v == leftTab) {
            // Tab titles switch pages only while swiping is enabled on the pager; otherwise the
            // tap is ignored and no analytics event is sent.
            if (viewPager.isSwipeEnabled()) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "S0011");
                viewPager.setCurrentItem(0);
            }
        }
        else if (v == rightTab) {
            if (viewPager.isSwipeEnabled()) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "S0010");
                viewPager.setCurrentItem(1);
            }
        }
        else if (v == selectSongButton || v == extraButton) {
            // The tag title is stored under "host_tag" before the song picker opens, and onDestroy
            // removes it.
            PreferenceHelper.getInstance(context).putString("host_tag", tagTitle);
            SelectSongActivity.start(this);
        }
    }

    @Override
    protected synchronized void onDestroy() {
    	// The dialog is dismissed before the base class tears down, so the window is not left
    	// holding a dialog from a destroyed activity.
    	if(this.ruleDialog != null && this.ruleDialog.isShowing()){
    		this.ruleDialog.dismiss();
    	}
        super.onDestroy();
        PreferenceHelper.getInstance(context).remove("host_tag");
    }
}
