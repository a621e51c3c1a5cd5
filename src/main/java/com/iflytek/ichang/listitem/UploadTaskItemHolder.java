/*
 * Grid cell for an image upload task, showing the local file as a thumbnail and a status label for
 * the waiting, running and error states. refreshItem stores the bound task in the public task
 * field and clears the status drawable first, so only the error state carries an icon.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.studio.ImageUploadTask;
import com.iflytek.ttk.chang.R;

public class UploadTaskItemHolder implements ItemDelegate {

	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	private ImageView thumbnail;
	private TextView statusText;

	public ImageUploadTask task;

	@Override
	public void initObj(Object... args) {

	}

	@Override
	public int layoutId() {
		return R.layout.star_cover_item;
	}

	@Override
	public void inflateUI(View convertView) {
		thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
		statusText = (TextView) convertView.findViewById(R.id.status_text);
	}

	@Override
	public void refreshItem(Object object, int position, int itemType) {
		task = (ImageUploadTask) object;
		ImageLoader.getInstance().displayImage("file://" + task.path, thumbnail, imageOptions);

		// Clearing first matters for recycled cells: a failed task's icon would otherwise stay on
		// a cell that now shows a waiting or running task.
		statusText.setCompoundDrawables(null, null, null, null);
		// Statuses other than these three leave the text the recycled cell already had, with no
		// icon.
		if (task.status == ImageUploadTask.STATUS.IMAGE_UPLOAD_WAIT) {
			statusText.setText("等待上传");
		} else if (task.status == ImageUploadTask.STATUS.IMAGE_UPLOAD_RUNNING) {
			statusText.setText("正在上传");
		} else if (task.status == ImageUploadTask.STATUS.IMAGE_UPLOAD_ERROR) {
			Drawable draw = statusText.getResources().getDrawable(R.drawable.bg_img_fail);
			// setCompoundDrawables draws nothing without bounds, so the icon's bounds are set to
			// its intrinsic size first.
			draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
			statusText.setCompoundDrawables(draw, null, null, null);

			statusText.setText("上传失败");
		}
	}
}
