/*
 * Renders one MV template row and drives its download-or-make button from the download state.
 * initObj supplies the poster click listener and the DownloadListener, and inflateUI wires the
 * action button, progress bar and poster to onClick. refreshItem binds a Template, builds a fresh
 * DownloadConfig and calls updateProgress, which reads the DownloadManager record (or the local
 * file) into downloadStatus and picks the button look. onClick branches on that cached
 * downloadStatus, so it reflects the last refresh. DownloadCallback and EnableViewRunnable reach
 * into the package-private fields to update the same row.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.manager.DownloadConfig;
import com.iflytek.ichang.download.manager.DownloadListener;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.WifiOnlyManager;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;
import com.umeng.analytics.MobclickAgent;

public class TemplateItem implements View.OnClickListener, ItemDelegate {
	private AdapterView.OnItemClickListener itemClickListener;
	Template template;
	/**
	 * Passed to every start, resume and restart call so the caller hears about the transfer; null
	 * unless initObj received at least two objects.
	 */
	DownloadListener downloadListener;
	ImageView posterView;
	private TextView nameView;
	View stateView;
	private TextView sizeView;
	private TextView durationView;
	private ImageView leftIcon;
	private ImageView rightIcon;
	Button actionButton;
	public ProgressBar progressBar;
	View progressLayout;
	private TextView progressText;
	/**
	 * Rebuilt from the bound template on each refreshItem and used as the handle for start, stop,
	 * resume and restart.
	 */
	DownloadConfig downloadWrapper;
	/**
	 * Poster options: mv_default_poster while loading, for an empty URI and on failure, with
	 * memory and disk caching, RGB_565 decoding and integer subsampling.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mv_default_poster)
			.showImageForEmptyUri(R.drawable.mv_default_poster).showImageOnFail(R.drawable.mv_default_poster).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Shared by refreshItem for the size and duration texts; it is cleared before each use so
	 * earlier text does not carry over.
	 */
	private SpannableStringBuilder textBuilder = new SpannableStringBuilder();
	/**
	 * Row index from the last refreshItem; passed to makeMv and to the item click listener.
	 */
	private int position = 0;
	/**
	 * @see DownloadStatus
	 */
	int downloadStatus = 0;

	@Override
	public void initObj(Object... objs) {
		// objs[0] is the listener for poster clicks; when objs is non-null it must hold at least
		// one element.
		itemClickListener = (AdapterView.OnItemClickListener) (objs != null ? objs[0] : null);
		// The DownloadListener is taken from objs[1] only when at least two objects were passed.
		downloadListener = EmptyUtils.length(objs) > 1 && objs != null ? (DownloadListener) objs[1] : null;
	}

	@Override
	public int layoutId() {
		return R.layout.item_template;
	}

	@Override
	public void inflateUI(View parent) {
		progressLayout = parent.findViewById(R.id.download_progress);
		progressText = (TextView) parent.findViewById(R.id.progress_percent);
		posterView = (ImageView) parent.findViewById(R.id.poster);
		nameView = (TextView) parent.findViewById(R.id.name);
		sizeView = (TextView) parent.findViewById(R.id.size);
		durationView = (TextView) parent.findViewById(R.id.duration);
		leftIcon = (ImageView) parent.findViewById(R.id.left_icon);
		rightIcon = (ImageView) parent.findViewById(R.id.right_icon);
		stateView = parent.findViewById(R.id.download_state);
		actionButton = (Button) parent.findViewById(R.id.btn_action);
		actionButton.setOnClickListener(this);
		progressBar = (ProgressBar) parent.findViewById(R.id.progress);
		progressBar.setOnClickListener(this);
		posterView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object object, int index, int groupIndex) {
		position = index;
		template = (Template) object;
		downloadWrapper = new DownloadConfig(template);
		ImageLoader.getInstance().displayImage(template.getPoster(), posterView, imageOptions);

		nameView.setText(template.getName());

		// Example: picNum 5 gives 可选5张照片合成MV, and seconds 30 gives 时长: 30秒.
		textBuilder.clear();
		textBuilder.append("可选");
		textBuilder.append(template.getPicNum() + "");
		textBuilder.append("张照片合成MV");
		sizeView.setText(textBuilder);

		textBuilder.clear();
		textBuilder.append("时长: ");
		textBuilder.append(template.getSeconds() + "");
		textBuilder.append("秒");
		durationView.setText(textBuilder);
		progressLayout.setVisibility(View.VISIBLE);
		actionButton.setTag(template.getDownloadKey());
		// Must follow the template assignment, because it looks up the download by that template's
		// key and then sets downloadStatus and the views.
		updateProgress();
	}

	@Override
	public void onClick(View v) {
		if (v == actionButton) {
			// Status 600 makes an MV only when the context is a TemplateActivity and the template
			// still has a download path; otherwise the row falls back to status 0 and the download
			// button.
			if (600 == downloadStatus) {
				// 制作
				if (v.getContext() instanceof TemplateActivity) {
					MobclickAgent.onEvent(IchangApplication.getInstance(), "MAKE_MV_COUNT");
					if (template != null && StringUtils.isNotBlank(template.getDownloadFilePath())) {
						((TemplateActivity) v.getContext()).makeMv(this.position);
					} else {
						// 强制设置为初始化状态
						downloadStatus = 0;
						updateButton(false);
					}
				}
			} else {
				// Status 0 starts a new download after a network check, pending statuses stop it
				// and show the download button, and any other status goes through WifiOnlyManager,
				// whose DownloadCallback resumes or restarts.
				MobclickAgent.onEvent(IchangApplication.getInstance(), "MV_TEMPLATE_DOWNLOAD");
				// 下载
				if (downloadStatus == 0) { // 初始状态，开始全新下载
					if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
						ToastUtil.showShortToast(CommonUtils
								.getStringRes(R.string.network_failure));
					} else {
						DownloadManager.getInstance().startDownload(downloadWrapper,
								downloadListener);
					}
				} else if (DownloadStatus.isPending(downloadStatus)) {
					DownloadManager.getInstance().stopDownloadInfo(downloadWrapper);
					updateButton(false);
				} else {
					WifiOnlyManager.getInstance().setCallback(new DownloadCallback(this, v));
					WifiOnlyManager.getInstance().checkNetworkForTransfer(v.getContext());
				}
			}
		} else if (v == progressBar) {
			// A progress-bar tap stops the download only for pending statuses or 193; other
			// statuses ignore it.
			if (DownloadStatus.isPending(downloadStatus) || downloadStatus == 193) {
				DownloadManager.getInstance().stopDownloadInfo(downloadWrapper);
			}
		} else if (v == posterView) {
			// The poster stays disabled for 500 ms so quick repeat taps do not fire the listener
			// twice; the listener gets position as both position and id, with a null parent and
			// view.
			if (itemClickListener != null) {
				// 短时间内禁止重复点击
				posterView.setEnabled(false);
				itemClickListener.onItemClick(null, null, position, position);
				posterView.postDelayed(new EnableViewRunnable(this), 500L);
			}
		}
	}

	/**
	 * Reads the DownloadManager record for the template's key and maps it onto downloadStatus and
	 * the row's views.
	 */
	public final void updateProgress() {
		Download download = DownloadManager.getInstance().getDownload(
				template.getDownloadKey());
		if (download != null) {
			// Percent is currentbytes*100/totalbytes, or 0 when totalbytes is not positive, and is
			// then clamped to 0..100; for example, 512 of 2048 bytes gives 25.
			int percent = download.getTotalbytes() > 0 ? (int) ((download.getCurrentbytes() * 100) / download.getTotalbytes()) : 0;
			percent = percent <= 0 ? 0 : (percent < 100 ? percent : 100);
			progressText.setText(percent + "%");
			progressBar.setProgress(percent);
			downloadStatus = download.getStatus();

			if (600 == downloadStatus) {
				updateButton(true);
			} else if (190 == downloadStatus
					|| 192 == downloadStatus
					|| 193 == downloadStatus) {
				// Statuses 190, 192 and 193 show the progress layout and state view and hide the
				// action button.
				progressLayout.setVisibility(View.VISIBLE);
				stateView.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);
			} else {
				// Every other status shows the download button.
				updateButton(false);
			}
		} else {
			// With no download record, a non-blank path to a file with positive length counts as
			// status 600; otherwise the row resets to 0.
			if (template != null && StringUtils.isNotBlank(template.getDownloadFilePath())
					&& FileUtils.getFileLength(template.getDownloadFilePath()) > 0l) {
				downloadStatus = 600;
				updateButton(true);
			} else {
				downloadStatus = 0;
				updateButton(false);
			}
		}
	}

	/**
	 * true shows the blue 制作 (make) button; false shows the red 下载 (download) button together with
	 * the state view; both hide the progress layout.
	 */
	private void updateButton(boolean isSuccess) {
		if (isSuccess) {
			progressLayout.setVisibility(View.GONE);
			stateView.setVisibility(View.GONE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setBackgroundResource(R.drawable.btn_blue_selector);
			actionButton.setTextColor(actionButton.getContext().getResources()
					.getColor(R.color.dynamic_header_text));
			actionButton.setText("制作");
		} else {
			progressLayout.setVisibility(View.GONE);
			stateView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setBackgroundResource(R.drawable.btn_red_selector);
			actionButton.setTextColor(actionButton.getContext().getResources()
					.getColor(R.color.btn_red_text));
			actionButton.setText("下载");
		}
	}
}
