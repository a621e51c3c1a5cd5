/*
 * Screen that lists the songs of one theme song list, loaded page by page from the server. start
 * passes a mode and a ThemeInfo as extras. initViews reads them, builds the list and adapter, and
 * adds a poster header only for "normal" themes; mode 4 also adds a bottom finish button showing
 * the app-wide selection count. loadData sets the title, then either fetches the theme detail
 * first when name or desc is missing, or requests the first song page directly.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.MultiTypeAdapter;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.listitem.SongItem;
import com.iflytek.ichang.listitem.UmengEventProvider;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.ListFooterAdapterHelper;
import com.iflytek.ichang.views.LoadStatus;
import com.iflytek.ichang.views.ScrollDispatcher;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题歌单
 *
 */

public class ThemeSongListActivity extends TitleBaseActivity implements UmengEventProvider {
    
    /**
     * Both extras matter: without THEME the screen toasts and finishes, and without MODE it keeps
     * mode 1.
     */
    public static void start(Context context, int mode, ThemeInfo themeInfo) {
        Intent intent = new Intent(context, ThemeSongListActivity.class);
        intent.putExtra("MODE", mode);
        intent.putExtra("THEME", themeInfo);
        context.startActivity(intent);
    }

    // 标记已加入选歌列表的歌曲
    static void markSelectedSongs(List list) {
        // The raw list is cast to Song. A song already in the app-wide selection gets isSelected,
        // and other songs are left as they are rather than cleared.
        for (Song song : (List<Song>) list) {
            if (IchangApplication.getInstance().containsSong(song.uuid)) {
                song.isSelected = true;
            }
        }
    }


    /**
     * Poster options: one placeholder for loading, an empty URI and failure, memory and disk
     * caching, and RGB_565 bitmaps, which use two bytes per pixel, with in-sample scaling.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.icon_default_60)
    .showImageForEmptyUri(R.drawable.icon_default_60)
    .showImageOnFail(R.drawable.icon_default_60)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
    .build();
    /**
     * Defaults to 1 when the intent carries no MODE; mode 4 adds the finish button.
     */
    int mode = 1;
    ThemeInfo themeInfo = null;


    @Override
    protected final int getLayoutId() {
        return R.layout.t_list;
    }

    private ListView listView = null;
    private View headerView = null;
    ImageView posterView = null;
    TextView descText = null;
    MultiTypeAdapter adapter = null;
    protected ListFooterAdapterHelper footerHelper = null;
    private ScrollDispatcher scrollDispatcher = null;
    private ViewStub bottomStub = null;
    private Button finishButton = null;
    View loadingView = null;
    
    @Override
    protected final void initViews() {
        // The extras may be null, so they are checked before each key is read.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("THEME")) {
            themeInfo = (ThemeInfo) getIntent().getExtras().getSerializable("THEME");
        }
        if (themeInfo == null) {
            ToastUtil.showShortToast("输入主题信息错误！");
            // finish() does not return here, so leave before the lines below dereference themeInfo.
            finish();
            return;
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MODE")) {
            mode = getIntent().getExtras().getInt("MODE");
        }
        
        rightButton.setBackgroundResource(R.drawable.selector_search);
        listView = (ListView) findViewById(R.id.t_list);
        bottomStub = (ViewStub) findViewById(R.id.bottom_stub);
        loadingView = (View) findViewById(R.id.loading_view);
        headerView = LayoutInflater.from(this).inflate(R.layout.alist_theme_header, null);
        descText = (TextView) headerView.findViewById(R.id.desc_text);
        posterView = (ImageView) headerView.findViewById(R.id.theme_poster);

        // 列表
        adapter = new MultiTypeAdapter(this, songs);
        // The song item type gets the mode and a ThemeSongSelectListener. The scroll dispatcher
        // and the footer each get a retry listener, and the footer helper wraps the list and
        // adapter.
        adapter.registerTypeWithArgs(SongItem.class, mode, false, true, new ThemeSongSelectListener(ThemeSongListActivity.this));
        scrollDispatcher = new ScrollDispatcher(new ThemeSongRetryListener(ThemeSongListActivity.this));
        footerHelper = scrollDispatcher.createListViewHelper(listView, adapter);
        footerHelper.setFooterClickListener(new ThemeSongRetryClickListener(this));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        // Only "normal" themes get the poster and description header; other types still fill
        // descText in loadData, but it is never attached.
        if ("normal".equals(themeInfo.type)) {
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(adapter);
        // finishButton stays null unless mode is 4, and bindListeners checks the mode before using
        // it.
        if (mode == 4) {
            bottomStub.inflate();
            finishButton = (Button) findViewById(R.id.finish_btn);
            updateFinishButton();
        }
    }
    
    /**
     * Returns null when no theme was read from the intent.
     */
    public final String getThemeUuid() {
        if (themeInfo != null) {
            return themeInfo.uuid;
        }
        return null;
    }

    /**
     * Reads the app-wide selection count. A count of 0 gives a plain label on a solid color, and
     * any other count is shown in parentheses, for example 7 songs read 完成（7） on the drawable
     * background. It relies on finishButton, which exists only in mode 4.
     */
    final void updateFinishButton() {
        int songCount = IchangApplication.getInstance().getSongCount();
        if (songCount == 0) {
            finishButton.setText(String.format("完成", songCount));
            finishButton.setBackgroundColor(getResources().getColor(R.color.orange8));
        } else {
            finishButton.setText(String.format("完成（%d）", songCount));
            finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_btn_bg));
        }
    }

    @Override
    protected final void loadData() {
        // Covers the case where initViews finished the activity because the theme was missing.
        if (themeInfo == null) {
            return;
        }
        if ("normal".equals(themeInfo.type)) {
            if (themeInfo.name != null) {
                setTitleText(themeInfo.name);
            } else {
                setTitleText("");
            }
            rightButton.setVisibility(View.VISIBLE);
        } else if ("activity".equals(themeInfo.type)) {
            setTitleText("唱歌");
            rightButton.setVisibility(View.GONE);
        }
        descText.setText(themeInfo.desc);
        if (themeInfo.poster != null) {
            ImageLoader.getInstance().displayImage(themeInfo.poster, posterView, imageOptions);
        }

        // A theme without a name or desc is first fetched in full via showSongListDetail and
        // ThemeDetailCallback; a complete theme goes straight to the first song page.
        if (themeInfo.name == null || themeInfo.desc == null) {
            loadingView.setVisibility(View.VISIBLE);
            HttpRequest httpRequest = new HttpRequest("showSongListDetail");
            httpRequest.put("uuid", themeInfo.uuid);
            httpRequest.setSendRaw(true);
            ApiClient.sendRequest(context, httpRequest, new ThemeDetailCallback(this));
        } else {
            this.loadSongs(true);
        }
    }

    @Override
    protected final void bindListeners() {
        // Same mode check as in initViews, since finishButton is null otherwise.
        if (mode == 4) {
            finishButton.setOnClickListener(new ThemeSongEditClickListener(this));
        }
        rightButton.setOnClickListener(new ThemeSongSearchClickListener(this));
    }
    /**
     * Created at construction, before initViews hands this same list to the adapter.
     */
    List<Song> songs = new ArrayList<Song>();


    /**
     * Next page to request; a value of -1 stops further loads of later pages.
     */
    int page = 1;
    /**
     * Loads a page. When true, it shows the full loading view instead of the footer spinner.
     */
    void loadSongs(boolean isFirstTime) {
        if (isFirstTime) {
            if (loadingDialog == null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            // A later page is skipped while one is in flight or once page is -1; otherwise the
            // footer switches to its loading state.
            if (footerHelper.isLoading() || page == -1) {
                return;
            }
            footerHelper.setState(LoadStatus.load);
        }

        HttpRequest request = new HttpRequest("searchSongBySongList");
        // Asks for 20 songs of this theme per page, and only page 1 is sent raw.
        request.put("songListUUIDs", new String[] {themeInfo.uuid});
        request.put("page", page);
        request.put("limit", 20);
        request.setSendRaw(page == 1 ? true : false);
        // ThemeSongListCallback receives this activity to handle the reply.
        ApiClient.sendRequest(this, request, null, new ThemeSongListCallback(this));
    }

    private Dialog loadingDialog;
    /**
     * Analytics event id reported for this screen.
     */
    @Override
    public final String getUmengEvent() {
        return "G0015";
    }
}
