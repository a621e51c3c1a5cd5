/*
 * Shows a photo post that is still uploading or has failed, with a cover thumbnail, status text,
 * progress bar, and retry and cancel controls. The owning DynamicFragment comes from the first
 * initObj parameter. photo and fragment are package-visible so that CancelUploadDialogListener can
 * remove the post once the user confirms. Retry resubmits the photo to PhotoUploadManager and
 * switches the row to its uploading look straight away.
 */
package com.iflytek.ichang.listitem;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.PhotoDynamic;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.upload.task.PhotoUploadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.UploadProgress;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class UploadingPhotoHolder implements View.OnClickListener, ItemDelegate {
	private ImageView coverView;
	private TextView statusView;
	private UploadProgress progressView;
	public View cancelView;
	private View retryView;
	/**
	 * This is the item bound last; cancel and retry act on this object.
	 */
	PhotoDynamic photo;
	DisplayImageOptions displayOptions = CommonUtils.createDisplayOptionsSized(R.drawable.icon_photoselect,100);
	DynamicFragment fragment;

	@Override
	public void initObj(Object... params) {
		if (EmptyUtils.isNotEmpty(params)) {
			this.fragment = (DynamicFragment) params[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.listitem_uploading_photo;
	}

	@Override
	public void inflateUI(View convertView) {
		coverView = (ImageView) convertView.findViewById(R.id.cover);
		statusView = (TextView) convertView.findViewById(R.id.status_label);
		progressView = (UploadProgress) convertView.findViewById(R.id.progress_view);
		cancelView = convertView.findViewById(R.id.cancel_upload);
		retryView = convertView.findViewById(R.id.retry);
	}

	@Override
	public void refreshItem(Object itemData, int groupPosition, int position) {
		// A null item leaves the row showing whatever it was bound to before.
		if (itemData == null)
			return;

		photo = (PhotoDynamic) itemData;

		// status 2: uploading, status 4: upload failed
		int status = photo.getStatus();
		// For any status other than 2 or 4, the progress and retry visibility are left untouched.
		if (2 == status) {
			progressView.setVisibility(View.VISIBLE);
			retryView.setVisibility(View.GONE);
			progressView.setProgress(photo.getProcess());
			statusView.setText( statusView.getContext().getString(R.string.txt_is_uploading));
		} else if (4 == status) {
			progressView.setVisibility(View.GONE);
			retryView.setVisibility(View.VISIBLE);
			// The failure string is parsed as HTML, so markup in that resource is rendered.
			statusView.setText(Html.fromHtml(statusView.getContext().getString(R.string.txt_upload_failed_retry)));
			retryView.setOnClickListener(this);
		}
		
		ImageLoader.getInstance().displayImage("file://"+photo.getCoverImagePath(), coverView, displayOptions);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelView) {
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZPSC_001");
			// Without a fragment there is nothing to remove the post from, so no dialog is shown,
			// though the analytics event is still logged.
			if (fragment != null) {
				DialogHelper.showMessageDialog("取消上传", "是否确认取消上传动态", new String[] { "取消","确认"}, new CancelUploadDialogListener(this), true, true, null);
			}
		} else if (v == retryView) {
			MobclickAgent.onEvent(IchangApplication.getAppContext(), "ZPSC_002");
			// The row switches to its uploading look at once instead of waiting for a new status,
			// using whatever progress the photo reports now.
			PhotoUploadManager.getInstance().uploadPhoto(photo);
			progressView.setVisibility(View.VISIBLE);
			retryView.setVisibility(View.GONE);
			progressView.setProgress(photo.getProcess());
			statusView.setText(statusView.getContext().getString(R.string.txt_is_uploading));
		}
		
	}
}
