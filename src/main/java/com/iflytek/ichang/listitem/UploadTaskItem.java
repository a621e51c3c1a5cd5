/*
 * Shows one pending or failed works upload with cover, title, status text and progress. initObj
 * takes the DynamicFragment that handles cancel dialogs. refreshItem looks up the Works for the
 * task's uploadId and, only when it is found, fills either the failed look with a retry view or
 * the in-progress look. onClick sends a content tap to the fragment's cancel dialog and a retry
 * tap to UploadManager, after which the row is redrawn locally in the in-progress look.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.fragment.DynamicFragment;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.UploadProgress;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 上传
 * 
 */
public class UploadTaskItem implements View.OnClickListener, ItemDelegate {
	private ImageView coverView;
	private TextView titleView;
	private TextView statusText;
	private UploadProgress uploadProgress;
	/**
	 * Tagged with the task's uploadId on each bind that finds its Works.
	 */
	public View contentView;
	private View retryView;
	private DynamicFragment fragment;
	private UploadTask task;
	/**
	 * Cover options built around default_cover.
	 */
	DisplayImageOptions imageOptions = CommonUtils.createDisplayOptionsSized(R.drawable.default_cover, 100);
	/**
	 * Shared builder for the status text; it is cleared before each bind and before the retry
	 * redraw.
	 */
	private SpannableStringBuilder statusBuilder = new SpannableStringBuilder();

	@Override
	public void initObj(Object... objs) {
		// Without arguments, fragment stays null, and both click branches then only log their
		// event.
		if (EmptyUtils.isNotEmpty(objs)) {
			this.fragment = (DynamicFragment) objs[0];
		}
	}

	@Override
	public int layoutId() {
		return R.layout.item_works_upload;
	}

	@Override
	public void inflateUI(View parent) {
		coverView = (ImageView) parent.findViewById(R.id.cover);
		statusText = (TextView) parent.findViewById(R.id.status);
		uploadProgress = (UploadProgress) parent.findViewById(R.id.upload_progress);
		contentView = parent.findViewById(R.id.content);
		retryView = parent.findViewById(R.id.retry);
		titleView = (TextView) parent.findViewById(R.id.works_name);
	}

	@Override
	public void refreshItem(Object object, int index, int groupIndex) {
		// A null object, or a task whose Works is not found, leaves every view as it was.
		if (object != null) {
			this.task = (UploadTask) object;
			Works works = WorksManager.getInstance().getWorkById(task.uploadId);
			if (works != null) {
				statusBuilder.clear();
				titleView.setVisibility(View.GONE);
				uploadProgress.setVisibility(View.GONE);
				// Failed tasks show the title and a red 上传失败！ whose span covers all five
				// characters (0..5). Progress is reset to 0, and the progress view stays hidden
				// from the line above.
				if (task.status == UploadTask.STATUS.UPLOAD_FAILED) {
					titleView.setVisibility(View.VISIBLE);
					titleView.setText("《" + task.worksName + "》");
					SpannableString failedHint = new SpannableString("上传失败！");
					failedHint.setSpan(new ForegroundColorSpan(Color.parseColor("#F50087")), 0, 5,
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					statusBuilder.append(failedHint);
					statusText.setText(statusBuilder);
					uploadProgress.setProgress(0);
					contentView.setVisibility(View.VISIBLE);
				} else {
					titleView.setVisibility(View.VISIBLE);
					titleView.setText("《" + task.worksName + "》");
					statusBuilder.append("已上传");
					statusBuilder.append(task.progress + "");
					statusBuilder.append("%，请稍候...");
					statusText.setText(statusBuilder);
					uploadProgress.setProgress(task.progress);
					contentView.setVisibility(View.VISIBLE);
					uploadProgress.setVisibility(View.VISIBLE);
				}
				if (works.hasBackgroudImage()) {
					ImageLoader.getInstance().displayImage("file://" + works.getCoverImagePath(), coverView, imageOptions);
				} else {
					ImageLoader.getInstance().displayImage(works.getDefaultPoster(), coverView, imageOptions);
				}
				if (task.status == UploadTask.STATUS.UPLOAD_FAILED) {
					retryView.setVisibility(View.VISIBLE);
				} else {
					retryView.setVisibility(View.GONE);
				}
				// Listeners are reattached on each bind that finds its Works, so the item handles
				// clicks for the task it bound last.
				retryView.setOnClickListener(this);
				contentView.setTag(task.uploadId);
				contentView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == contentView) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "ZPSC_001");
			if (fragment != null && task != null) {
				fragment.showCancelUploadDialog(task.uploadId);
			}
		} else if (v == retryView) {
			MobclickAgent.onEvent(IchangApplication.getInstance(), "ZPSC_002");
			if (fragment != null) {
				// A retry inside this 5000 window shows a wait hint and returns before touching
				// the upload.
				if ((System.currentTimeMillis() - UploadManager.getTotalUploadedBytes()) < 5 * 1000) {
					ToastUtil.showShortToast(R.string.hint_wait_for_last_upload_task);
					return;
				}
				UploadManager.getInstance().pauseUpload(fragment.getHostActivity().getApplicationContext(),
						task.uploadId);
				// The status is set to UPLOAD_PENDING locally, and the row is redrawn in the
				// in-progress look, matching refreshItem's non-failed branch.
				task.status = UploadTask.STATUS.UPLOAD_PENDING;
				retryView.setVisibility(View.GONE);
				statusBuilder.clear();
				titleView.setVisibility(View.VISIBLE);
				titleView.setText("《" + task.worksName + "》");
				statusBuilder.append("已上传");
				statusBuilder.append(task.progress + "");
				statusBuilder.append("%，请稍候...");
				statusText.setText(statusBuilder);
				uploadProgress.setProgress(task.progress);
				uploadProgress.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.VISIBLE);
			}
		}
	}
}
