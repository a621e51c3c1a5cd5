/*
 * Shows accompaniment songs, one row each with name, formatted size, artists joined by commas, and
 * icons for scored and video accompaniments. The adapter keeps its own song list: setSongs
 * replaces it, clear empties it, removeSong drops one entry, each followed by a redraw, and
 * getSongs returns that same list. Each bind attaches a remove listener that only reports the song
 * to SongListener, so nothing leaves the list until the caller calls removeSong; row taps make no
 * callback.
 */
package com.iflytek.ichang.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.JsonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter - 伴奏列表<br/>
 *<p>
 *
 */
public final class SongListAdapter extends BaseAdapter {
    
    /**
     * Adapter-owned list created by the constructor; getSongs exposes it directly.
     */
    private List<Song> songs;
    
    /**
     * Package-visible for the click listener classes; may be null.
     */
    SongListener listener;
    
    private LayoutInflater inflater;
    
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    
    /**
     * 构造
     * @param context
     * @param songs
     * @param listener
     */
    public SongListAdapter(Context context, List<Song> songs, SongListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Copies the input so the caller's list stays separate; null or empty gives an empty list.
        this.songs = new ArrayList<Song>();
        if (songs != null && !songs.isEmpty()) {
            this.songs.addAll(songs);
        }
    }
    
    /**
     * 获取数据
     * @return
     */
    public final List<Song> getSongs() {
        // Returns the live list, not a copy: changing it alters what the rows show, but nothing
        // redraws until a method here calls notifyDataSetChanged.
        return songs;
    }
    
    /**
     * 设置数据
     * @param songs
     */
    public final void setSongs(List<Song> songs) {
        // songs must not be null, since ArrayList.addAll throws for it; an empty list clears the
        // rows.
        if (this.songs == null) {
            this.songs = new ArrayList<Song>();
        } else if (!this.songs.isEmpty()) {
            this.songs.clear();
        }
        this.songs.addAll(songs);
        notifyDataSetChanged();
    }
    
    /**
     * 清空数据
     */
    public final void clear() {
        // Unlike the other mutators here, this notifies even when the list was already empty.
        if (songs != null && !songs.isEmpty()) {
            songs.clear();
        }
        notifyDataSetChanged();
    }
    
    /**
     * 移除伴奏
     * @param song
     */
    public final void removeSong(Song song) {
        if (songs != null && !songs.isEmpty() && song != null) {
            // Matches by equals and removes only the first equal entry; redraws only when
            // something was removed.
            if (songs.remove(song)) {
                notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public final int getCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public final Object getItem(int position) {
        return songs == null ? null : songs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Song song = (Song)this.getItem(position);
        
        SongViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_kroom_song, null);
            
            holder = new SongViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.record_title_tv);
            holder.sizeView = (TextView)convertView.findViewById(R.id.record_time_tv);
            holder.artistView = (TextView)convertView.findViewById(R.id.record_artist_tv);
            holder.playButton = convertView.findViewById(R.id.record_delete_btn);
            holder.scoreIcon = convertView.findViewById(R.id.score_iv);
            holder.extraView = convertView.findViewById(R.id.ll_extra_texts);
            holder.videoIcon = convertView.findViewById(R.id.iv_have_video);
        } else {
            holder = (SongViewHolder)convertView.getTag();
        }
        
        holder.nameView.setText(song.name);
        
        holder.sizeView.setText(FileUtils.formatSize((long) song.size));
        
        // 演唱者：JSON 数组，以逗号拼接
        StringBuilder builder = new StringBuilder();
        // artist holds a JSON array of strings; for ["A","B"] the loop builds "A,B" with no
        // trailing comma. When parseList returns null the text is set to an empty string, which
        // also clears a recycled row.
        List list = JsonUtils.parseList(song.artist, String.class);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                builder.append((String) list.get(i));
                if (i != size - 1) {
                    builder.append(",");
                }
            }
        }
        holder.artistView.setText(builder.toString());
        
        // 评分伴奏标志
        if ("oneDimensional".equals(song.scoreType) || "threeDimensional".equals(song.scoreType)) {
            holder.scoreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.scoreIcon.setVisibility(View.GONE);
        }
        
        // 视频伴奏标志
        if (song.getDefVideoInfo() != null) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        
        // 移除
        holder.playButton.setOnClickListener(new SongRemoveClickListener(this, song));
        // 点击 Item 整行
        convertView.setOnClickListener(new SongRowClickListener(this, song));
        
        // Stored on every bind so the recycle branch finds the holder; the listeners set just
        // before are created per bind so a reused row reports its current song.
        convertView.setTag(holder);
        
        return convertView;
    }
    
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null observers, which the base class's observable would reject.
        if (observer != null)
            super.unregisterDataSetObserver(observer);
    }
}
