/*
 * Grid adapter over FacePanel's shared faces list, using the panel's inflater and context. Cells
 * of type -1 get the delete icon, but it is visible only at position 20. Every other cell gets the
 * bitmap from FaceDrawableLoader; when that is null, a recycled cell keeps its previous image.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.ichang.utils.FaceDrawableLoader;
import com.iflytek.ttk.chang.R;

final class FaceGridAdapter extends BaseAdapter {
    FaceGridAdapter(FacePanel panel) {
        owner = panel;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        // The ImageView is kept as the view's tag so recycled cells skip findViewById. iconView is
        // a field, so it holds only the most recently bound cell.
        if (view == null) {
            view = owner.inflater.inflate(R.layout.face_item_layout, null);
            iconView = (ImageView) view.findViewById(R.id.face_icon);
            view.setTag(iconView);
        } else {
            iconView = (ImageView) view.getTag();
        }
        if (owner.faces.get(position).type == -1) {
            iconView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.icon_iface_del_value));
            if (position == 20) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            Bitmap bitmap = FaceDrawableLoader.getInstance().loadBitmap(owner.context, owner.faces.get(position));
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            }
        }
        return view;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final Object getItem(int position) {
        return owner.faces.get(position);
    }

    public final int getCount() {
        return owner.faces.size();
    }

    final FacePanel owner;

    ImageView iconView;
}
