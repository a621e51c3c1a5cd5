/*
 * Shows one mixed list of song and singer rows. Each item carries a type and a JSON string, which
 * getView parses into Song or Singer on every bind. Row views come from createItemView and are
 * reused only when their tag holder matches the item's kind. In displayMode 4 a song row's check
 * state is read from the application's selected-song set; other modes install record and chorus
 * click listeners instead. setItems, appendItems and clearItems edit the constructor's list in
 * place.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.domain.ArtistAndSongInfo;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.views.CircleImageView;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.util.List;

/**
 * 搜索结果列表: 歌曲行和歌手行混排, 由 item.type ("song" / "artist") 区分.
 */
public class SongArtistAdapter extends BaseAdapter {

    protected Context context;
    /**
     * The caller's list, edited in place by the set, append and clear methods, so it must be
     * mutable and non-null for them; the read methods tolerate null.
     */
    protected List<ArtistAndSongInfo> items;
    /**
     * Read only on the next bind; setKeyword does not refresh, so set it before setItems or
     * notifyDataSetChanged.
     */
    protected String keyword;
    protected int displayMode;
    public AdapterListener listener;
    /**
     * The avatar drawable shows while loading, for an empty URI and on failure, so a reused singer
     * row never keeps the previous singer's picture.
     */
    protected DisplayImageOptions posterOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avator_def)
            .showImageForEmptyUri(R.drawable.avator_def)
            .showImageOnFail(R.drawable.avator_def)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    public SongArtistAdapter(Context context, List<ArtistAndSongInfo> items, int displayMode, AdapterListener listener) {
        this.context = context;
        this.items = items;
        this.displayMode = displayMode;
        this.listener = listener;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final void setItems(List<ArtistAndSongInfo> list) {
        // Clears before adding, so passing the adapter's own list here leaves it empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void appendItems(List<ArtistAndSongInfo> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 按类型创建行视图, 视图的 tag 是对应的 holder
     */
    protected final View createItemView(String type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Any type other than "song", including null, gets the singer layout.
        if ("song".equals(type)) {
            // Inflated with no parent, so the root's layout_ attributes are dropped and the list
            // supplies its own layout params.
            view = inflater.inflate(R.layout.song_item_search, null);
            SelectableSongViewHolder holder = new SelectableSongViewHolder(this);
            holder.rowView = view;
            holder.nameView = (TextView) view.findViewById(R.id.song_name);
            holder.artistView = (TextView) view.findViewById(R.id.song_artist);
            holder.sizeView = (TextView) view.findViewById(R.id.song_size);
            holder.scoreIcon = (ImageView) view.findViewById(R.id.song_score_icon);
            holder.videoIcon = (ImageView) view.findViewById(R.id.song_video_icon);
            holder.oldIcon = (ImageView) view.findViewById(R.id.song_old_icon);
            holder.selectView = (ImageView) view.findViewById(R.id.song_select);
            holder.addButton = (Button) view.findViewById(R.id.song_add_button);
            // getView's recycling test reads this tag; a view without it would be rebuilt on every
            // bind.
            view.setTag(holder);
        } else {
            view = inflater.inflate(R.layout.singer_item_search, null);
            ArtistViewHolder holder = new ArtistViewHolder(this);
            holder.rowView = view;
            holder.posterView = (CircleImageView) view.findViewById(R.id.singer_poster);
            holder.nameView = (TextView) view.findViewById(R.id.singer_name);
            holder.songCountView = (TextView) view.findViewById(R.id.singer_song_count);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtistAndSongInfo item = items.get(position);
        boolean isSong = "song".equals(item.type);
        // A singer view offered for a song row, or the reverse, is replaced by a new view. Rows
        // whose type is neither "song" nor "artist" get a view but no binding below.
        if (convertView == null || (isSong ? !(convertView.getTag() instanceof SelectableSongViewHolder)
                : !(convertView.getTag() instanceof ArtistViewHolder))) {
            convertView = createItemView(item.type);
        }
        if (isSong) {
            SelectableSongViewHolder holder = (SelectableSongViewHolder) convertView.getTag();
            // Both objects are parsed from the same JSON; the Singer is used only by the chorus
            // row click.
            Song song = JSON.parseObject(item.info, Song.class);
            Singer singer = JSON.parseObject(item.info, Singer.class);
            CommonUtils.highlightText(holder.nameView, song.name, keyword);
            CommonUtils.highlightText(holder.artistView, stripBrackets(Song.formatArtisString(Song.getArtistString(song.artist))), keyword);
            // Only these two scoreType values count as scored; null or anything else hides the
            // icon.
            boolean scored = "oneDimensional".equals(song.scoreType) || "threeDimensional".equals(song.scoreType);
            holder.scoreIcon.setVisibility(scored ? View.VISIBLE : View.GONE);
            // Always hidden here, and reset on every bind because the view may be recycled.
            holder.videoIcon.setVisibility(View.GONE);
            holder.oldIcon.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
            // Mode 4 is multi-select: the check view replaces the sing button.
            if (displayMode == 4) {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.addButton.setVisibility(View.GONE);
                // The state is re-read each bind, so a reused row never shows the previous song's
                // check.
                boolean selected = refreshSelected(song, holder.selectView);
                // The check view and the whole row both toggle the same song, and each listener
                // gets the state read just above.
                holder.selectView.setOnClickListener(new SongToggleListener(this, song, selected, holder));
                holder.rowView.setOnClickListener(new SongToggleTapListener(this, song, selected, holder));
                // Cleared because a recycled view may still carry a listener from the other mode.
                holder.addButton.setOnClickListener(null);
            } else {
                holder.selectView.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.addButton.setText("演唱");
                // Cleared so a row recycled from mode 4 stops toggling through the hidden check
                // view.
                holder.selectView.setOnClickListener(null);
                holder.addButton.setOnClickListener(new SongRecordClickListener(this, song));
                holder.rowView.setOnClickListener(new ChorusSongClickListener(this, song, singer));
            }
        } else if ("artist".equals(item.type)) {
            ArtistViewHolder holder = (ArtistViewHolder) convertView.getTag();
            Singer singer = JSON.parseObject(item.info, Singer.class);
            ImageLoader.getInstance().displayImage(singer.poster, holder.posterView, posterOptions);
            CommonUtils.highlightText(holder.nameView, singer.name, keyword);
            // %s prints whatever songCount holds as text, e.g. 12 becomes "12首".
            holder.songCountView.setText(String.format("%s首", singer.songCount));
            holder.rowView.setOnClickListener(new SingerClickListener(this, singer));
        }
        return convertView;
    }

    /**
     * 按歌曲是否已选中刷新选择图标, 返回选中状态
     */
    protected final boolean refreshSelected(Song song, View selectView) {
        // Stores the membership result on the parsed song, so listeners built from it see the same
        // state as the icon.
        song.isSelected = IchangApplication.getInstance().containsSong(song.uuid);
        setSelectedState((ImageView) selectView, song.isSelected);
        return song.isSelected;
    }

    public static void setSelectedState(ImageView view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * 去掉歌手名里括号中的内容, 如 "歌手(乐队)" 变为 "歌手"
     */
    protected static String stripBrackets(String text) {
        if (text == null) {
            return null;
        }
        // Removes each ASCII or full-width bracket pair with its contents, and the two kinds may
        // mix, e.g. "A(B）" gives "A". With nesting the first closing bracket ends the match, so
        // "a(b(c)d)" gives "ad)". The result is trimmed.
        return text.replaceAll("[(（][^)）]*[)）]", "").trim();
    }
}
