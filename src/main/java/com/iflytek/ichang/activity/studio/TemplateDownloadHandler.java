/*
 * Drives the template screen on the given looper while the work's audio downloads. Message 1
 * refreshes the template row whose download key equals the task id in obj. Message 2 polls the
 * download, shows its percent in the loading dialog, and either loads templates, fails and closes,
 * or waits. Message 3 decides from the downloaded file's length.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.domain.mv.Template;
import com.iflytek.ichang.download.Download;
import com.iflytek.ichang.download.service.DownloadStatus;
import com.iflytek.ichang.download.manager.DownloadManager;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class TemplateDownloadHandler extends Handler {

	final TemplateActivity activity;
	
	public TemplateDownloadHandler(final TemplateActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String taskId;
		switch (msg.what) {
			case 1:
				taskId = (String) msg.obj;
				if (StringUtils.isNotBlank(taskId)) {
					for (Template template : this.activity.templates) {
						// Only the first matching template is refreshed, and a blank or unmatched
						// id does nothing.
						if (taskId.equals(template.getDownloadKey())) {
							this.activity.adapter.refreshHolders(template);
							return;
						}
					}
					return;
				}
				return;
			case 2:
				int process = 99;
				Download task = DownloadManager.getInstance().getDownload(this.activity.work.getDownloadKey());
				// With no download task, message 2 does nothing.
				if (task != null) {
					int status = task.getStatus();
					// Percentage of bytes received, e.g. 512 of 1024 bytes gives 50; a zero total
					// byte count gives 0.
					process = task.getTotalbytes() > 0 ? (int) ((task.getCurrentbytes() * 100) / task.getTotalbytes()) : 0;
					// Capped so the dialog tops out at 99 during polling, for example 1024 of 1024
					// bytes would give 100 but shows 99.
					if (process > 99) {
						process = 99;
					}
					if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
						this.activity.loadingDialog.setProgress(process);
					}
					if (DownloadStatus.isErrorStatus(task.getStatus())) {
						// Status 600 is classed as an error by DownloadStatus but is handled here
						// like a finished download.
						if (600 == status) {
							TemplateActivity.onWorkDownloaded(this.activity);
							this.activity.loadTemplates();
							return;
						}
						ToastUtil.showShortToast("下载歌曲失败");
						this.activity.closeActivity();
						return;
					} else if (!DownloadStatus.isPending(status)) {
						ToastUtil.showShortToast("下载歌曲失败");
						this.activity.closeActivity();
						return;
					} else {
						return;
					}
				}
				return;
			case 3:
				// With no work or a blank file path, message 3 does nothing.
				if (this.activity.work != null && StringUtils.isNotBlank(this.activity.work.getDownloadFilePath())) {
					// A file of zero length, or one whose length is not above zero, is treated as
					// a failed download.
					if (FileUtils.getFileLength(this.activity.work.getDownloadFilePath()) > 0) {
						TemplateActivity.onWorkDownloaded(this.activity);
						this.activity.loadTemplates();
						return;
					}
					ToastUtil.showShortToast("下载歌曲失败");
					this.activity.closeActivity();
					return;
				}
				return;
			default:
				return;
		}
	}
}
