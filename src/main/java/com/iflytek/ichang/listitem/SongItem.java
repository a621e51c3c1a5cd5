/*
 * Binds one Song to the shared song row used by several screens. initObj fixes the row mode, which
 * parts show, an optional SongActionCallback and an optional singer head override. inflateUI
 * caches the child views and the hosting Activity. refreshItem then fills the views and attaches
 * new per-song listener objects, which read back this item's package-private fields (callback,
 * chooseBox, context, mode). Mode 4 makes it a multi-select row; otherwise the action button leads
 * to singing or chorus, and the row tap depends on whether the host is the downloaded-songs
 * screen.
 */
package com.iflytek.ichang.listitem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ichang.activity.studio.DownloadedActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ttk.chang.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SongItem implements ItemDelegate {
    /**
     * Built in initObj, so it is null until initObj has run.
     */
    protected DisplayImageOptions posterOptions;
    private CircleImageView cover;
    protected TextView titleView;

    /** 是否有分数 */
    protected ImageView scoreFlag;
    /** 是否有视频 */
    protected ImageView videoFlag;
    /** 歌曲大小 */
    protected TextView sizeView;
    /** 歌曲歌手 */
    protected TextView artistView;

    protected Button actionButton;
    protected ImageView rankIcon;// 歌曲图标
    private ImageView checkBox;
    /**
     * Package-private so SongChooseClickListener and DownloadedSongClickListener can update it
     * directly.
     */
    ImageView chooseBox;
    private RelativeLayout contentLayout;
    private boolean showDetail = true;
    private boolean showCover = false;
    private View itemView; // 列表item的根view
    /** 替换歌曲封面头像 */
    private String overrideSingerHead;
    /**
     * Row mode from initObj; 4 means multi-select, and the value is passed on to the song screens
     * opened from this row.
     */
    int mode;

    /**
     * Shared by the two multi-select listeners to show the toggled state.
     */
    void setChecked(boolean check) {
        checkBox.setSelected(check);
    }

    Context context;
    Activity activity;

    /**
     * May be null; each listener that uses it then does nothing or treats the answer as false.
     */
    SongActionCallback callback;

    @Override
    public void initObj(Object... objs) {
        // The first three arguments are required and must be an Integer and two Booleans in this
        // order; fewer than three throws ArrayIndexOutOfBoundsException.
        mode = (Integer) objs[0];
        showCover = (Boolean) objs[1];
        showDetail = (Boolean) objs[2];
        if (objs.length > 3) {
            callback = (SongActionCallback) objs[3];
        }
        if (objs.length > 4) {
            overrideSingerHead = (String) objs[4];
        }
        // Avatars are decoded for a 60dp target, with the default avatar as placeholder.
        posterOptions = CommonUtils.createDisplayOptionsSized(R.drawable.avator_def, CommonUtils.dpToPxApp(60));
    }

    @Override
    public int layoutId() {
        return R.layout.song_item;
    }

    @Override
    public void inflateUI(View itemView) {
        this.context = itemView.getContext();
        // The row's context must be an Activity or this cast throws; refreshItem later checks it
        // against DownloadedActivity.
        this.activity = (Activity) context;
        this.itemView = itemView;
        this.cover = (CircleImageView) itemView.findViewById(R.id.song_cover);
        this.titleView = (TextView) itemView.findViewById(R.id.song_name);
        this.scoreFlag = (ImageView) itemView.findViewById(R.id.song_score_tag);
        this.videoFlag = (ImageView) itemView.findViewById(R.id.iv_video);
        this.sizeView = (TextView) itemView.findViewById(R.id.song_size);
        this.artistView = (TextView) itemView.findViewById(R.id.artist_name);
        this.actionButton = (Button) itemView.findViewById(R.id.song_rec);
        this.checkBox = (ImageView) itemView.findViewById(R.id.iv_multiselect_selected);
        this.chooseBox = (ImageView) itemView.findViewById(R.id.iv_choose);
        this.contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);

        this.rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
    }

    @Override
    public void refreshItem(Object itemObj, int pos, int type) {

        final Song song = (Song) itemObj;

        // The override is written into the Song object itself, so the change outlives this row.
        if (StringUtils.isNotBlank(overrideSingerHead)) {
            song.singerHead = overrideSingerHead;
        }
        // A 90 by 90 size query is appended to the URL before loading.
        ImageLoader.getInstance().displayImage(song.singerHead + "?w=90&h=90", cover, posterOptions);

        titleView.setText(song.name);
        
        if (showCover) {
            cover.setVisibility(View.VISIBLE);
            // A new listener is made on every bind, so the tap always reports the song currently
            // shown.
            cover.setOnClickListener(new SongItemClickListener(this, song));
        } else {
            cover.setVisibility(View.GONE);
        }

        if (showDetail) {
            // On the downloaded screen with a known size, the artist line starts with the
            // formatted size. It then names the chorus partner if there is one, else the joined
            // singers; with neither, only the size is shown.
            if (activity instanceof DownloadedActivity && song.size > 0) {
                if (song.cUser != null && StringUtils.isNotBlank(song.cUser.nickname)) {
                    artistView.setText(FileUtils.formatSize((long) song.size) + "-" + String.format("与%s合唱", song.cUser.nickname));
                } else if (StringUtils.isNotBlank(joinSingers(song.artist))) {
                    artistView.setText(FileUtils.formatSize((long) song.size) + "-" + joinSingers(song.artist));
                } else {
                    artistView.setText(FileUtils.formatSize((long) song.size));
                }
            } else if ("star".equals(song.type)) {
                if (song.artist != null) {
                    artistView.setText(String.format("与%s合唱", joinSingers(song.artist)));
                }
            } else if ("user_chorus".equals(song.type)) {
                if (song.cUser != null) {
                    artistView.setText(song.cUser.nickname);
                }
            } else {
                artistView.setText(joinSingers(song.artist));
            }
        } else {
            // INVISIBLE rather than GONE, so the row keeps the space the artist line takes.
            artistView.setVisibility(View.INVISIBLE);
        }
        sizeView.setText(FileUtils.formatSize((long) song.size));

        // In multi-select mode the action button is hidden and unhooked, and both the row and the
        // check box toggle the song through the callback.
        if (4 == mode) {// 多选模式
            actionButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(null);
            setChecked(song.isSelected);
            itemView.setOnClickListener(new SongSelectClickListener(this, song));
            checkBox.setOnClickListener(new SongCheckBoxClickListener(this, song));
        } else {

            // The common type and any unknown type get the sing label; star and user_chorus get
            // the chorus label.
            if ("common".equals(song.type)) {
                actionButton.setText("演唱");
            } else if ("star".equals(song.type) || "user_chorus".equals(song.type)) {
                // 合唱歌曲
                actionButton.setText("合唱");
            } else {

                actionButton.setText("演唱");
            }

            actionButton.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            // SongItemActionListener reads the song back from this tag, because defaultClick is
            // one listener shared by every song this item binds.
            actionButton.setTag(song);
            actionButton.setOnClickListener(defaultClick);
            // 编辑下载中选择框
            if (activity instanceof DownloadedActivity) {
                final DownloadedActivity activity = (DownloadedActivity) this.activity;
                // Edit mode shows the choose box and pulls the content in with negative margins.
                // Leaving edit mode resets both margins to 0, so a recycled row does not keep
                // them.
                if (activity.editMode) {
                    chooseBox.setVisibility(View.VISIBLE);
                    chooseBox.setSelected(song.isChoose);
                    // 编辑模式调节item封面头间隔
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.leftMargin = CommonUtils.dpToPx(context, -10);
                    params.rightMargin = CommonUtils.dpToPx(context, -40);
                    contentLayout.setLayoutParams(params);

                } else {
                    chooseBox.setVisibility(View.GONE);
                    // 非编辑模式调节item封面头间隔
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    contentLayout.setLayoutParams(params);
                }
                
                // These listeners are replaced on every bind so they carry the current song.
                chooseBox.setOnClickListener(new SongChooseClickListener(this,song));
                itemView.setOnClickListener(new DownloadedSongClickListener(this, activity, song));

                itemView.setOnLongClickListener(new DownloadedSongLongClickListener(this,activity, song));

            } else {
                // Other screens open the song's ranking, or the chorus list for star songs.
                itemView.setOnClickListener(new SongRankClickListener(this, song));

            }
        }

        // 显示分数评级
        if ("oneDimensional".equals(song.scoreType) || "threeDimensional".equals(song.scoreType)) {
            scoreFlag.setImageResource(R.drawable.ico_pf);
            scoreFlag.setVisibility(View.VISIBLE);
        } else {
            scoreFlag.setVisibility(View.GONE);
        }
        // 显示有无视频
        if (song.getDefVideoInfo() != null) {
            videoFlag.setVisibility(View.VISIBLE);
        } else {
            videoFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Parses a JSON string array and joins its entries with commas. For example, an array of A and
     * B gives "A,B"; a null parse result gives an empty string.
     */
    private static String joinSingers(String json) {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> list = JsonUtils.parseList(json, String.class);
        if (list != null) {
            for (int i = 0, count = list.size(); i < count; i++) {
                stringBuilder.append(list.get(i));
                // Leaves out the comma after the last entry.
                if (i != count - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Created with the item, so one action listener serves every song this item binds.
     */
    private View.OnClickListener defaultClick = new SongItemActionListener(this);

}
