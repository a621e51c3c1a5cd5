package com.iflytek.ichang.listitem;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.utils.FaceDrawableLoader;
import com.iflytek.ttk.chang.R;

final class FaceGridAdapter extends BaseAdapter {
    FaceGridAdapter(FacePanel panel) {
        owner = panel;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = owner.inflater.inflate(R.layout.face_item_layout, null);
            iconView = (ImageView) view.findViewById(R.id.face_icon);
            // The icon view is cached in the tag so recycled cells skip findViewById.
            view.setTag(iconView);
        } else {
            iconView = (ImageView) view.getTag();
        }
        // Only a type -1 cell at position 20 shows the delete icon; a type -1 cell anywhere else
        // is hidden.
        if (((FaceDetailInfo) owner.faces.get(i)).type == -1) {
            iconView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.icon_iface_del_value));
            if (i == 20) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            Bitmap bitmap = FaceDrawableLoader.getInstance().loadBitmap(owner.context, (FaceDetailInfo) owner.faces.get(i));
            // A null bitmap leaves the recycled cell's previous image in place.
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            }
        }
        return view;
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final Object getItem(int i) {
        return owner.faces.get(i);
    }

    public final int getCount() {
        return owner.faces.size();
    }

    final FacePanel owner;

    ImageView iconView;
}
