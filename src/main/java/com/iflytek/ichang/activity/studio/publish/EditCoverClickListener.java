/*
 * Starts picking and cropping a new poster image for the work being edited. The crop size is
 * derived from that work.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.view.View;

import com.iflytek.ichang.activity.album.CropSize;
import com.iflytek.ichang.activity.album.SelectPhotoActivity;

final class EditCoverClickListener implements View.OnClickListener
{
	final EditPlayBackGroundActivity activity;

	EditCoverClickListener(EditPlayBackGroundActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Action 0 goes straight to the picker. Any other action first needs ensureLocalWorks to
		// succeed for worksInfo, and nothing happens if it returns false.
		if (this.activity.action == 0)
		{
			String pickToDest = this.activity.currentWorks
					.getPhotoDir() + "poster.jpeg";

			SelectPhotoActivity.startPickAndCrop(this.activity,
					pickToDest, CropSize.ofWorks(this.activity.currentWorks));
		} else if (this.activity.ensureLocalWorks(this.activity.worksInfo))
		{
			String pickToDest = this.activity.currentWorks
					.getPhotoDir() + "poster.jpeg";

			SelectPhotoActivity.startPickAndCrop(this.activity,
					pickToDest, CropSize.ofWorks(this.activity.currentWorks));
		}
	}
}
