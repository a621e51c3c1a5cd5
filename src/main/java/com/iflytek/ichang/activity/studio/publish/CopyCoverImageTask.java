/*
 * Background task that copies a cropped cover image from params[0] to params[1] and then refreshes
 * the activity's poster. onPreExecute shows a loading dialog, and doInBackground copies only when
 * the source file exists. onPostExecute dismisses the dialog and either reloads the cover through
 * works.getCoverImagePath() or shows a failure toast.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ToastUtil;

import java.io.File;

/**
 * 拷贝封面图任务
 *
 */
final class CopyCoverImageTask extends IChangAsyncTask
{
	final PublishWorksActivity activity;

	CopyCoverImageTask(PublishWorksActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		String fromPath = (String) params[0];
		String toPath = (String) params[1];
		File fromFile = new File(fromPath);
		File toFile = new File(toPath);
		// The result is true once the source exists and the copy call returns; a missing source
		// yields false and leads to the failure toast.
		boolean result = false;
		if (fromFile.exists())
		{
			FileUtils.copyFileOptions(fromFile, toFile, true, true);
			result = true;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		boolean copied = (Boolean) result;
		this.activity.dismissDialog();
		if (copied)
		{
			this.activity.loadPoster(this.activity.works.getCoverImagePath());
		}
		else
		{
			ToastUtil.showShortToast("复制裁剪结果失败!");
		}
	}

	@Override
	protected final void onPreExecute()
	{
		this.activity.showMessageDialog("加载中...", false, null);
	}

}
