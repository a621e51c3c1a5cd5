/*
 * Binds a posted-photos dynamic entry whose infoData is a list of photo paths. refreshItem copies
 * up to nine of them into photoUrls, then either loads the single ImageView at size 400 or shows
 * the grid, whose PostedPhotoGridAdapter is built with this item. buildPhotoUrl completes each
 * path with dynamicInfo.domain and a size query. initObj must run before refreshItem, since it
 * creates photoUrls and both option sets, and inflateUI must run before it, since it finds the
 * views refreshItem toggles. A tap on the single photo logs an analytics event chosen by
 * displayMode and opens BigPhotoActivity.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic row showing up to nine photos: one photo is drawn large on its own, two or more go into
 * a grid.
 */
public class PostedPhotosItem extends BaseDynamicItem {

	private ImageView singlePhoto;
    GridView photoGrid;

	/**
	 * Built with this item when the object is constructed, so it already exists when inflateUI
	 * sets it on the grid.
	 */
	private BaseAdapter gridAdapter = new PostedPhotoGridAdapter(this);

	/**
	 * Working copy of the first nine entries; buildPhotoUrl rewrites entries in place, so it is
	 * refilled on every refresh.
	 */
	List<String> photoUrls;
    /**
     * The raw list taken from dynamicInfo.infoData; onClick checks it before opening the viewer.
     */
    List<String> photoList;

    /**
     * Decoded for a 100dp target and package-visible; the 160dp options below are used only for
     * the single photo.
     */
    DisplayImageOptions smallImageOptions;
    private DisplayImageOptions largeImageOptions;

	@Override
	public void initObj(Object... args) {
		super.initObj(args);

		smallImageOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_ablum_icon, CommonUtils.dpToPxApp(100));
        largeImageOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_ablum_icon, CommonUtils.dpToPxApp(160));

		photoUrls = new ArrayList<String>();
	}

	@Override
	public int layoutId() {
		return R.layout.dynamic_item_my;
	}

	@Override
	public void inflateUI(View convertView) {
		super.inflateUI(convertView);

		singlePhoto = (ImageView) convertView.findViewById(R.id.iv_single_photo);
		photoGrid = (GridView) convertView.findViewById(R.id.gridview_home_photos);

		singlePhoto.setOnClickListener(this);
		photoGrid.setAdapter(gridAdapter);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	@Override
	public void refreshItem(Object data, int position, int extra) {
		super.refreshItem(data, position, extra);

		titleView.setText("发布动态");

		// A null payload hides both photo views, so a reused row never keeps the previous entry's
		// photos.
		if (dynamicInfo.infoData == null) {
			singlePhoto.setVisibility(View.GONE);
			photoGrid.setVisibility(View.GONE);
			return;
		}

		//noinspection unchecked
		photoList = (List<String>) dynamicInfo.infoData;
		// An empty list is handled the same way as a missing one.
		if (EmptyUtils.isEmpty(photoList)) {
			singlePhoto.setVisibility(View.GONE);
			photoGrid.setVisibility(View.GONE);
			return;
		}

		// Cleared first because the same item object is rebound to other rows, and old URLs would
		// otherwise pile up.
		photoUrls.clear();
        int count = photoList.size();
        // Caps the display at nine photos; for 12 input photos only indexes 0 to 8 are copied.
        if (count > 9) {
            count = 9;
        }
        for (int i = 0; i < count; i++) {
            photoUrls.add(photoList.get(i));
        }

        // 直接显示图片，大尺寸
        if (count == 1) {
            singlePhoto.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);

            // The first call also stores the completed URL in photoUrls, so a later click reuses
            // it unchanged.
            String url = buildPhotoUrl(0, 400);
            ImageLoader.getInstance().displayImage(url, singlePhoto, largeImageOptions);
        } else {
            // Two to nine photos reach this branch; a count of zero is impossible because empty
            // lists returned above.
            singlePhoto.setVisibility(View.GONE);
            photoGrid.setVisibility(View.VISIBLE);

            // The grid adapter reads photoUrls directly, so it must be notified after the list is
            // refilled.
            gridAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Turns a relative path into a full sized URL and caches it back into photoUrls, so repeat
	 * calls return the stored string unchanged. Example: "a.jpg" with size 160 becomes domain +
	 * "a.jpg?w=160&h=160".
	 */
	final String buildPhotoUrl(int i, int sizeDP) {
		// i must be below the current size of photoUrls, at most 9, or get throws
		// IndexOutOfBoundsException.
		String photo = photoUrls.get(i);
		if (photo != null && !photo.startsWith("http://")) {
			photo = dynamicInfo.domain + photo;

			// A path that already has a query is returned with the domain but is not cached, so
			// the domain is prepended again on each call.
			if (photo.contains("?")) {
				return photo;
			}

			photo += String.format("?w=%d&h=%d", sizeDP, sizeDP);
			photoUrls.set(i, photo);
		}
		return photo;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Taps on grid cells go to PhotoItemClickListener instead of this method.
		if (v == singlePhoto) {
			// Modes 2 and 0 send different event ids; any other mode sends no event but still
			// opens the viewer.
			if (2 == displayMode) {
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTXQ_005");
			}else if(displayMode==0){
				MobclickAgent.onEvent(IchangApplication.getAppContext(), "DTSYPT_005");
			}
			// The big-photo viewer receives only the first URL, sized for 400, even though the
			// single-photo case is the only one that reaches here.
			if (EmptyUtils.isNotEmpty(photoList)) {
				String url = buildPhotoUrl(0, 400);
				ArrayList<String> photos = new ArrayList<String>();
				photos.add(url);
				BigPhotoActivity.start(v.getContext(), 0, photos);
			}

		}
	}
}
