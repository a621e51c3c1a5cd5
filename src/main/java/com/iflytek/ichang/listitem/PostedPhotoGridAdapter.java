package com.iflytek.ichang.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.views.SquareImageView;
import com.iflytek.ttk.chang.R;

/**
 * Grid adapter that reads its data straight from the owning item's photoUrls; it holds no copy of
 * its own.
 */
final class PostedPhotoGridAdapter extends BaseAdapter {

    /**
     * Only the most recently bound view is kept here; the field is reassigned on every getView
     * call.
     */
    private SquareImageView photoView;

    final PostedPhotosItem owner;
    PostedPhotoGridAdapter(PostedPhotosItem owner) {
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.photoGrid.getContext()).inflate(R.layout.listitem_home_photo_grid_item2, null);
        }

        photoView = (SquareImageView) convertView.findViewById(R.id.iv_photo);

        // Sizes each cell at 160, so grid URLs differ from the 400 used for the single photo.
        String url = owner.buildPhotoUrl(position, 160);
        ImageLoader.getInstance().displayImage(url, photoView, owner.smallImageOptions);

        return convertView;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return owner.photoUrls.get(position);
    }

    @Override
    public final int getCount() {
        return owner.photoUrls.size();
    }
}
