/*
 * Shows a topic's page: a poster above a sticky tab bar with two ThreeWorksListFragment pages
 * ("topicHot" and "topicNew") that the tab indicator and the pager switch between. If the
 * application's recommendTags map holds the title, showTagInfo fills in the tag panel at once.
 * Otherwise a tagDetail request is sent through HotTopicWorksRequestCallback, and the hot page may
 * be held back until showTagInfo turns it on and starts its load. Pulling down on the sticky
 * layout reloads the visible page, and an upload tip dialog can appear on the first window focus.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.adapter.PageFragmentAdapter;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.fragment.ThreeWorksListFragment;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.BitmapUtils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.ScreenMetrics;
import com.iflytek.ichang.views.OnPageSelectListener;
import com.iflytek.ichang.views.OnRefreshListener;
import com.iflytek.ichang.views.SimpleViewPagerIndicator;
import com.iflytek.ichang.views.StickyNavLayout;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class HotTopicWorksActivity extends TitleBaseActivity implements View.OnClickListener, OnRefreshListener {
    StickyNavLayout stickyNav;
    ImageView posterImage;
    SimpleViewPagerIndicator indicator;
    ViewPager viewPager;
    Button selectSongButton;
    /**
     * Only set once showTagInfo inflates the tag panel; until then onClick cannot match it.
     */
    private Button extraButton;

    private ViewStub tagInfoStub;

    ThreeWorksListFragment[] fragments;

    private static final String TITLE_KEY        = "title";
    private static final String COUNT_URL_KEY    = "countUrlType";

    String tagTitle;
    String countUrlType;

    DisplayImageOptions imageOptions;
    private Dialog ruleDialog;
    /**
     * Tab labels are given to the indicator in the same order as the fragments array, so index 0
     * is the hot list.
     */
    private String[]          tabTitles   = new String[] { "热门", "最新" };
    
    /**
     * Keeps the upload tip check to the first window focus of this activity instance.
     */
    private boolean pendingTip = true;

    /**
     * Both listeners are created with the activity instance and are attached in loadData.
     */
    private OnPageSelectListener    indicatorListener = new HotTopicTabListener(this);
    private ViewPager.OnPageChangeListener    pageChangeListener = new HotTopicPageChangeListener(this);

    public static void startWithTitle(Context activity, String title) {
        // Starts the page with no count URL type, which lets the tag's flags choose the hot page's
        // list type.
        startWithCountType(activity, title, null);
    }

    public static void startWithCountType(Context activity, String title, String countUrlType) {
        Intent intent = new Intent(activity, HotTopicWorksActivity.class);
        intent.putExtra(TITLE_KEY, title);
        // Stores the count URL type even when it is null; getLayoutId then reads it back as null.
        intent.putExtra(COUNT_URL_KEY, countUrlType);
        activity.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        // The extras are read here because loadData builds both fragments from tagTitle and
        // countUrlType.
        tagTitle = getIntent().getStringExtra(TITLE_KEY);
        countUrlType = getIntent().getStringExtra(COUNT_URL_KEY);
        return R.layout.hot_tag_two_works;
    }

    @Override
    protected final void initViews() {
        stickyNav = (StickyNavLayout) findViewById(R.id.sticky_nav_main);
        posterImage = (ImageView) findViewById(R.id.hot_tag_poster);
        indicator = (SimpleViewPagerIndicator) findViewById(R.id.hot_tag_tabs_indicator);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        selectSongButton = (Button) findViewById(R.id.select_song_btn);
        tagInfoStub = (ViewStub) findViewById(R.id.tag_info_stub);
    }

    @Override
    protected final void loadData() {
        setTitleText(tagTitle);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.share_on_light);

        fragments = new ThreeWorksListFragment[2];
        ThreeWorksListFragment hots = new ThreeWorksListFragment();
        hots.setParams("topicHot", tagTitle, countUrlType);
        fragments[0] = hots;

        ThreeWorksListFragment news = new ThreeWorksListFragment();
        news.setParams("topicNew", tagTitle, countUrlType);
        fragments[1] = news;

        PageFragmentAdapter adapter = new PageFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The page change listener is attached only after the adapter is set, so it is in place
        // before any page switch.
        viewPager.setOnPageChangeListener(pageChangeListener);

        if (null != indicator) {
            indicator.setTitles(tabTitles);
            indicator.setBackgroundColor(getResources().getColor(R.color.material_100_grey));
            indicator.setOnTabClickListener(indicatorListener);
            // Tab 0 is highlighted to match the pager's initial page.
            indicator.highlightItem(0);
        }

        Bitmap placeHolder = BitmapUtils.decodeResource(getApplicationContext(), R.drawable.default_background_large);
        putCachedBitmap(R.drawable.default_background_large, placeHolder);
        BitmapDrawable defaultIcon = new BitmapDrawable(getResources(), placeHolder);
        defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());
        // The shared placeholder drawable is passed to the display options built by CommonUtils,
        // with its bounds set to the bitmap's own size.
        imageOptions = CommonUtils.createDisplayOptionsForDrawable(defaultIcon);

        boolean tagLoaded = false;
        Map<String, RecommendTagContent> tags = IchangApplication.getInstance().recommendTags;
        if (tags.containsKey(tagTitle)) {
            RecommendTagContent tagInfo = tags.get(tagTitle);
            showTagInfo(tagInfo);
            tagLoaded = true;
        }
        else if (this.countUrlType == null) {
            fragments[0].loadEnabled = false;
        }

        // The request is sent only when the tag was not cached; nothing else is fetched when it
        // was.
        if (!tagLoaded) {
            HttpRequest req = new HttpRequest("tagDetail");
            req.put("tag", tagTitle);
            req.setSendRaw(true);
            ApiClient.sendRequest(context, req, new HotTopicWorksRequestCallback(HotTopicWorksActivity.this));
        }
    }


    @Override
    protected final void bindListeners() {
        rightButton.setOnClickListener(this);
        selectSongButton.setOnClickListener(this);

        stickyNav.setRefreshListener(this);

        ScreenMetrics screenMetrics = ScreenMetrics.getInstance(getApplicationContext());
        // The poster height is a fixed ratio of the screen width; a 1080 px wide screen gives
        // (int)(1080 / 2.5f) = 432 px.
        final int posterHeight = (int) (screenMetrics.getScreenWidth() / 2.5f);
        posterImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new HotTopicLayoutListener(this, posterHeight));
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && pendingTip){
        	pendingTip = false;
        	// The preference defaults to true and is set false right after the dialog is shown, so
        	// the tip appears only once until that preference is cleared.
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
    protected synchronized void onDestroy() {
    	// An open tip dialog is closed before the base class destroys the activity.
    	if(this.ruleDialog != null && this.ruleDialog.isShowing()){
    		this.ruleDialog.dismiss();
    	}
        super.onDestroy();
        // Removes the tag title that onClick stored for the song picker.
        PreferenceHelper.getInstance(context).remove("host_tag");
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "S0012");
            PersonsOfTagActivity.start(context, tagTitle);
        } else if (v == selectSongButton || v == extraButton) {
            // The tag title is handed to the song picker through the "host_tag" preference.
            PreferenceHelper.getInstance(context).putString("host_tag", tagTitle);
            SelectSongActivity.start(this);
        }
    }

    void showTagInfo(RecommendTagContent tagInfo) {
        // A ViewStub can be inflated only once, so this method must run at most once per activity;
        // a second call fails on the inflate.
        View tagInfoView = tagInfoStub.inflate();
        loadBitmapIntoViewById(R.id.tag_icon, R.drawable.group_members);
        TextView intro = (TextView) tagInfoView.findViewById(R.id.tag_intro);
        if (EmptyUtils.isNotEmpty(tagInfo.desc)) {
            intro.setText(tagInfo.desc);
        } else {
            intro.setVisibility(View.GONE);
        }
        // Once the panel is shown, its own button replaces the standalone sing button; onClick
        // treats the two the same way.
        selectSongButton.setVisibility(View.GONE);
        extraButton = (Button) tagInfoView.findViewById(R.id.extra_btn);
        extraButton.setOnClickListener(this);

        ImageLoader.getInstance().displayImage(tagInfo.poster, posterImage, imageOptions);

        // Fragments are null only if loadData has not run yet; then only the views are updated.
        if (fragments != null) {
            if (this.countUrlType == null) {
                // When no type was passed in, isHot picks "listHotTagMV" before isRecommend is
                // checked; with neither flag set, the type stays as it was.
                if (tagInfo.isHot) {
                    fragments[0].setParams("topicHot", tagTitle,
                            "listHotTagMV");
                } else if (tagInfo.isRecommend) {
                    fragments[0].setParams("topicHot", tagTitle,
                            "listRecommendTagMV");
                }
            }
            // Only a hot page that loadData held back is started here, with loadWorks(false). A
            // page that was already allowed to load is not loaded again.
            if (!fragments[0].loadEnabled) {
                fragments[0].loadEnabled = true;
                fragments[0].loadWorks(false);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Reloads only the page the pager is showing; getCurrentItem is 0 or 1, matching the
        // fragments array.
        fragments[viewPager.getCurrentItem()].loadWorks(true);
    }

    public final boolean isNavExpanded() {
        // Returns false when the sticky layout has not been found yet.
        return stickyNav == null ? false : stickyNav.isExpanded();
    }

    public final void collapseNav() {
        stickyNav.collapse();
    }
}
