package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.RoundImageView;

import java.util.HashMap;
import java.util.List;
import com.iflytek.ttk.chang.R;

/**
 * Grid adapter for photos; item views are cached by index instead of using the recycled view.
 */
public final class AlbumPhotoAdapter extends BaseAdapter {
    private String selectedPath;
    private HashMap<Integer, View> viewCache;
    private int groupSize;
    private boolean compact;
    View.OnClickListener clickListener;
    DisplayImageOptions thumbOptions;
    DisplayImageOptions imageOptions;
    private List<AlbumPhoto> photos;
    private Context context;

    private AlbumPhotoAdapter(Context context, List<AlbumPhoto> photos, View.OnClickListener onclicklistener, boolean flag, byte byte0) {
        selectedPath = "";
        // Cache keys are raw positions.
        groupSize = 10;
        compact = false;
        thumbOptions = CommonUtils.createDisplayOptionsSized(R.drawable.cover_def_bg_rectangle, 120);
        // Both loads share one option set, so full images and thumbnails display the same way.
        imageOptions = thumbOptions;
        this.context = context;
        this.photos = photos;
        clickListener = onclicklistener;
        viewCache = new HashMap<>();
        compact = flag;
    }

    public AlbumPhotoAdapter(Context context, List<AlbumPhoto> photos, View.OnClickListener onclicklistener, boolean flag) {
        this(context, photos, onclicklistener, flag, (byte)0);
    }

    public final void setSelectedPath(String s) {
        selectedPath = s;
    }

    public final String getSelectedPath() {
        return selectedPath;
    }

    @Override
    public final int getCount() {
        int i;
        if (photos == null) {
            i = 0;
        } else {
            i = photos.size();
        }
        return i;
    }

    @Override
    public final Object getItem(int i) {
        Object obj;
        if (photos == null) {
            obj = null;
        } else {
            obj = photos.get(i);
        }
        return obj;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        PhotoViewHolder photoviewholder;
        int j;
        Object obj = getItem(i);
        photoviewholder = null;
        // The recycled view passed in is always ignored.
        view = null;
        if (obj != null) {
            AlbumPhoto albumphoto = (AlbumPhoto)obj;
            // Lookup and stored views both use the raw position.
            j = i;
            if (viewCache.containsKey(Integer.valueOf(j))) {
                view = viewCache.get(Integer.valueOf(j));
            } else {
                LayoutInflater layoutinflater = LayoutInflater.from(context);
                int k;
                if (compact) {
                    k = R.layout.select_image_item_rectangle;
                } else {
                    k = R.layout.select_image_item;
                }
                view = layoutinflater.inflate(k, null);
            }
            // A new holder is made each time, so a cached view's old tag is replaced.
            photoviewholder = new PhotoViewHolder();
            photoviewholder.photoView = (RoundImageView)view.findViewById(R.id.photo_iv);
            photoviewholder.badgeView = (ImageView)view.findViewById(R.id.delIv);
            photoviewholder.selectedMask = view.findViewById(R.id.progressLy);
            photoviewholder.loadingMask = view.findViewById(R.id.progressBar);
            if (albumphoto != null) {
                if (StringUtils.isNotBlank(albumphoto.getPath())) {
                	 ImageLoader.getInstance().displayImage((new StringBuilder()).append("file://").append(albumphoto.getPath()).toString(), photoviewholder.photoView, imageOptions);
                    // A photo shows as selected when selectedPath equals its bucket's original
                    // path, not its own cropped path.
                    if (selectedPath.equals(albumphoto.getBucket().getPath())) {
                        photoviewholder.photoView.setSelected(true);
                        photoviewholder.selectedMask.setVisibility(View.VISIBLE);
                        photoviewholder.loadingMask.setVisibility(View.GONE);
                    } else {
                        photoviewholder.photoView.setSelected(false);
                        photoviewholder.selectedMask.setVisibility(View.GONE);
                        photoviewholder.loadingMask.setVisibility(View.GONE);
                    }
                } else {
                    ImageLoader.getInstance().displayImage((new StringBuilder()).append("file://").append(albumphoto.getBucket().getTitleOrPath()).toString(), photoviewholder.photoView, thumbOptions);
                    photoviewholder.selectedMask.setVisibility(View.VISIBLE);
                    photoviewholder.loadingMask.setVisibility(View.VISIBLE);
                }
                // The badge is hidden whenever any selection exists.
                if (StringUtils.isNotBlank(selectedPath)) {
                    photoviewholder.badgeView.setVisibility(View.GONE);
                } else {
                    photoviewholder.badgeView.setVisibility(View.VISIBLE);
                }
                // The badge carries its position so the click listener can tell which item was
                // tapped.
                photoviewholder.badgeView.setTag(Integer.valueOf(i));
                photoviewholder.badgeView.setOnClickListener(new PhotoClickForwarder(this));
            }
            view.setTag(photoviewholder);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

}
