/*
 * Grid adapter over PhotoGridItem's photoUrls; each cell loads its URL into a SquareImageView
 * using the owner's grid options.
 */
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

    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(owner.photoGrid.getContext()).inflate(R.layout.photo_grid_item, null);
        }
        imageView = (SquareImageView) view.findViewById(R.id.grid_photo);
        String url = owner.photoUrls.get(position);
        if(url != null && !url.startsWith("http://")){
            url = owner.dynamicInfo.domain + url;
            if(! url.contains("?")){
                url = url + "?w=160&h=160";
                owner.photoUrls.set(position, url);
            }
        }
        ImageLoader.getInstance().displayImage(url, imageView, owner.gridOptions);
        return view;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final Object getItem(int position) {
        return owner.photoUrls.get(position);
    }

    public final int getCount() {
        return owner.photoUrls.size();
    }

    final PhotoGridItem owner;


}
