/*
 * Binds KTV search results, a mixed list of songs and artists, using the SongArtistAdapter base
 * for the item list, keyword, display mode and image options. Each item's JSON info is parsed on
 * every bind. Song rows highlight the keyword and show score, video, size and old-song markers. In
 * display mode 4 a song row toggles selection; in any other mode its add button queues the song.
 * Artist rows show the poster and song count and open the singer's song list when tapped.
 */
package com.iflytek.ichang.adapter.ktv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.ktv.KtvSingerSongListActivity;
import com.iflytek.ichang.adapter.AdapterListener;
import com.iflytek.ichang.adapter.ArtistViewHolder;
import com.iflytek.ichang.adapter.SongArtistAdapter;
import com.iflytek.ichang.adapter.SelectableSongViewHolder;
import com.iflytek.ichang.domain.ArtistAndSongInfo;
import com.iflytek.ichang.domain.ktv.KtvSearchSongEntity;
import com.iflytek.ichang.domain.ktv.KtvSingerEntity;
import com.iflytek.ichang.domain.studio.Singer;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.TimeFormatUtils;
import com.iflytek.ttk.chang.R;

import java.util.List;

public final class KtvSearchAdapter extends SongArtistAdapter {


    public KtvSearchAdapter(Context context,  List<ArtistAndSongInfo> list, int displaymode, AdapterListener adapterListener) {
        super(context, list, displaymode, adapterListener);
    }

    // 打开歌手的歌曲列表
    void openSingerSongs(Singer singer) {
        // The Singer is wrapped in a KtvSingerEntity, and that entity's number, name and avatar
        // are passed to the activity along with the fixed code "001".
        KtvSingerEntity novaSingerEntity = new KtvSingerEntity(singer);
        KtvSingerSongListActivity.start(context, novaSingerEntity.singerno, novaSingerEntity.singername,
                novaSingerEntity.avatar, "001");
    }


    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // No null check here; getView runs only when getCount is above zero, which requires a
        // non-null list.
        final ArtistAndSongInfo item = items.get(position);
        // A recycled view is kept only if its holder matches the row type; for example, an artist
        // row's view handed to a song item is replaced by a newly created song view.
        if (convertView == null) {
            convertView = createItemView(item.type);
        } else {
            Object tag = convertView.getTag();
            if ("song".equals(item.type)) {
                if (!(tag instanceof SelectableSongViewHolder)) {
                    convertView = createItemView(item.type);
                }
            } else {
                if (!(tag instanceof ArtistViewHolder)) {
                    convertView = createItemView(item.type);
                }
            }
        }
        // Relies on createItemView having stored the matching holder as the view's tag.
        Object viewHolder = convertView.getTag();

        if ("song".equals(item.type)) {
            SelectableSongViewHolder holder = (SelectableSongViewHolder) viewHolder;
            KtvSearchSongEntity novaSong = JSON.parseObject(item.info, KtvSearchSongEntity.class);
            CommonUtils.highlightText(holder.nameView, novaSong.name, keyword);
            CommonUtils.highlightText(holder.artistView, stripBrackets(novaSong.artist), keyword);
            // Only the two listed score types show the score icon; any other value, including
            // null, hides it.
            if ("oneDimensional".equals(novaSong.scoreType) || "threeDimensional".equals(novaSong.scoreType)) {
                holder.scoreIcon.setVisibility(View.VISIBLE);
                holder.scoreIcon.setImageResource(R.drawable.unite_listitem_iv_score);
            } else {
                holder.scoreIcon.setVisibility(View.GONE);
            }

            if (novaSong.isVideo()) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
            // The song size is cast to long before it is formatted.
            holder.sizeView.setText(FileUtils.formatSize(((long) (novaSong.size))));
            holder.addButton.setText("点歌");
            // The old-song icon is hidden when isServerTimeAfter(service time, oldTime) is true
            // and shown otherwise.
            if (TimeFormatUtils.isServerTimeAfter(CommonUtils.getServiceTime(), novaSong.oldTime)) {
                holder.oldIcon.setVisibility(View.GONE);
            } else {
                holder.oldIcon.setVisibility(View.VISIBLE);
            }
            // Each branch clears the listeners the other branch sets, so a recycled row never
            // keeps a handler from its previous binding.
            if (displayMode == 4) {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.addButton.setVisibility(View.GONE);

                // The state from refreshSelected is stored in the listeners as bind-time state,
                // but their clicks read song.isSelected instead.
                final boolean selected = refreshSelected(novaSong, holder.selectView);
                holder.selectView.setOnClickListener(new SongSelectClickListener(this, novaSong, selected, holder));
                holder.rowView.setOnClickListener(new SongToggleClickListener(this, novaSong, selected, holder));
                holder.addButton.setOnClickListener(null);
                return convertView;
            } else {
                holder.selectView.setVisibility(View.GONE);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.selectView.setOnClickListener(null);
                holder.rowView.setOnClickListener(null);
                holder.addButton.setOnClickListener(new SongAddClickListener(this, novaSong));
                return convertView;
            }
        }
        // A row that is neither "song" nor "artist" falls through and is returned without any
        // binding.
        if ("artist".equals(item.type)) {
            ArtistViewHolder holder = (ArtistViewHolder) viewHolder;

            Singer singerInfo = JSON.parseObject(item.info, Singer.class);
            ImageLoader.getInstance().displayImage(singerInfo.poster, holder.posterView, posterOptions);

            CommonUtils.highlightText(holder.nameView, singerInfo.name, keyword);

            // A count of 12 is shown as "12首".
            holder.songCountView.setText(String.format("%s首", singerInfo.songCount));
            holder.rowView.setOnClickListener(new ArtistClickListener(this, singerInfo));
            return convertView;
        }

        return convertView;
    }
}
