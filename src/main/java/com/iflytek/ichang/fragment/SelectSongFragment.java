/*
 * Builds a song-picking screen: a list of recommended songs sits under a header that holds six
 * theme slots, an optional event poster and a dimming overlay for a highlighted theme. onResume,
 * while the themes list is still empty, requests the first page of recommended songs and a first
 * page of theme lists, and initData posts a theme loader to the UI thread. Every response and
 * click is handled by a separate callback or listener object that receives this fragment and works
 * through its package-visible fields and methods. page is shared between loadRecommendSongs and
 * setNoSongInShowVisible, and selectedTheme is shared with onClick, which hides the overlay and
 * stores that theme. initViews has to run before initListeners and loadRecommendSongs, since both
 * use the views and stateView it creates.
 */
package com.iflytek.ichang.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.studio.ThemeSongListActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.GoldBattleInfo;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.SongItem;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ichang.views.ThemeItemView;
import com.iflytek.ichang.views.dialog.FullScreenDialog;
import com.iflytek.ttk.chang.ApiUrls;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.iflytek.ttk.chang.ServiceConfig;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选歌页
 */
public class SelectSongFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed both to the SongItem row registration and to ThemeSongListActivity.start, so rows and
     * the theme song list open with the same source value.
     */
    int songSource = 1;

    // header views
    private TextView titleText = null;
    private ImageButton backButton;
    /**
     * Found in the fragment layout, while every other view field comes from the inflated header
     * that is added to this list.
     */
    private ListView listView = null;
    MultiTypeAdapter adapter = null;

    /**
     * Wraps the list and adapter to track loading state; loadRecommendSongs refuses to send while
     * it reports loading.
     */
    protected ListFooterAdapterHelper stateView = null;
    private View headerView = null;
    private TextView recommendText = null;
    private TextView moreText = null;
    private TextView allThemeText = null;
    private TextView refreshText = null;
    private View themeSectionView = null;
    /**
     * Target of the one-time tip's layout listener, which needs the anchor laid out before the tip
     * can be placed.
     */
    View tipAnchorView = null;
    View dimView;

    private ImageButton closeButton;

    ThemeItemView themeItemOne = null;
    ThemeItemView themeItemTwo = null;
    ThemeItemView themeItemThree = null;
    ThemeItemView themeItemFour = null;
    ThemeItemView themeItemFive = null;
    ThemeItemView themeItemSix = null;
    private ImageView posterView = null;
    /**
     * Only dismissDialog reads it, and it dismisses only while the dialog is showing.
     */
    FullScreenDialog tipDialog;
    /**
     * onClick does nothing for the close button or the overlay while this is null.
     */
    ThemeInfo selectedTheme;
    private GoldBattleInfo goldBattleInfo;
    /**
     * Shows default_poster while the event poster loads, sized through the 400 argument.
     */
    private DisplayImageOptions posterOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_poster, 400);

    /**
     * Backing list of the adapter built in initViews, so any change must go to this same instance
     * for the list to show it.
     */
    List<Song> songs = new ArrayList<Song>();
    List<Song> selectedSongs = new ArrayList<Song>();
    /**
     * onResume uses the emptiness of this list to decide whether to fetch songs and theme lists
     * again.
     */
    ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();

    /**
     * 1 means the first page; setNoSongInShowVisible sets -1, the value loadRecommendSongs tests
     * before sending.
     */
    int page = 1;

    // Fills the six theme slots; with an odd count the slot after the last theme stays as an invisible placeholder
    final void bindThemeViews(List<ThemeInfo> themeList) {
        // Example: with 3 themes, slots one to three get titles and small posters, slot four
        // becomes INVISIBLE so it keeps its space, and slots five and six are GONE; with 8 themes
        // only the first six are shown and the rest are ignored.
        int size = themeList.size();
        if (size == 0) {
            themeItemOne.setVisibility(View.GONE);
            themeItemTwo.setVisibility(View.GONE);
            themeItemThree.setVisibility(View.GONE);
            themeItemFour.setVisibility(View.GONE);
            themeItemFive.setVisibility(View.GONE);
            themeItemSix.setVisibility(View.GONE);
        } else if (size == 1) {
            themeItemOne.setVisibility(View.VISIBLE);
            ThemeInfo info = themeList.get(0);
            themeItemOne.setTitle(info.name);
            themeItemOne.loadImage(info.posterSmall);
            themeItemTwo.setVisibility(View.INVISIBLE);
            themeItemThree.setVisibility(View.GONE);
            themeItemFour.setVisibility(View.GONE);
            themeItemFive.setVisibility(View.GONE);
            themeItemSix.setVisibility(View.GONE);
        } else if (size == 2) {
            themeItemOne.setVisibility(View.VISIBLE);
            ThemeInfo info = themeList.get(0);
            themeItemOne.setTitle(info.name);
            themeItemOne.loadImage(info.posterSmall);
            themeItemTwo.setVisibility(View.VISIBLE);
            ThemeInfo info1 = themeList.get(1);
            themeItemTwo.setTitle(info1.name);
            themeItemTwo.loadImage(info1.posterSmall);
            themeItemThree.setVisibility(View.GONE);
            themeItemFour.setVisibility(View.GONE);
            themeItemFive.setVisibility(View.GONE);
            themeItemSix.setVisibility(View.GONE);
        } else if (size == 3) {
            themeItemOne.setVisibility(View.VISIBLE);
            ThemeInfo info = themeList.get(0);
            themeItemOne.setTitle(info.name);
            themeItemOne.loadImage(info.posterSmall);
            themeItemTwo.setVisibility(View.VISIBLE);
            ThemeInfo info1 = themeList.get(1);
            themeItemTwo.setTitle(info1.name);
            themeItemTwo.loadImage(info1.posterSmall);
            themeItemThree.setVisibility(View.VISIBLE);
            ThemeInfo info2 = themeList.get(2);
            themeItemThree.setTitle(info2.name);
            themeItemThree.loadImage(info2.posterSmall);
            themeItemFour.setVisibility(View.INVISIBLE);
            themeItemFive.setVisibility(View.GONE);
            themeItemSix.setVisibility(View.GONE);
        } else if (size == 4) {
            themeItemOne.setVisibility(View.VISIBLE);
            ThemeInfo info = themeList.get(0);
            themeItemOne.setTitle(info.name);
            themeItemOne.loadImage(info.posterSmall);
            themeItemTwo.setVisibility(View.VISIBLE);
            ThemeInfo info1 = themeList.get(1);
            themeItemTwo.setTitle(info1.name);
            themeItemTwo.loadImage(info1.posterSmall);
            themeItemThree.setVisibility(View.VISIBLE);
            ThemeInfo info2 = themeList.get(2);
            themeItemThree.setTitle(info2.name);
            themeItemThree.loadImage(info2.posterSmall);
            themeItemFour.setVisibility(View.VISIBLE);
            ThemeInfo info3 = themeList.get(3);
            themeItemFour.setTitle(info3.name);
            themeItemFour.loadImage(info3.posterSmall);
            themeItemFive.setVisibility(View.GONE);
            themeItemSix.setVisibility(View.GONE);
        } else if (size == 5) {
            themeItemOne.setVisibility(View.VISIBLE);
            ThemeInfo info = themeList.get(0);
            themeItemOne.setTitle(info.name);
            themeItemOne.loadImage(info.posterSmall);
            themeItemTwo.setVisibility(View.VISIBLE);
            ThemeInfo info1 = themeList.get(1);
            themeItemTwo.setTitle(info1.name);
            themeItemTwo.loadImage(info1.posterSmall);
            themeItemThree.setVisibility(View.VISIBLE);
            ThemeInfo info2 = themeList.get(2);
            themeItemThree.setTitle(info2.name);
            themeItemThree.loadImage(info2.posterSmall);
            themeItemFour.setVisibility(View.VISIBLE);
            ThemeInfo info3 = themeList.get(3);
            themeItemFour.setTitle(info3.name);
            themeItemFour.loadImage(info3.posterSmall);
            ThemeInfo info4 = themeList.get(4);
            themeItemFive.setTitle(info4.name);
            themeItemFive.loadImage(info4.posterSmall);
            themeItemFive.setVisibility(View.VISIBLE);
            themeItemSix.setVisibility(View.INVISIBLE);
        } else if (size >= 6) {
            themeItemOne.setVisibility(View.VISIBLE);
            ThemeInfo info = themeList.get(0);
            themeItemOne.setTitle(info.name);
            themeItemOne.loadImage(info.posterSmall);
            themeItemTwo.setVisibility(View.VISIBLE);
            ThemeInfo info1 = themeList.get(1);
            themeItemTwo.setTitle(info1.name);
            themeItemTwo.loadImage(info1.posterSmall);
            themeItemThree.setVisibility(View.VISIBLE);
            ThemeInfo info2 = themeList.get(2);
            themeItemThree.setTitle(info2.name);
            themeItemThree.loadImage(info2.posterSmall);
            themeItemFour.setVisibility(View.VISIBLE);
            ThemeInfo info3 = themeList.get(3);
            themeItemFour.setTitle(info3.name);
            themeItemFour.loadImage(info3.posterSmall);
            ThemeInfo info4 = themeList.get(4);
            themeItemFive.setTitle(info4.name);
            themeItemFive.loadImage(info4.posterSmall);
            themeItemFive.setVisibility(View.VISIBLE);
            ThemeInfo info5 = themeList.get(5);
            themeItemSix.setTitle(info5.name);
            themeItemSix.loadImage(info5.posterSmall);
            themeItemSix.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only sets flags to true for songs whose uuid the application reports as chosen; a flag
     * already true is never cleared here.
     */
    static void markSelectedSongs(List<Song> songList) {
        for (Song song : songList) {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                song.isSelected = true;
            }
        }
    }

    /**
     * Checks null because dimView is assigned only in initViews.
     */
    final void showDimView() {
        if (dimView != null) {
            dimView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result is handled by SelectSongThemeCallback, which receives this fragment.
     */
    final void loadThemeInfo() {
        // The request is sent with no parameters beyond the theme API address.
        HttpRequest request = new HttpRequest(ApiUrls.selectSongThemeApi);
        ApiClient.sendRequest(getAppContext(), request, new SelectSongThemeCallback(SelectSongFragment.this));
    }

    /** 没有更多推荐歌曲 */
    final void setNoSongInShowVisible() {
        // Marks the end of the recommended list with -1; loadRecommendSongs sets page back to 1
        // before it checks this value.
        page = -1;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected final void initViews() {
        // Inflated with no parent, so the root's layout attributes from the XML are not used when
        // it is created.
        headerView = LayoutInflater.from(getAppContext()).inflate(R.layout.recommend_header_layout, null);
        titleText = (TextView) headerView.findViewById(R.id.header_title);
        backButton = (ImageButton) headerView.findViewById(R.id.back_button);
        recommendText = (TextView) headerView.findViewById(R.id.recommend_text);
        moreText = (TextView) headerView.findViewById(R.id.more_text);
        allThemeText = (TextView) headerView.findViewById(R.id.allTheme_text);
        refreshText = (TextView) headerView.findViewById(R.id.refresh_text);
        themeSectionView = headerView.findViewById(R.id.section_theme);
        tipAnchorView = headerView.findViewById(R.id.allTheme_tip_anchor);

        themeItemOne = (ThemeItemView) headerView.findViewById(R.id.theme_one);
        themeItemTwo = (ThemeItemView) headerView.findViewById(R.id.theme_two);
        themeItemThree = (ThemeItemView) headerView.findViewById(R.id.theme_three);
        themeItemFour = (ThemeItemView) headerView.findViewById(R.id.theme_four);
        themeItemFive = (ThemeItemView) headerView.findViewById(R.id.theme_five);
        themeItemSix = (ThemeItemView) headerView.findViewById(R.id.theme_six);

        posterView = ((ImageView) headerView.findViewById(R.id.select_song_poster));

        listView = findView(R.id.pull_refresh_list);
        dimView = headerView.findViewById(R.id.dim);//蒙层
        closeButton = (ImageButton) headerView.findViewById(R.id.close_button);

        // A ColorDrawable of 0 is fully transparent, so tapping a row shows no selector highlight.
        listView.setSelector(new ColorDrawable(0));
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listView.addHeaderView(headerView);

        adapter = new MultiTypeAdapter(getAppContext(), songs);
        // Registers SongItem rows with the song source, two true flags and a listener that calls
        // back into this fragment.
        adapter.registerTypeWithArgs(SongItem.class, songSource, true, true, new SelectSongItemListener(SelectSongFragment.this));
        stateView = new ScrollDispatcher(null).createListViewHelper(listView, adapter);
        // Footer taps go to a listener bound to this fragment.
        stateView.setFooterClickListener(new SelectSongRecommendListener(SelectSongFragment.this));
        listView.setAdapter(adapter);
        refreshText.setVisibility(View.VISIBLE);

        // Reads the gold battle config from the service configuration as JSON; when parsing yields
        // null the poster stays hidden.
        goldBattleInfo = JsonUtils.parseObject(ServiceConfig.getServiceConfig("goldBattle"), GoldBattleInfo.class);
        if (goldBattleInfo != null) {
            long beginTime = goldBattleInfo.getBeginTime();
            long endTime = goldBattleInfo.getEndTime();
            long nowTime = CommonUtils.getServiceTime();
            // Both ends are inclusive and use server time: with begin 1000 and end 2000, a now of
            // 2000 still shows the poster, while 2001 hides it.
            if (nowTime >= beginTime && nowTime <= endTime) {
                posterView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(goldBattleInfo.getPoster(), posterView, posterOptions);
            } else {
                posterView.setVisibility(View.GONE);
            }
        } else {
            posterView.setVisibility(View.GONE);
        }

        // Defaults to true, so the tip is scheduled on every entry until false is stored under
        // this key.
        boolean isTipShown = PreferenceHelper.getInstance().getBoolean("select_song_all_theme_tip", true);
        if (isTipShown) {
            // The listener waits for a global layout pass so the anchor has a position before the
            // tip is shown.
            tipAnchorView.getViewTreeObserver().addOnGlobalLayoutListener(new SelectSongTipLayoutListener(SelectSongFragment.this));
        }
    }

    @Override
    protected final void initData() {
        // Posts the theme loader through runOnUi instead of calling it directly, so it runs on the
        // UI thread.
        runOnUi(new SelectSongThemeLoader(SelectSongFragment.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while no themes are held, so returning to a populated screen sends no
        // requests.
        if (EmptyUtils.isEmpty(themes)) {
            loadRecommendSongs();
            // Asks for the first 10 theme lists with setSendRaw true; the response goes to
            // SelectSongThemeListCallback with this fragment.
            HttpRequest request = new HttpRequest("listSongList");
            request.put("page", 1);
            request.put("limit", 10);
            request.setSendRaw(true);
            ApiClient.sendRequest(getAppContext(), request, new SelectSongThemeListCallback(SelectSongFragment.this));
        }
    }

    public final void dismissDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    protected final void initListeners() {
        // Each header control gets its own listener instance bound to this fragment; the theme
        // section and the first theme slot share the same listener class.
        recommendText.setOnClickListener(new SelectSongChorusClickListener(SelectSongFragment.this));
        moreText.setOnClickListener(new SelectSongDownloadedClickListener(SelectSongFragment.this));
        allThemeText.setOnClickListener(new SelectSongCappellaClickListener(SelectSongFragment.this));
        refreshText.setOnClickListener(new SelectSongThemeClickListener(SelectSongFragment.this));
        themeSectionView.setOnClickListener(new SelectSongThemeItemClickListener(SelectSongFragment.this));
        themeItemOne.setOnClickListener(new SelectSongThemeItemClickListener(SelectSongFragment.this));
        themeItemTwo.setOnClickListener(new SelectSongThemeOneListener(SelectSongFragment.this));
        themeItemThree.setOnClickListener(new SelectSongThemeTwoListener(SelectSongFragment.this));
        themeItemFour.setOnClickListener(new SelectSongThemeThreeListener(SelectSongFragment.this));
        themeItemFive.setOnClickListener(new SelectSongThemeFourListener(SelectSongFragment.this));
        themeItemSix.setOnClickListener(new SelectSongThemeFiveListener(SelectSongFragment.this));
        titleText.setOnClickListener(new SelectSongSearchSongListener(SelectSongFragment.this));
        backButton.setOnClickListener(new SelectSongSearchArtistListener(SelectSongFragment.this));
        posterView.setOnClickListener(new SelectSongSingForGoldListener(SelectSongFragment.this));
        // The overlay and the close button are the only views routed to this fragment's own
        // onClick.
        dimView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    final void loadRecommendSongs() {
        // Resetting to the first page means a -1 set earlier does not block this reload, and
        // setSendRaw below is therefore always true.
        this.page = 1;
        // Skipping while stateView is loading keeps a second tap or resume from sending a
        // duplicate request.
        if (!this.stateView.isLoading() && this.page != -1) {
            this.stateView.setState(LoadStatus.load);
            HttpRequest request = new HttpRequest("listRecommendSong");
            request.put("page", this.page);
            // Pages hold 20 songs; results are handled by SelectSongListCallback with this
            // fragment.
            request.put("limit", 20);
            request.setSendRaw(this.page == 1 ? true : false);
            ApiClient.sendRequest(getAppContext(), request, new SelectSongListCallback(SelectSongFragment.this));
        }
    }

    @Override
    public void onClick(View v) {
        // Close only hides the overlay; tapping the overlay does the same and then opens the
        // theme's song list, each branch logging its own analytics event.
        if (v == closeButton) {
            if (null != selectedTheme) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "XZYSX_002");
                dimView.setVisibility(View.GONE);
                selectedTheme.isVisible = false;
                // Saves the theme with isVisible false under the ThemeInfo class name, so the
                // hidden state is kept in preferences.
                PreferenceHelper.getInstance(getAppContext()).putObject(ThemeInfo.class.getName(), selectedTheme);
            }
        } else if (v == dimView) {
            if (null != selectedTheme) {
                MobclickAgent.onEvent(IchangApplication.getInstance(), "XZYSX_001");
                dimView.setVisibility(View.GONE);
                selectedTheme.isVisible = false;
                PreferenceHelper.getInstance(getAppContext()).putObject(ThemeInfo.class.getName(), selectedTheme);
                startThemeSongList(selectedTheme);
            }
        }
    }

    /**
     * Opens the theme song list with the application context and this screen's song source.
     */
    void startThemeSongList(ThemeInfo themeInfo) {
        ThemeSongListActivity.start(getAppContext(), songSource, themeInfo);
    }

}
