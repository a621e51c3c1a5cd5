/*
 * Binds a UserPhotoInfo into a grid cell of the user's photo screen and handles taps on the photo.
 * In the activity's edit mode, a tap toggles the photo's selection flag and reports it back to
 * MyPhotoActivity. Otherwise it collects the posterMiddle URL of every photo in the shared list
 * and opens the full-size viewer at this cell's position. initObj must receive the activity and
 * the photo list, and refreshItem records the position and photo that onClick uses.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.activity.user.MyPhotoActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.UserPhotoInfo;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridHolder implements View.OnClickListener, ItemDelegate {

	private ImageView photoImage;
	private ImageView selectedMark;
	private UserPhotoInfo photo;
	private DisplayImageOptions displayOptions;
	private MyPhotoActivity activity;
	private List<UserPhotoInfo> photos;
	private int position;

	@Override
	public void initObj(Object... objs) {
		activity = (MyPhotoActivity) objs[0];
		// Passes the placeholder drawable together with 100 dp converted to pixels for the current
		// display.
		displayOptions = CommonUtils.createDisplayOptionsSized(R.drawable.defaultposter,
				CommonUtils.dpToPx(IchangApplication.getInstance(), 100.0F));
		// The position stored by refreshItem is used as an index into the URLs built from this
		// list, so this list and the grid's items must line up.
		photos = (List<UserPhotoInfo>) objs[1];
	}

	@Override
	public int layoutId() {
		return R.layout.myphotoitem;
	}

	@Override
	public void inflateUI(View itemView) {
		photoImage = (ImageView) itemView.findViewById(R.id.photo_image);
		selectedMark = (ImageView) itemView.findViewById(R.id.selected_mark);
		photoImage.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object item, int itemPosition, int flags) {
		position = itemPosition;
		photo = (UserPhotoInfo) item;
		// The mark is INVISIBLE rather than GONE outside edit mode, so it keeps its space in the
		// cell.
		if (activity.isEditMode())
			selectedMark.setVisibility(View.VISIBLE);
		else
			selectedMark.setVisibility(View.INVISIBLE);
		// The check image is updated even while the mark is hidden, so it is already correct when
		// edit mode shows it.
		selectedMark.setImageResource(photo.isSelect ? R.drawable.zq_check_dh : R.drawable.qc_check_b);
		ImageLoader.getInstance().displayImage(photo.posterMiddle, photoImage, displayOptions);
	}

	@Override
	public void onClick(View v) {
		if (v == photoImage) {
			// Edit mode is read from the view's context here rather than from the activity field,
			// so the context must be a MyPhotoActivity.
			if (((MyPhotoActivity) v.getContext()).isEditMode()) {
				photo.isSelect = !photo.isSelect;
				selectedMark.setImageResource(photo.isSelect ? R.drawable.zq_check_dh : R.drawable.qc_check_b);
				// The mark is redrawn directly before the activity is told, so the toggle shows
				// without waiting for a rebind.
				activity.setPhotoSelected(photo.isSelect, photo);
			} else {
				MobclickAgent.onEvent(IchangApplication.getInstance(), "XC003");
				ArrayList<String> photoUrls = new ArrayList<String>();
				for (UserPhotoInfo pInfo : photos) {
					photoUrls.add(pInfo.posterMiddle);
				}
				BigPhotoActivity.start(v.getContext(), position, photoUrls);
			}
		}
	}
}
