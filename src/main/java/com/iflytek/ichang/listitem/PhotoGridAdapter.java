package com.iflytek.ichang.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.views.SquareImageView;
import com.iflytek.ttk.chang.R;

final class PhotoGridAdapter extends BaseAdapter {
    private SquareImageView imageView;

    PhotoGridAdapter(PhotoGridItem item) {
        owner = item;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        // The layout is inflated with no parent, so the grid cell's layout params come from the
        // GridView rather than the XML root.
        if (view == null) {
            view = LayoutInflater.from(owner.photoGrid.getContext()).inflate(R.layout.photo_grid_item, null);
        }
        imageView = (SquareImageView) view.findViewById(R.id.grid_photo);
        String s = owner.photoUrls.get(i);
        // A relative URL is given the domain and a 160x160 suffix, then cached back into
        // photoUrls. Because a '?' is present after that, a later call reuses the entry as is.
        if(s != null && !s.startsWith("http://")){
            s = owner.dynamicInfo.domain + s;
            if(! s.contains("?")){
                s = s + "?w=160&h=160";
                owner.photoUrls.set(i, s);
            }
        }
        ImageLoader.getInstance().displayImage(s, imageView, owner.gridOptions);
        return view;
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final Object getItem(int i) {
        return owner.photoUrls.get(i);
    }

    public final int getCount() {
        return owner.photoUrls.size();
    }

    final PhotoGridItem owner;


}
