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

/**
 * List adapter for album folders with name, photo count and cover.
 */
public final class AlbumListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AlbumItem> albums;
    private static DisplayImageOptions defaultOptions = CommonUtils.createDisplayOptionsSized(R.drawable.cover_def_bg, 140);

    public AlbumListAdapter(Context context, List<AlbumItem> list) {
        albums = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        int i;
        if (albums == null) {
            i = 0;
        } else {
            i = albums.size();
        }
        return i;
    }

    @Override
    public final Object getItem(int i) {
        Object obj;
        if (albums == null) {
            obj = null;
        } else {
            obj = albums.get(i);
        }
        return obj;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        AlbumItem albumitem = (AlbumItem)getItem(i);
        AlbumListViewHolder albumlistviewholder;
        View itemView;
        // A new row builds its holder; a recycled row reuses the holder stored in its tag.
        if (view == null) {
            itemView = inflater.inflate(R.layout.list_item_album, null);
            albumlistviewholder = new AlbumListViewHolder();
            albumlistviewholder.coverView = (ImageView)itemView.findViewById(R.id.photo);
            albumlistviewholder.nameView = (TextView)itemView.findViewById(R.id.name);
            albumlistviewholder.countView = (TextView)itemView.findViewById(R.id.count);
        } else {
            albumlistviewholder = (AlbumListViewHolder)view.getTag();
            itemView = view;
        }
        albumlistviewholder.nameView.setText(albumitem.getFolder());
        // A count of 12 shows as "(12)".
        albumlistviewholder.countView.setText(String.format("(%d)", new Object[] {
            Integer.valueOf(albumitem.getCount())
        }));
         // The cover is loaded from getName() as a file path.
         ImageLoader.getInstance().displayImage((new StringBuilder()).append("file://").append(albumitem.getName()).toString(), albumlistviewholder.coverView, defaultOptions);
        itemView.setTag(albumlistviewholder);
        return itemView;
    }
}
