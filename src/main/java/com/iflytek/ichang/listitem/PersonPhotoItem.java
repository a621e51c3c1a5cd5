/*
 * Binds one user photo thumbnail into a list on a person page. initObj builds image-loading
 * options that show the same default picture while loading, for an empty URL and on failure.
 * inflateUI caches the views and the PersonCenterActivity. refreshItem sizes the image as a square
 * from a value the activity supplies, then loads posterSmall into it.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ttk.chang.R;

public class PersonPhotoItem implements ItemDelegate {
    // ===============┃异级┃┃异级┃=[ View ]===============\\
    private ImageView photoImage;
    private View overlayTop;
    private View overlayBottom;
    // ===============┃异级┃┃异级┃=[ Data ]===============\\
    private DisplayImageOptions displayOptions;
    private PersonCenterActivity activity;
    private UserPhotoInfo photo;

    // ===============┃异级┃┃异级┃=[ ItemDelegate ]===============\\
    @Override
    public void initObj(Object... objs) {
        // Memory and disk caching, IN_SAMPLE_INT downscaling and RGB_565 keep decoded thumbnails
        // small. RGB_565 uses 2 bytes per pixel instead of the 4 that ARGB_8888 uses.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.profile_img_default)
                .showImageForEmptyUri(R.drawable.profile_img_default)
                .showImageOnFail(R.drawable.profile_img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public int layoutId() {
        return R.layout.list_item_person_photo;
    }

    @Override
    public void inflateUI(View v) {
        // The cast needs a PersonCenterActivity host context.
        activity = (PersonCenterActivity) v.getContext();
        photoImage = (ImageView) v.findViewById(R.id.photo);
        overlayTop = v.findViewById(R.id.overlay_top);
        overlayBottom = v.findViewById(R.id.overlay_bottom);
    }

    @Override
    public void refreshItem(Object data, int dataPosition, int position) {
        photo = (UserPhotoInfo) data;

        // Only the item at data position 4 shows both overlay views. Every other position hides
        // them, which also clears overlays left visible on a recycled row.
        if (dataPosition != 4) {
            overlayTop.setVisibility(View.GONE);
            overlayBottom.setVisibility(View.GONE);
        } else {
            overlayTop.setVisibility(View.VISIBLE);
            overlayBottom.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams params = photoImage.getLayoutParams();
        // Width and height take the same value, so the image is square. For example, a value of
        // 200 gives a 200×200 px image. setLayoutParams is needed so the view requests a new
        // layout with the changed size.
        params.height = activity.getDynamicCount();
        params.width = activity.getDynamicCount();
        photoImage.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(photo.posterSmall, photoImage, displayOptions);
    }
}
