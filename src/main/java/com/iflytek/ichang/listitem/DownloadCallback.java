/*
 * Receives the outcome of TemplateItem's network check before a download continues. When the check
 * is allowed and a network is available, it switches the owning row to its in-progress look and
 * asks DownloadManager to restart or resume the transfer. It reads and writes the row's
 * package-private fields directly.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.TransferCallback;
import com.iflytek.ttk.chang.R;

/**
 * 下载回调监听
 * 
 * 
 */
final class DownloadCallback implements TransferCallback {
	final TemplateItem owner;
	final View view;

	DownloadCallback(TemplateItem templateItem, View v) {
		this.owner = templateItem;
		this.view = v;
	}

	@Override
	public final void onAllowed() {
		if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
			ToastUtil.showShortToast(CommonUtils.getStringRes(R.string.network_failure));
		} else {
			owner.actionButton.setVisibility(View.GONE);
			owner.stateView.setVisibility(View.VISIBLE);
			owner.progressLayout.setVisibility(View.VISIBLE);
			// Error statuses start the transfer over with restartDownload; any other status
			// continues it with resumeDownload, and both report to the row's listener.
			if (DownloadStatus.isErrorStatus(owner.downloadStatus)) {
				DownloadManager.getInstance().restartDownload(owner.downloadWrapper,
						owner.downloadListener);
			} else {
				DownloadManager.getInstance().resumeDownload(owner.downloadWrapper,
						owner.downloadListener);
			}
		}
	}

	/**
	 * A denied check leaves the row unchanged.
	 */
	@Override
	public final void onDenied() {
	}
}
