/*
 * Shows one song's ranking page: a header with the singer's avatar, title, size and artists, a
 * score icon and a video icon, above a ViewPager with two SongRankFragment pages (solo and
 * chorus). onCreate reads the song and mode extras before calling super.onCreate, because loadData
 * and bindListeners use song without a null check. loadData fills the header, sizes the tab
 * dividers and creates both fragments. bindListeners wires the tabs, pager, logo and record
 * button, then shows the rules dialog while a stored flag is false. The two fragments keep their
 * scroll positions in step through syncScroll, which also moves the shared tab bar, and the logo
 * animates while the playback controller holds a current work.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.fragment.SongRankFragment;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.service.PlaybackController;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.utils.UrlUtil;
import com.iflytek.ichang.utils.ViewUtil;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SongRankActivity extends TitleBaseActivity implements View.OnClickListener {

    private CircleImageView singerAvatar;
    FrameLayout pagerContainer;
    private TextView songTitleView;

    private TextView artistView;
    private ImageView videoIcon;
    private Button actionButton;
    TextView singleTab;
    TextView chorusTab;

    private LinearLayout tabBar;
    /**
     * Cached tab bar height; stays 0 until syncScroll reads a non-zero height.
     */
    private int tabHeight = 0;

    Song song;
    /**
     * Passed unchanged to SongRecordActivity when a recording is opened.
     */
    int mode;

    SongRankFragment[] fragments; // 0 独唱，1 合唱
    private ViewPager viewPager;

    /**
     * Index into fragments of the page being shown; getCurrentFragment and selectTab rely on it
     * staying 0 or 1.
     */
    int currentTab = 0;

    /**
     * Half the screen width in pixels, used to size the two tab dividers.
     */
    int halfWidth;
    private DisplayImageOptions displayOptions;
    private Drawable loadingDrawable;

    /**
     * Set by loadData: true only when the song's scoreType is one of the two scored types.
     */
    public boolean hasScore = false;

    /** First artist of the JSON artist list, or an empty string. */
    static String firstArtist(String artists) {
        // An unparsable or empty artist list yields "" rather than null.
        List list = JsonUtils.parseList(artists, String.class);
        return EmptyUtils.isEmpty(list) ? "" : (String) list.get(0);
    }

    /** Marks the selected tab and resumes its fragment. */
    static void selectTab(SongRankActivity activity, int index) {
        // Only indexes 0 and 1 change the tab highlight; currentTab is stored either way.
        if (index == 0) {
            activity.singleTab.setSelected(true);
            activity.chorusTab.setSelected(false);
        } else if (index == 1) {
            activity.singleTab.setSelected(false);
            activity.chorusTab.setSelected(true);
        }
        activity.currentTab = index;
        // The fragment is resumed by hand so the page just selected can refresh itself.
        if (activity.fragments != null && activity.fragments[activity.currentTab] != null) {
            activity.fragments[activity.currentTab].onResume();
        }
    }

    /** Moves the tab indicator along with the pager. */
    static void scrollIndicator(SongRankActivity activity, int position, int offsetPixels, int pageWidth) {
        // A zero page width means the pager has not been measured yet, so the scroll is skipped.
        // Example: pageWidth 540, position 0, offset 270 gives scrollTo(-270, 0), moving the
        // content 270 px to the right, halfway to the second tab.
        if (pageWidth != 0) {
            activity.pagerContainer.scrollTo(-(position * pageWidth + offsetPixels), 0);
        }
    }

    public static void launch(Context context, Song song, int mode) {
        // Walks the activity stack from the top down, collecting every activity until it reaches
        // one whose class is SongRankActivity or a supertype of it. That activity and all those
        // above it are removed from the stack and finished. Example: [A, SongRank, B, C] finishes
        // C, B and SongRank and leaves A. When no match is found, nothing is finished.
        Stack<Activity> stack = ActivityStack.getInstance().getActivityStack();
        if(!EmptyUtils.isEmpty(stack)){
            List<Activity> closing = new ArrayList<Activity>();
            for (int i = stack.size()-1; i >=0; i--) {
                Activity activity = stack.get(i);
                if (activity != null && activity.getClass().isAssignableFrom(SongRankActivity.class)) {
                    closing.add(activity);
                    stack.removeAll(closing);
                    for(Activity activityItem : closing) {
                        activityItem.finish();
                    }
                    break;// 不要让一个 task 包含多个 SongRankActivity
                } else {
                    closing.add(activity);
                }
            }
        }
        Intent intent = new Intent(context, SongRankActivity.class);
        intent.putExtra("song", song);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    private View.OnClickListener buttonClickListener = new SongRankRecordClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate because the lifecycle hooks run from there and
        // dereference song.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("song")) {
            song = (Song) getIntent().getExtras().get("song");
        }
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("mode")) {
            mode = getIntent().getExtras().getInt("mode");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_song_rank;
    }

    @Override
    protected final void initViews() {
        singerAvatar = (CircleImageView) findViewById(R.id.iv_marverous_photo);
        songTitleView = (TextView) findViewById(R.id.song_title);
        artistView = (TextView) findViewById(R.id.artist);
        actionButton = (Button) findViewById(R.id.btn_all_enter_the_game);
        pagerContainer = (FrameLayout) findViewById(R.id.pager_container);
        pagerContainer.setVisibility(View.VISIBLE);



        viewPager = (ViewPager) findViewById(R.id.pager);

        singleTab = (TextView) findViewById(R.id.tab_single_btn);
        chorusTab = (TextView) findViewById(R.id.tab_chorus_btn);
        tabBar = (LinearLayout) findViewById(R.id.ll_sing_together);
        videoIcon = (ImageView) findViewById(R.id.iv_mv_status);
    }

    @Override
    protected final void loadData() {
        setTitle(R.string.title_song_rank);

        logoImage.setVisibility(View.VISIBLE);

        displayOptions = CommonUtils.createDisplayOptionsSized(R.drawable.ic_launcher, CommonUtils.dpToPxApp(60.0F));
        // A singer head URL that already has both w and h parameters is used as is; otherwise a
        // 160x160 size request is appended.
        Map<String, String> params = UrlUtil.parseUrlParams(song.singerHead);
        if (params.containsKey("w") && params.containsKey("h")) {
            ImageLoader.getInstance().displayImage(song.singerHead, singerAvatar,
                    displayOptions);
        } else {
            ImageLoader.getInstance().displayImage(song.singerHead + "?w=160&h=160",
                    singerAvatar, displayOptions);
        }
        songTitleView.setText(song.name);
        if ("oneDimensional".equals(song.scoreType)||"threeDimensional".equals(song.scoreType)) {
        	hasScore =true;
        	Drawable drawable = songTitleView.getContext().getResources().getDrawable(R.drawable.btn_score_normal);
        	// setCompoundDrawables draws using the drawable's bounds, so they are set to its
        	// intrinsic size first.
        	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        	songTitleView.setCompoundDrawables(null, null, drawable, null);
        } else {
        	hasScore = false;
            songTitleView.setCompoundDrawables(null, null, null, null);
        }

        if (song.getDefVideoInfo() != null) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
        // With a known size the line reads "<formatted size>-A,B"; otherwise it shows only the
        // comma-joined artists.
        if (song.size > 0.0F) {
            artistView.setText(FileUtils.formatSize((long) song.size) + "-" + joinArtists(song.artist));
        } else {
            artistView.setText(joinArtists(song.artist));
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.line_1px);

        // Example: a 1080 px screen with a 1 px line dimension gives a left divider of 540 px and
        // a right divider of 540 - 2 = 538 px.
        halfWidth = dm.widthPixels / 2;
        View leftDivider = findViewById(R.id.left_divider);
        ViewGroup.LayoutParams leftParams = leftDivider.getLayoutParams();
        leftParams.width = halfWidth;
        leftDivider.setLayoutParams(leftParams);

        View rightDivider = findViewById(R.id.right_divider);
        ViewGroup.LayoutParams rightParams = rightDivider.getLayoutParams();
        rightParams.width = halfWidth - (dividerWidth * 2);
        rightDivider.setLayoutParams(rightParams);
        leftDivider.invalidate();

        // Fragments are created only when missing, so a repeated loadData keeps the existing pages
        // and their state.
        if (fragments == null) {
            fragments = new SongRankFragment[2];
        }
        if (fragments[0] == null) {
            fragments[0] = new SongRankFragment();
            fragments[0].setParams("single_singer_type", song);
        }
        if (fragments[1] == null) {
            fragments[1] = new SongRankFragment();
            fragments[1].setParams("chorus_type", song);
        }
        viewPager.setAdapter(new SongRankPagerAdapter(this,
                getSupportFragmentManager()));

    }
    @Override
    protected final void bindListeners() {
        logoImage.setOnClickListener(new SongRankPlayClickListener(this));
        singerAvatar.setOnClickListener(new SongRankDetailClickListener(this));
        // The record click listener receives the song through the button's tag.
        actionButton.setTag(song);
        actionButton.setOnClickListener(buttonClickListener);

        singleTab.setOnClickListener(this);
        chorusTab.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new SongRankPageChangeListener(this));
        // Opens on the solo page.
        showFirstPage();

        boolean isShownRule = PreferenceHelper.getInstance(
                IchangApplication.getAppContext()).getBoolean("is_show_songrank", false);
        // The rules dialog appears on every visit until the stored flag becomes true.
        if (!isShownRule) {
            String ruleTxt = "人气越高，排名越靠前哦~发布的作品被播放的次数、获得的评论数、获得的鲜花数、获得的分享数越多，人气越高！";
            DialogHelper.showMessageDialog("上榜规则", ruleTxt,
                    new String[] { "知道了" }, new SongRankDialogCallback(this), true, true, null);
        }

    }

    /**
     * Valid only after loadData has created the fragments array.
     */
    public final SongRankFragment getCurrentFragment() {
        return fragments[currentTab];
    }

    private static String joinArtists(String artists) {
        StringBuilder sb = new StringBuilder();
        // A null parse result gives an empty string. Example: a list of "A" and "B" gives "A,B",
        // with no trailing comma.
        List<String> list = JsonUtils.parseList(artists, String.class);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                sb.append(list.get(i));
                if (i != size -1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    private void showFirstPage() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Each tab records its own analytics event and only moves the pager.
        switch (v.getId()) {
            case R.id.tab_single_btn:
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DQ003");
                showFirstPage();
                break;
            case R.id.tab_chorus_btn:
                MobclickAgent.onEvent(IchangApplication.getAppContext(), "DQ004");
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayBroadcaster.getInstance();
        // The logo shows the loading animation only while the playback controller has a current
        // work.
        setLoadingAnimation(PlaybackController.getInstance().getCurrentWorks() != null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setLoadingAnimation(false);
    }

    private void setLoadingAnimation(boolean isLoading) {
        if (isLoading) {
            // The animation drawable is created once and reused; the cast assumes ViewUtil returns
            // an AnimationDrawable.
            if (loadingDrawable == null) {
                loadingDrawable = ViewUtil.getDefaultDrawable();
            }
            AnimationDrawable anim = (AnimationDrawable) loadingDrawable;
            logoImage.setImageDrawable(anim);
            anim.start();
        } else {
            // Any running frame animation is stopped before the drawable is dropped, and then the
            // static logo is restored.
            if (logoImage.getDrawable() != null) {
                if (logoImage.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) logoImage.getDrawable()).stop();
                    logoImage.clearAnimation();
                }
                logoImage.setImageDrawable(null);
            }
            logoImage.setImageResource(R.drawable.logo);
        }
    }

    public final void syncScroll(Fragment source, int offset, int position) {
        // The height is re-read on each call until it is non-zero.
        if (tabHeight == 0) {
            tabHeight = tabBar.getHeight();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabBar.getLayoutParams();
        // The tab bar's top margin follows the scroll position that the fragment reports, so the
        // tabs travel with the header.
        params.topMargin = position;
        tabBar.setLayoutParams(params);

        // Sync with the other fragment
        int target = source == fragments[0] ? 1 : 0;
        fragments[target].scrollTo(offset, position);
    }

    /** 回调，打开录音界面 */
    public final void openRecord(WorksInfo workInfo) {
        // Opens the recorder for the chosen work's uuid and opus type, in the mode this page was
        // launched with.
        MobclickAgent.onEvent(IchangApplication.getAppContext(), "JRBY_003");
        SongRecordActivity.startSongListRecordWithOpus(this, null, workInfo.uuid, mode,
                null, workInfo.opusType);
    }

}
