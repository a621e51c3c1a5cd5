/*
 * Handles clicks on the action buttons of one of the user's own works, keyed by position: 0 casts
 * the work's cover to the connected TV, and 1 opens the work's detail screen. Any other position
 * does nothing.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksInfo2CoverEntity;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;

final class KtvMyWorksItemClickListener implements ItemClickCallback
{
	final KtvMyWorksListActivity activity;
	final WorksInfo worksInfo;

	KtvMyWorksItemClickListener(KtvMyWorksListActivity activity, WorksInfo worksInfo)
	{
		this.activity = activity;
		this.worksInfo = worksInfo;
	}

	@Override
	public final void onClickItem(View v, int position, Object data)
	{
		switch (position)
		{
			// 点击封面，向TV传递作品信息，转到TV显示封面
			case 0:
			{
				WorksInfo2CoverEntity transform2CoverEntity = new WorksInfo2CoverEntity();
				// The cover entity is built from this work plus the signed-in user's ucid, then
				// wrapped as a cover command and sent through the remote controller.
				RemoteController.getInstance().sendMsg(Mobile2TVControler.appreciateCoverCommand(transform2CoverEntity
						.transform(worksInfo, UserManager.getInstance().getCurUser().getUcid())));
				break;
			}
			// 打开作品详情
			case 1:
			{
				// A work without a uuid cannot be opened, so the click is ignored; otherwise the
				// detail screen starts with request code 11.
				if (EmptyUtils.isNotEmpty(worksInfo.uuid))
				{
					WorksDetailsActivity.startForResult(activity, worksInfo.uuid, 11);
				}
				break;
			}
		}
	}
}
