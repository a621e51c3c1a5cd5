/*
 * Adapter for the album folder list. Each row shows the folder name, the photo count in
 * parentheses and a cover image that Universal Image Loader loads from a local file. It reads
 * directly from the list passed in, so changes to that list show after notifyDataSetChanged.
 */
package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.CommonUtils;

import java.util.List;
import com.iflytek.ttk.chang.R;

public final class AlbumListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AlbumItem> albums;
    /**
     * Shared by all instances: placeholder cover_def_bg, created sized 140.
     */
    private static DisplayImageOptions defaultOptions = CommonUtils.createDisplayOptionsSized(R.drawable.cover_def_bg, 140);

    public AlbumListAdapter(Context context, List<AlbumItem> list) {
        albums = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        int count;
        // A null list counts as empty, so getView is never asked for a row.
        if (albums == null) {
            count = 0;
        } else {
            count = albums.size();
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        Object item;
        if (albums == null) {
            item = null;
        } else {
            item = albums.get(position);
        }
        return item;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AlbumItem album = (AlbumItem)getItem(position);
        AlbumListViewHolder holder;
        View itemView;
        if (view == null) {
            itemView = inflater.inflate(R.layout.list_item_album, null);
            holder = new AlbumListViewHolder();
            holder.coverView = (ImageView)itemView.findViewById(R.id.photo);
            holder.nameView = (TextView)itemView.findViewById(R.id.name);
            holder.countView = (TextView)itemView.findViewById(R.id.count);
        } else {
            holder = (AlbumListViewHolder)view.getTag();
            itemView = view;
        }
        holder.nameView.setText(album.getFolder());
        // %d is formatted with the default locale, e.g. a count of 12 gives "(12)".
        holder.countView.setText(String.format("(%d)", new Object[] {
            Integer.valueOf(album.getCount())
        }));
         ImageLoader.getInstance().displayImage("file://" + album.getName(), holder.coverView, defaultOptions);
        itemView.setTag(holder);
        return itemView;
    }
}
