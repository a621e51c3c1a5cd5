package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Per-item menu handler for a work in the list; super.onClickItem runs first for every index
 * before the index-specific action.
 */
final class WorksMenuClickListener extends WorksMenuArrowResetListener {
	final AbsWorksListActivity activity3;
	final WorksInfo info;

	WorksMenuClickListener(AbsWorksListActivity activity2, WorksInfo worksInfo) {
		super(activity2);
		this.activity3 = activity2;
		this.info = worksInfo;
	}

	@Override
	public final void onClickItem(View view, int i, Object obj) {
		super.onClickItem(view, i, obj);
		switch (i) {
			case 0:
				// Index 0 builds a fresh local Works from the network info, then reuses an
				// existing local copy if one matches by hash or by cover uuid.
				Works works = new Works();
				works.workId = DeviceUuid.createDeviceUuid(activity3.context);
				works.copyNetWorkToWorks(info);
				works.hashCode = info.hashCode;
				// The hash match is tried first; the cover uuid lookup is only a fallback when no
				// hash match exists.
				Works workL = WorksManager.getInstance().searchLocalWorksByMD5(info.hashCode);
				if (workL == null) {
					workL = WorksManager.getInstance().searchLocalWorksByCoverId(info.uuid);
				}
				if (workL == null) {
					// The template screen opens only when addWork reports success, so a failed add
					// does nothing visible.
					if (WorksManager.getInstance().addWork(works, true)) {
						TemplateActivity.start(activity3.context, "net", works);
					}
				} else {
					TemplateActivity.startWithLocal(activity3.context, "local_copy", works, workL);
				}
				break;
			case 1:
				this.activity3.changePoster(this.info);
				break;
			case 2:
				this.activity3.setRingtone(this.info);
				break;
			case 3:
				// The analytics event is sent before the confirmation, so it counts taps, not
				// confirmed deletions.
				MobclickAgent.onEvent(IchangApplication.getInstance(), "ZP006");
				this.activity3.confirmDelete(this.info);
				break;
			default:
				break;
		}
	}
}
