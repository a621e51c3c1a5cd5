/*
 * Handles taps on a work shown in a KTV person center: position 0 casts the work's cover to the
 * TV, and position 1 opens its detail screen. Other positions are ignored.
 */
package com.iflytek.ichang.activity.ktv;

import android.view.View;

import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksInfo2CoverEntity;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ktv.alljoyn.Mobile2TVControler;
import com.iflytek.ktv.alljoyn.RemoteController;

final class KtvPersonCenterWorksItemClickListener implements ItemClickCallback
{
	final KtvPersonCenterActivity activity;
	final WorksInfo worksInfo;

	KtvPersonCenterWorksItemClickListener(KtvPersonCenterActivity activity, WorksInfo worksInfo)
	{
		this.activity = activity;
		this.worksInfo = worksInfo;
	}
	
	@Override
	public final void onClickItem(View view, int position, Object data)
	{
		switch (position) {
			case 0:
				WorksInfo2CoverEntity transform2CoverEntity = new WorksInfo2CoverEntity();
				// Unlike the own-works listener, the cover is tagged with the activity's ucid
				// rather than the signed-in user's. When that ucid is empty, nothing is sent and a
				// failure toast is shown instead.
				if (!StringUtils.isEmpty(activity. ucid)) {
					RemoteController.getInstance().sendMsg(
							Mobile2TVControler.appreciateCoverCommand(transform2CoverEntity.transform(worksInfo,
									activity.ucid)));
				} else {
					ToastUtil.showToastOnUiThread(activity, "获取信息失败");
				}

				break;
			case 1:
				// Uses request code 11; a work without a uuid is ignored.
				if (EmptyUtils.isNotEmpty(worksInfo.uuid))
					WorksDetailsActivity.startForResult(activity.context, worksInfo.uuid, 11);
				break;
		}
	}
}
