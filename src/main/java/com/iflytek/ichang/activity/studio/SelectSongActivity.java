/*
 * Shows a song-picking screen: a list of recommended songs loaded page by page, under a header
 * with six theme tiles, three category tabs, a promotional poster and a theme tip the user can
 * dismiss. The static start helpers build the launch intent and record the requested mode in a
 * static field, and onCreate copies that mode into the instance before creation continues. Which
 * songs are selected is held by the application object: markSelectedSongs copies it into each
 * Song's isSelected flag, and updateFinishButton reads its count. Theme results fill the tiles
 * through showThemes, while loadRecommendSongs appends pages to the adapter's backing list
 * whenever the scroll helper reports completion. Static helpers set and test bit 7 of a mode
 * value.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.KTVRoomSongEditActivity;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.GoldBattleInfo;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.CallBack;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.ResponseInfo;
import com.iflytek.ichang.listitem.SongItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.ThemeItemView;
import com.iflytek.ichang.views.dialog.FullScreenDialog;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.ServiceConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选歌页面
 */
public class SelectSongActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Shared by every instance. startWithMode overwrites it when given an explicit mode,
     * setModeFlag ORs bit 7 into it, and onDestroy resets it to 1.
     */
    public static int currentMode = 1;

    /**
     * Per-instance mode, 1 unless the launch intent carried a "MODE" extra. Mode 4 shows the
     * finish button and disables the tabs. Mode 1 is the only mode that checks the gold battle
     * poster. The value is also passed to SongItem and to the theme song list.
     */
    int mode = 1;

    /**
     * 对应标题上的文字
     */
    private TextView headerText = null;
    /**
     * 对应标题右方的箭头
     */

    private ImageButton headerButton;
    /**
     * 歌曲列表
     */
    private ListView songListView = null;

    /**
     * 歌曲MultiTypeAdapter
     */
    MultiTypeAdapter songAdapter = null;

    /**
     * 列表处理，列表的滚动处理类
     */
    protected ListFooterAdapterHelper listPager = null;

    /**
     * 顶部header布局文件
     */
    private View headerLayout = null;

    /**
     * Its click handler only logs an analytics event.
     */
    private TextView topTipText = null;

    private TextView hotTabText = null;
    private TextView recommendTabText = null;
    private TextView newTabText = null;


    /**
     * Tapping it opens the theme list through ThemeListClickListener.
     */
    private View emptyThemeArea = null;

    /**
     * 位于列表头部，用来锚定主题提示的位置
     */
    View themeTipAnchor = null;

    FullScreenDialog dialog = null;

    /**
     * 推荐主题的6个视图
     */
    ThemeItemView themeItemFirst = null;
    /**
     * The first and second tiles come from the recommend_* ids, the third and fourth from hot_*,
     * and the fifth and sixth from new_*. showThemes fills them in plain list order, whatever the
     * ids say.
     */
    ThemeItemView themeItemSecond = null;
    ThemeItemView themeItemThird = null;
    ThemeItemView themeItemFourth = null;
    ThemeItemView themeItemFifth = null;
    ThemeItemView themeItemSixth = null;


    /**
     * Visible only in mode 1, and only while the server time falls inside the configured gold
     * battle window.
     */
    private ImageView goldBattlePoster = null;
    /**
     * 完成选歌按钮
     */
    private Button finishButton = null;

    /**
     * Despite its name, this is the adapter's backing list and holds every displayed song,
     * selected or not. Each successful page is appended to it, and onDestroy clears it.
     */
    List<Song> selectedSongs = new ArrayList<Song>();
    /**
     * Replaced in full on each successful loadSongList response; a null result leaves it as it
     * was.
     */
    List<Song> songList = new ArrayList<Song>();
    /**
     * Theme behind the tip view. onClick ignores tip taps while it is null. Once a tap is handled,
     * its isVisible flag is cleared and it is stored in preferences under the ThemeInfo class
     * name, so only one such theme is kept.
     */
    ThemeInfo pendingTheme;
    /**
     * Cleared and refilled by each successful loadThemes response.
     */
    ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();

    /**
     * Parsed from the "goldBattle" service config in initViews; it stays null if parsing yields
     * nothing.
     */
    private GoldBattleInfo goldBattleInfo;

    /**
     * 返回当前的选歌模式
     */
    public static int getCurrentMode() {
		// May include bit 7 if setModeFlag was called after the mode was set.
		return currentMode;
	}

    /**
     * ORs 128 into the static mode and returns the result. For example, mode 1 becomes 129, and
     * calling it again changes nothing. The bit goes away only when onDestroy resets the field to
     * 1 or startWithMode assigns a new mode.
     */
    public static int setModeFlag() {
		return currentMode |= 1 <<7;
	}

    /**
     * 不指定模式进入选歌页面
     */
    public static void start(Context caller) {
        // Passing -1 adds no "MODE" extra, so the new instance keeps its default mode of 1 and
        // currentMode is left as it was.
        startWithMode(caller, -1);
    }

    /**
     * 以指定模式进入选歌页面，mode为-1时不指定模式
     * @param caller
     * @param mode
     */
    public static void startWithMode(Context caller, int mode) {
		Intent intent = new Intent(caller, SelectSongActivity.class);
		// NEW_TASK lets a non-Activity context such as a service start the screen. CLEAR_TOP
		// removes any activities stacked above an existing instance in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (mode != -1) {
			intent.putExtra("MODE", mode);
			// The static mode changes only when an explicit mode is given.
			currentMode = mode;
		}
		// Only an Activity can override its pending transition, and the call must follow
		// startActivity to affect this launch.
		if (caller instanceof Activity) {
            caller.startActivity(intent);
            ((Activity) caller).overridePendingTransition(R.anim.translate_in_from_bottom,
                    R.anim.normal);
        } else {
            caller.startActivity(intent);
        }
	}

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_select_song;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate runs, so any setup that creation triggers sees the requested
        // mode instead of the default 1.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("MODE")) {
            mode = getIntent().getExtras().getInt("MODE");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // In mode 4 every return to this screen re-syncs the visible songs' flags and the finish
        // count with the application's selection, so changes made on screens opened from here
        // appear on the list.
        if (mode == 4) {
            markSelectedSongs(selectedSongs);
            songAdapter.notifyDataSetChanged();
            updateFinishButton();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation; it has to come after super.finish() to apply to
        // this close.
        overridePendingTransition(R.anim.normal, R.anim.translate_out_frombottom_anim);
    }

    /**
     * 初始化视图
     */
    @Override
    protected final void initViews() {
        // 列表头部
        headerLayout = LayoutInflater.from(SelectSongActivity.this).inflate(
                R.layout.select_song_list_header, null);
        headerText = (TextView) headerLayout.findViewById(R.id.header_text);

        headerButton = (ImageButton) headerLayout
                .findViewById(R.id.choose_song_header_button);
        topTipText = (TextView) headerLayout
                .findViewById(R.id.select_song_top_tip);

        hotTabText = (TextView) headerLayout.findViewById(R.id.song_hot);
        recommendTabText = (TextView) headerLayout.findViewById(R.id.song_recommend);
        newTabText = (TextView) headerLayout.findViewById(R.id.song_new);

        emptyThemeArea = headerLayout.findViewById(R.id.empty_theme_area);

        themeTipAnchor = headerLayout.findViewById(R.id.empty_theme_tip_anchor);

        themeItemFirst = (ThemeItemView) headerLayout
                .findViewById(R.id.recommend_first);
        themeItemSecond = (ThemeItemView) headerLayout
                .findViewById(R.id.recommend_second);
        themeItemThird = (ThemeItemView) headerLayout
                .findViewById(R.id.hot_first);
        themeItemFourth = (ThemeItemView) headerLayout
                .findViewById(R.id.hot_second);
        themeItemFifth = (ThemeItemView) headerLayout
                .findViewById(R.id.new_first);
        themeItemSixth = (ThemeItemView) headerLayout
                .findViewById(R.id.new_second);

        goldBattlePoster = (ImageView) headerLayout
                .findViewById(R.id.gold_battle_poster);

        // The finish button and the list live in the activity layout, not in the inflated header.
        finishButton = (Button) findViewById(R.id.filnish_select_song);

        songListView = (ListView) findViewById(R.id.theme_list);

        // 主题提示
        themeTipView = headerLayout
                .findViewById(R.id.empty_theme_tip);
        closeTipButton = (ImageButton) headerLayout
                .findViewById(R.id.close_empty_theme_tip);

        // A transparent selector hides the list's press highlight.
        songListView.setSelector(new ColorDrawable(0));
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        songListView.addHeaderView(headerLayout);
        // The adapter shares the selectedSongs list, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        songAdapter = new MultiTypeAdapter(this, selectedSongs);

        // Song rows are built with this instance's mode, so the mode must already be set here.
        songAdapter.registerTypeWithArgs(SongItem.class, mode, true, true, new SongActionCallback(this));

        // The scroll helper calls onComplete to request the next page. The helper it returns
        // becomes listPager, whose loading state and footer state loadRecommendSongs reads and
        // sets.
        listPager = new ScrollDispatcher(new ActionListener() {
            @Override
            public void onComplete() {
                loadRecommendSongs();
            }

        }).createListViewHelper(songListView, songAdapter);
        songListView.setAdapter(songAdapter);
        // 单独选歌模式
        if (mode == 4) {
            // Standalone selection mode shows the finish button and greys out the tabs;
            // bindListeners also gives the tabs no click handlers in this mode.
            finishButton.setVisibility(View.VISIBLE);
            setTabsEnabled(false);
            updateFinishButton();
        } else {
            finishButton.setVisibility(View.GONE);
            setTabsEnabled(true);
            if (1 == mode) {
                // A config value that cannot be parsed gives a null goldBattleInfo, which hides
                // the poster.
                String goldBattleInForJson = ServiceConfig.getServiceConfig("goldBattle");
                goldBattleInfo = JsonUtils.parseObject(goldBattleInForJson, GoldBattleInfo.class);
                if (goldBattleInfo != null) {
                    long beginTime = goldBattleInfo.getBeginTime();
                    long endTime = goldBattleInfo.getEndTime();
                    long serviceTime = CommonUtils.getServiceTime();
                    // Both ends of the window are inclusive. With a begin of 1000 and an end of
                    // 2000, a server time of 2000 shows the poster and 2001 hides it.
                    if (serviceTime >= beginTime && serviceTime <= endTime) {
                        goldBattlePoster.setVisibility(View.VISIBLE);
                        // posterOptions is declared at the end of the class, but as a field
                        // initializer it is set when the instance is constructed, so it is ready
                        // before this runs.
                        ImageLoader.getInstance().displayImage(goldBattleInfo.getPoster(), goldBattlePoster, posterOptions);
                    } else {
                        goldBattlePoster.setVisibility(View.GONE);
                    }
                } else {
                    goldBattlePoster.setVisibility(View.GONE);
                }
            }
        }

        // The preference defaults to true, so the tip listener is attached until something stores
        // false. The listener is hooked to the anchor's layout pass so the tip can be placed once
        // the header has been measured.
        if (PreferenceHelper.getInstance().getBoolean("select_song_all_theme_tip", true)) {
            themeTipAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new TipLayoutListener(this));
        }
    }

    /**
     * 设置精品、热歌、新歌三个标签是否可用
     */
    private void setTabsEnabled(boolean enable) {
        // Both branches handle the three tabs in the same way. They differ only in the icon
        // (normal or *_disable), the text colour (c1 or c4) and whether the tab is clickable.
        if (enable) {
            Drawable featuredDrawable = context.getResources().getDrawable(R.drawable.ico_hechang);
         /*
            The setCompoundDrawables methods must specify Drawable objects
            for where you would like text to appear in relation to the
            text view as they do not take resource IDs. To use resource
            identifiers to set these drawables use setCompoundDrawablesWithIntrinsicBounds(int, int, int, int).
            What you have to do is specify bounds for the drawables,
            because the calls to setCompoundDrawables assume you give them bounds.
         */
            if (featuredDrawable != null) {
                // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon
                // gets its minimum width and height here.
                featuredDrawable.setBounds(0, 0,
                        featuredDrawable.getMinimumWidth(),
                        featuredDrawable.getMinimumHeight());
            }

            recommendTabText.setTextColor(context.getResources().getColor(R.color.c1));
            recommendTabText.setCompoundDrawables(null, featuredDrawable, null, null);
            // 12 dp is converted to pixels for the gap between the icon and the label.
            recommendTabText.setCompoundDrawablePadding(CommonUtils.dpToPxApp(12.0F));
            recommendTabText.setClickable(true);

            Drawable newDrawable = context.getResources().getDrawable(R.drawable.ico_qingchang);
            if (newDrawable != null) {
                newDrawable.setBounds(0, 0,
                        newDrawable.getMinimumWidth(),
                        newDrawable.getMinimumHeight());
            }
            newTabText.setTextColor(context.getResources().getColor(R.color.c1));
            newTabText.setCompoundDrawables(null, newDrawable, null, null);
            newTabText.setCompoundDrawablePadding(CommonUtils.dpToPxApp(12.0F));
            newTabText.setClickable(true);

            Drawable hotDrawable = context.getResources().getDrawable(R.drawable.ico_banchang);
            if (hotDrawable != null) {
                hotDrawable.setBounds(0, 0,
                        hotDrawable.getMinimumWidth(),
                        hotDrawable.getMinimumHeight());
            }

            hotTabText.setTextColor(context.getResources().getColor(R.color.c1));
            hotTabText.setCompoundDrawables(null, hotDrawable, null, null);
            hotTabText.setCompoundDrawablePadding(CommonUtils.dpToPxApp(12.0F));
            hotTabText.setClickable(true);

        } else {
            // Disabled state: greyed icons, colour c4, and taps ignored.
            Drawable featuredDrawable = context.getResources().getDrawable(R.drawable.ico_hechang_disable);
            if (featuredDrawable != null) {
                featuredDrawable.setBounds(0, 0,
                        featuredDrawable.getMinimumWidth(),
                        featuredDrawable.getMinimumHeight());
            }

            recommendTabText.setTextColor(context.getResources().getColor(R.color.c4));
            recommendTabText.setCompoundDrawables(null, featuredDrawable, null, null);
            recommendTabText.setCompoundDrawablePadding(CommonUtils.dpToPxApp(12.0F));
            recommendTabText.setClickable(false);

            Drawable newDrawable = context.getResources().getDrawable(R.drawable.ico_qingchang_disable);
            if (newDrawable != null) {
                newDrawable.setBounds(0, 0,
                        newDrawable.getMinimumWidth(),
                        newDrawable.getMinimumHeight());
            }
            newTabText.setTextColor(context.getResources().getColor(R.color.c4));
            newTabText.setCompoundDrawables(null, newDrawable, null, null);
            newTabText.setCompoundDrawablePadding(CommonUtils.dpToPxApp(12.0F));
            newTabText.setClickable(false);

            Drawable hotDrawable = context.getResources().getDrawable(R.drawable.ico_banchang_disable);
            if (hotDrawable != null) {
                hotDrawable.setBounds(0, 0,
                        hotDrawable.getMinimumWidth(),
                        hotDrawable.getMinimumHeight());
            }

            hotTabText.setTextColor(context.getResources().getColor(R.color.c4));
            hotTabText.setCompoundDrawables(null, hotDrawable, null, null);
            hotTabText.setCompoundDrawablePadding(CommonUtils.dpToPxApp(12.0F));
            hotTabText.setClickable(false);
		 }
	}

    /**
     * 根据已选歌曲数量更新完成按钮
     */
    final void updateFinishButton() {
        // The count comes from the application's selection, not from the songs on this list, so
        // selections made elsewhere are counted too.
        int selectCount = IchangApplication.getInstance().getSongCount();
        // With nothing selected the label reads "完成" on a plain c1 background. With 3 selected it
        // reads "完成（3）" on the red selector drawable.
        if (selectCount == 0) {
            finishButton.setText(String.format("完成",
                    selectCount));
            finishButton
                    .setBackgroundColor(getResources().getColor(R.color.c1));
        } else {
            finishButton.setText(String.format("完成（%d）",
                    selectCount));
            finishButton
                    .setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.bottom_btn_red_selector));
        }
    }

    @Override
    protected final void loadData() {
        // leftButton is inherited from the base activity; here it becomes the close icon.
        leftButton.setBackgroundResource(R.drawable.select_song_close);
        setTitleText("选歌");

        // runOnUiThread runs the runnable at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(new ThemeLoadRunnable(this));
    }

    /**
     * 分页加载推荐歌曲，page为-1表示已无更多
     */
    int page = 1;

    /**
     * Loads the page held in page, 20 songs at a time, and advances page only after a non-empty
     * success.
     */
    final void loadRecommendSongs() {
        // Skipping while a load is in flight stops a fast scroll or a tab tap from fetching the
        // same page twice.
        if (listPager.isLoading()) {
            return;
        }
        // -1 marks the end of the list; nothing in this class resets it, so this instance makes no
        // further requests.
        if (page == -1) {
            return;
        }

        // The footer shows its loading state before the request goes out, which also makes
        // isLoading block re-entry.
        listPager.setState(LoadStatus.load);
        HttpRequest req = new HttpRequest("listRecommendSong");
        req.put("page", page);
        req.put("limit", 20);
        // Only the first page is sent raw.
        req.setSendRaw(page == 1);

        ApiClient.sendRequest(SelectSongActivity.this, req,
                new CallBack<ArrayList<Song>>() {

                    @Override
                    public void onSuccess(ArrayList<Song> result,
                                          ResponseInfo<ArrayList<Song>> info) {
                        // A null or empty page ends paging: the footer shows that there is no more
                        // data, and page becomes -1.
                        if (result == null || result.isEmpty()) {
                            listPager.setState(LoadStatus.notdata);
                            page = -1;
                        } else {
                            // Flags are set before the rows are added, so new rows render with the
                            // correct selection. page then moves on, for example from 1 to 2 after
                            // the first success.
                            markSelectedSongs(result);
                            selectedSongs.addAll(result);
                            songAdapter.notifyDataSetChanged();
                            page++;
                            listPager.setState(LoadStatus.complete);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable,
                                          ResponseInfo<ArrayList<Song>> info) {
                        // page is left unchanged on failure, so the next trigger retries the same
                        // page.
                        listPager.setState(LoadStatus.error);
                    }
                });
    }

    /**
     * 加载推荐歌曲后再请求歌单列表
     */
    void loadSongList() {
        // Starts a recommended-song page, then fetches the first 10 song lists as a separate
        // request; the two responses can arrive in either order.
        loadRecommendSongs();
        HttpRequest req = new HttpRequest("listSongList");
        req.put("page", 1);
        req.put("limit", 10);
        req.setSendRaw(true);
        ApiClient.sendRequest(this, req,
                new CallBack<ArrayList<Song>>() {

                    @Override
                    public void onSuccess(ArrayList<Song> result,
                                          ResponseInfo<ArrayList<Song>> info) {
                        // A failed or null response leaves the previous song lists in place.
                        if (result != null) {
                            markSelectedSongs(result);
                            songList.clear();
                            songList.addAll(result);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable,
                                          ResponseInfo<ArrayList<Song>> info) {
                    }
                });
    }

    /**
     * 请求推荐主题
     */
    void loadThemes() {
        ApiClient.sendRequest(this, new HttpRequest(ApiUrls.selectSongThemeApi),
                new CallBack<ArrayList<ThemeInfo>>() {

                    @Override
                    public void onSuccess(ArrayList<ThemeInfo> result,
                                          ResponseInfo<ArrayList<ThemeInfo>> info) {
                        // Clearing first means a null result hides every tile, rather than leaving
                        // stale themes on screen.
                        themes.clear();
                        if (result != null) {
                            themes.addAll(result);
                        }
                        showThemes(themes);
                    }

                    @Override
                    public void onFailure(Throwable throwable,
                                          ResponseInfo<ArrayList<ThemeInfo>> info) {
                    }
                });
    }

    /**
     * 按主题数量显示推荐主题，最多显示6个
     */
    void showThemes(List<ThemeInfo> themeList) {
        // Tiles are handled in pairs. When the count is odd, the unused tile of the last filled
        // pair is made INVISIBLE so the pair keeps its layout, and later pairs are GONE. For
        // example, 3 themes show tiles one to three, make the fourth invisible and remove the
        // fifth and sixth. Themes past the sixth are ignored.
        int size = themeList.size();
        if (size == 0) {
            themeItemFirst.setVisibility(View.GONE);
            themeItemSecond.setVisibility(View.GONE);
            themeItemThird.setVisibility(View.GONE);
            themeItemFourth.setVisibility(View.GONE);
            themeItemFifth.setVisibility(View.GONE);
            themeItemSixth.setVisibility(View.GONE);
        } else if (size == 1) {
            themeItemFirst.setVisibility(View.VISIBLE);
            ThemeInfo first = themeList.get(0);
            themeItemFirst.setTitle(first.name);
            themeItemFirst.loadImage(first.posterSmall);
            themeItemSecond.setVisibility(View.INVISIBLE);
            themeItemThird.setVisibility(View.GONE);
            themeItemFourth.setVisibility(View.GONE);
            themeItemFifth.setVisibility(View.GONE);
            themeItemSixth.setVisibility(View.GONE);
        } else if (size == 2) {
            themeItemFirst.setVisibility(View.VISIBLE);
            ThemeInfo first = themeList.get(0);
            themeItemFirst.setTitle(first.name);
            themeItemFirst.loadImage(first.posterSmall);
            themeItemSecond.setVisibility(View.VISIBLE);
            ThemeInfo second = themeList.get(1);
            themeItemSecond.setTitle(second.name);
            themeItemSecond.loadImage(second.posterSmall);
            themeItemThird.setVisibility(View.GONE);
            themeItemFourth.setVisibility(View.GONE);
            themeItemFifth.setVisibility(View.GONE);
            themeItemSixth.setVisibility(View.GONE);
        } else if (size == 3) {
            themeItemFirst.setVisibility(View.VISIBLE);
            ThemeInfo first = themeList.get(0);
            themeItemFirst.setTitle(first.name);
            themeItemFirst.loadImage(first.posterSmall);
            themeItemSecond.setVisibility(View.VISIBLE);
            ThemeInfo second = themeList.get(1);
            themeItemSecond.setTitle(second.name);
            themeItemSecond.loadImage(second.posterSmall);
            themeItemThird.setVisibility(View.VISIBLE);
            ThemeInfo third = themeList.get(2);
            themeItemThird.setTitle(third.name);
            themeItemThird.loadImage(third.posterSmall);
            themeItemFourth.setVisibility(View.INVISIBLE);
            themeItemFifth.setVisibility(View.GONE);
            themeItemSixth.setVisibility(View.GONE);
        } else if (size == 4) {
            themeItemFirst.setVisibility(View.VISIBLE);
            ThemeInfo first = themeList.get(0);
            themeItemFirst.setTitle(first.name);
            themeItemFirst.loadImage(first.posterSmall);
            themeItemSecond.setVisibility(View.VISIBLE);
            ThemeInfo second = themeList.get(1);
            themeItemSecond.setTitle(second.name);
            themeItemSecond.loadImage(second.posterSmall);
            themeItemThird.setVisibility(View.VISIBLE);
            ThemeInfo third = themeList.get(2);
            themeItemThird.setTitle(third.name);
            themeItemThird.loadImage(third.posterSmall);
            themeItemFourth.setVisibility(View.VISIBLE);
            ThemeInfo fourth = themeList.get(3);
            themeItemFourth.setTitle(fourth.name);
            themeItemFourth.loadImage(fourth.posterSmall);
            themeItemFifth.setVisibility(View.GONE);
            themeItemSixth.setVisibility(View.GONE);
        } else if (size == 5) {
            themeItemFirst.setVisibility(View.VISIBLE);
            ThemeInfo first = themeList.get(0);
            themeItemFirst.setTitle(first.name);
            themeItemFirst.loadImage(first.posterSmall);
            themeItemSecond.setVisibility(View.VISIBLE);
            ThemeInfo second = themeList.get(1);
            themeItemSecond.setTitle(second.name);
            themeItemSecond.loadImage(second.posterSmall);
            themeItemThird.setVisibility(View.VISIBLE);
            ThemeInfo third = themeList.get(2);
            themeItemThird.setTitle(third.name);
            themeItemThird.loadImage(third.posterSmall);
            themeItemFourth.setVisibility(View.VISIBLE);
            ThemeInfo fourth = themeList.get(3);
            themeItemFourth.setTitle(fourth.name);
            themeItemFourth.loadImage(fourth.posterSmall);
            ThemeInfo fifth = themeList.get(4);
            themeItemFifth.setTitle(fifth.name);
            themeItemFifth.loadImage(fifth.posterSmall);
            themeItemFifth.setVisibility(View.VISIBLE);
            themeItemSixth.setVisibility(View.INVISIBLE);
        } else if (size >= 6) {
            themeItemFirst.setVisibility(View.VISIBLE);
            ThemeInfo first = themeList.get(0);
            themeItemFirst.setTitle(first.name);
            themeItemFirst.loadImage(first.posterSmall);
            themeItemSecond.setVisibility(View.VISIBLE);
            ThemeInfo second = themeList.get(1);
            themeItemSecond.setTitle(second.name);
            themeItemSecond.loadImage(second.posterSmall);
            themeItemThird.setVisibility(View.VISIBLE);
            ThemeInfo third = themeList.get(2);
            themeItemThird.setTitle(third.name);
            themeItemThird.loadImage(third.posterSmall);
            themeItemFourth.setVisibility(View.VISIBLE);
            ThemeInfo fourth = themeList.get(3);
            themeItemFourth.setTitle(fourth.name);
            themeItemFourth.loadImage(fourth.posterSmall);
            ThemeInfo fifth = themeList.get(4);
            themeItemFifth.setTitle(fifth.name);
            themeItemFifth.loadImage(fifth.posterSmall);
            themeItemFifth.setVisibility(View.VISIBLE);
            ThemeInfo sixth = themeList.get(5);
            themeItemSixth.setTitle(sixth.name);
            themeItemSixth.loadImage(sixth.posterSmall);
            themeItemSixth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each song's flag both ways from the application's selection, matched by uuid, so a song
     * deselected elsewhere is cleared as well.
     */
    static void markSelectedSongs(List<Song> songs) {
        for (Song song : songs) {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
				song.isSelected = true;
            } else {
				song.isSelected = false;
			}
		}
	}

    @Override
    protected final void bindListeners() {
        topTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "XZ_005");
            }
        });

        // The tab handlers are attached only outside mode 4. The recommend tab scrolls to the top
        // and asks for the next page, which the guards in loadRecommendSongs may skip.
        if (mode != 4) {
            recommendTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "xuanze_jingquan");
                    songListView.setSelection(0);
                    loadRecommendSongs();
                }
            });
        }

        if (mode != 4) {
            // The hot and new tabs only log an event and scroll to the top of the list.
            hotTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "xuanze_rege");
                    songListView.setSelection(0);
                }

            });
        }

        if (mode != 4) {
            newTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "xuanze_xingeng");
                    songListView.setSelection(0);
                }

            });
        }

        emptyThemeArea.setOnClickListener(new ThemeListClickListener(this));

        // Each tile has its own listener class, built with this activity.
        themeItemFirst.setOnClickListener(new ThemeFirstClickListener(this));

        themeItemSecond.setOnClickListener(new ThemeSecondClickListener(this));

        themeItemThird.setOnClickListener(new ThemeThirdClickListener(this));

        themeItemFourth.setOnClickListener(new ThemeFourthClickListener(this));

        themeItemFifth.setOnClickListener(new ThemeFifthClickListener(this));

        themeItemSixth.setOnClickListener(new ThemeItemClickListener(this));

		// The finish button only exists in mode 4, so its handler is attached only then.
		if (mode == 4) {
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(IchangApplication.getInstance(), "xuanze_1per");
                    // The room's song editor below takes the selection, held by the application object.
                    KTVRoomSongEditActivity.launchSelectSongs(SelectSongActivity.this);
                }
            });
        }

        // The header title and its arrow both relaunch this screen with no mode, so the CLEAR_TOP
        // flag applies to the existing instance in the task.
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "Tao_jingxuan");
                SelectSongActivity.start(SelectSongActivity.this);
            }
        });

        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "Tao_rege");
                SelectSongActivity.start(SelectSongActivity.this);
            }
        });

        goldBattlePoster.setOnClickListener(new SingForGoldClickListener(this));

        // Both tip views are routed to this activity's onClick, which tells them apart by
        // reference.
        themeTipView.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);
	}

    /**
     * Passes this instance's mode along, so the theme song list runs in the same mode.
     */
    void openThemeSongList(ThemeInfo info) {
        ThemeSongListActivity.start(this, mode, info);
    }

    @Override
    protected synchronized void onDestroy() {
        // Resetting the shared static field to 1 affects every instance, including one still on
        // screen.
        currentMode = 1;
        selectedSongs.clear();
        super.onDestroy();
    }

    /**
     * Assigned in initViews along with the other header views.
     */
    View themeTipView;
    private ImageButton closeTipButton;

    @Override
    public void onClick(View v) {
        // Both branches hide the tip, mark the theme as no longer visible and store it, but only a
        // tap on the tip itself opens the theme's song list.
        if (v == closeTipButton) {
            if (pendingTheme == null) {
                return;
            }
            MobclickAgent.onEvent(IchangApplication.getInstance(), "XZYSX_002");

            themeTipView.setVisibility(View.GONE);
            pendingTheme.isVisible = false;
            PreferenceHelper.getInstance(context).putObject(ThemeInfo.class.getName(), pendingTheme);
        } else if (v == themeTipView) {
            if (pendingTheme == null) {
                return;
            }
            MobclickAgent.onEvent(IchangApplication.getInstance(), "XZYSX_001");
            themeTipView.setVisibility(View.GONE);
            pendingTheme.isVisible = false;
            PreferenceHelper.getInstance(context).putObject(ThemeInfo.class.getName(), pendingTheme);
            openThemeSongList(pendingTheme);
        }
    }

    /**
     * Tests bit 7. For example, isFlagClear(1) is true and isFlagClear(129) is false.
     */
    public static boolean isFlagClear(int flags) {
        return (flags & 1 << 7) == 0;
    }

    /**
     * True when flags and bits share at least one set bit. For example, hasBits(129, 128) is true
     * and hasBits(5, 2) is false.
     */
    public static boolean hasBits(int flags, int bits) {
        return (flags & bits) > 0 ? true : false;
    }

    /**
     * Poster display options with the gold battle entrance image as the placeholder, sized at 400.
     */
    private DisplayImageOptions posterOptions = CommonUtils
            .createDisplayOptionsSized(R.drawable.bg_gold_battle_entrance, 400);
}
