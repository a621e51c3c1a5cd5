/*
 * Grid adapter for picked photos. Each item view is built once per position and kept in viewCache,
 * so getView ignores the recycled view and returns the cached one, rebinding a new holder every
 * time. A photo with a path shows that file, marked selected when selectedPath equals its bucket's
 * path. A photo without a path shows the bucket image under both masks as a loading placeholder.
 * The delete badge hides whenever a selection exists, and its clicks, tagged with the position, go
 * to the caller's listener through PhotoClickForwarder.
 */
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

public final class AlbumPhotoAdapter extends BaseAdapter {
    /**
     * Starts as the empty string, meaning no selection, which keeps the delete badges visible.
     */
    private String selectedPath;
    private HashMap<Integer, View> viewCache;
    private int groupSize;
    private boolean compact;
    View.OnClickListener clickListener;
    DisplayImageOptions thumbOptions;
    /**
     * Alias of thumbOptions, so both image paths use the rectangle placeholder sized 120.
     */
    DisplayImageOptions imageOptions;
    private List<AlbumPhoto> photos;
    private Context context;

    private AlbumPhotoAdapter(Context context, List<AlbumPhoto> photos, View.OnClickListener onClickListener, boolean compactItems, byte unused) {
        selectedPath = "";
        // Cache keys are raw positions.
        groupSize = 10;
        compact = false;
        thumbOptions = CommonUtils.createDisplayOptionsSized(R.drawable.cover_def_bg_rectangle, 120);
        imageOptions = thumbOptions;
        this.context = context;
        this.photos = photos;
        clickListener = onClickListener;
        viewCache = new HashMap<>();
        // Set after the default false; chooses the rectangle item layout in getView.
        compact = compactItems;
    }

    /**
     * compactItems selects select_image_item_rectangle instead of select_image_item.
     */
    public AlbumPhotoAdapter(Context context, List<AlbumPhoto> photos, View.OnClickListener onClickListener, boolean compactItems) {
        this(context, photos, onClickListener, compactItems, (byte)0);
    }

    /**
     * Only stores the value; views update on the next getView, so callers must notify the adapter.
     */
    public final void setSelectedPath(String path) {
        selectedPath = path;
    }

    public final String getSelectedPath() {
        return selectedPath;
    }

    @Override
    public final int getCount() {
        int count;
        // A null list counts as empty, and getItem then returns null.
        if (photos == null) {
            count = 0;
        } else {
            count = photos.size();
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        Object item;
        if (photos == null) {
            item = null;
        } else {
            item = photos.get(position);
        }
        return item;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        PhotoViewHolder holder;
        int cacheKey;
        Object item = getItem(position);
        holder = null;
        // The recycled view argument is discarded; views come only from viewCache.
        view = null;
        if (item != null) {
            AlbumPhoto photo = (AlbumPhoto)item;
            // Lookup and stored views both use the raw position.
            cacheKey = position;
            // E.g. the first call for position 3 inflates and stores a view, and later calls for 3
            // return that same object. The cache is never trimmed.
            if (viewCache.containsKey(Integer.valueOf(cacheKey))) {
                view = viewCache.get(Integer.valueOf(cacheKey));
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                int layoutId;
                if (compact) {
                    layoutId = R.layout.select_image_item_rectangle;
                } else {
                    layoutId = R.layout.select_image_item;
                }
                view = inflater.inflate(layoutId, null);
            }
            // A new holder is made and bound on every call and replaces the view's tag.
            holder = new PhotoViewHolder();
            holder.photoView = (RoundImageView)view.findViewById(R.id.photo_iv);
            holder.badgeView = (ImageView)view.findViewById(R.id.delIv);
            holder.selectedMask = view.findViewById(R.id.progressLy);
            holder.loadingMask = view.findViewById(R.id.progressBar);
            if (photo != null) {
                if (StringUtils.isNotBlank(photo.getPath())) {
                	 ImageLoader.getInstance().displayImage("file://" + photo.getPath(), holder.photoView, imageOptions);
                    // A photo shows as selected when selectedPath equals its bucket's original
                    // path, not its own cropped path.
                    if (selectedPath.equals(photo.getBucket().getPath())) {
                        holder.photoView.setSelected(true);
                        holder.selectedMask.setVisibility(View.VISIBLE);
                        holder.loadingMask.setVisibility(View.GONE);
                    } else {
                        holder.photoView.setSelected(false);
                        holder.selectedMask.setVisibility(View.GONE);
                        holder.loadingMask.setVisibility(View.GONE);
                    }
                } else {
                    // The bucket's title-or-path value is used as a file path; both masks stay
                    // visible until the photo gets its own path.
                    ImageLoader.getInstance().displayImage("file://" + photo.getBucket().getTitleOrPath(), holder.photoView, thumbOptions);
                    holder.selectedMask.setVisibility(View.VISIBLE);
                    holder.loadingMask.setVisibility(View.VISIBLE);
                }
                // Any non-blank selection hides the delete badge on every item.
                if (StringUtils.isNotBlank(selectedPath)) {
                    holder.badgeView.setVisibility(View.GONE);
                } else {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
                // The position in the tag lets the caller's listener find which photo the badge
                // belongs to.
                holder.badgeView.setTag(Integer.valueOf(position));
                // A new forwarder is made per bind; it reads clickListener at click time.
                holder.badgeView.setOnClickListener(new PhotoClickForwarder(this));
            }
            view.setTag(holder);
            viewCache.put(Integer.valueOf(position), view);
        }
        // Null only when photos is null.
        return view;
    }

}
