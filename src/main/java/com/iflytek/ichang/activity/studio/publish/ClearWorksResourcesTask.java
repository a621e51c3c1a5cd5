/*
 * Background task that takes a Works as its first parameter and calls clearUploadResources on it
 * off the main thread. With no parameters or a null work it does nothing and returns null;
 * otherwise it returns the same work.
 */
package com.iflytek.ichang.activity.studio.publish;

import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.studio.Works;

/**
 * 清理发布作品资源任务
 *
 */
final class ClearWorksResourcesTask extends IChangAsyncTask
{
	final PublishWorksActivity activity;

	ClearWorksResourcesTask(PublishWorksActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		Works works = null;
		if (params != null && params.length > 0)
		{
			works = (Works) params[0];
			if (works != null)
			{
				works.clearUploadResources();
			}
		}
		return works;
	}

}
