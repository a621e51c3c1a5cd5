/*
 * Runs the chosen entry of a work's popup menu after the parent's onClickItem: copy into a
 * template, change the poster, set a ringtone, or delete.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.DeviceUuid;
import com.iflytek.ttk.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

final class WorksMenuClickListener extends WorksMenuArrowResetListener {
	final AbsWorksListActivity worksActivity;
	final WorksInfo info;

	WorksMenuClickListener(AbsWorksListActivity listActivity, WorksInfo worksInfo) {
		super(listActivity);
		this.worksActivity = listActivity;
		this.info = worksInfo;
	}

	@Override
	public final void onClickItem(View view, int position, Object data) {
		super.onClickItem(view, position, data);
		switch (position) {
			case 0:
				// Builds a new Works with a device-derived id and copies the network work into it.
				// A local copy is looked up first by hash and then by uuid.
				Works works = new Works();
				works.workId = DeviceUuid.createDeviceUuid(worksActivity.context);
				works.copyNetWorkToWorks(info);
				works.hashCode = info.hashCode;
				Works localWorks = WorksManager.getInstance().searchLocalWorksByMD5(info.hashCode);
				if (localWorks == null) {
					localWorks = WorksManager.getInstance().searchLocalWorksByCoverId(info.uuid);
				}
				// A local match opens the template together with the local work. Otherwise the new
				// work opens only if addWork returns true.
				if (localWorks == null) {
					if (WorksManager.getInstance().addWork(works, true)) {
						TemplateActivity.start(worksActivity.context, "net", works);
					}
				} else {
					TemplateActivity.startWithLocal(worksActivity.context, "local_copy", works, localWorks);
				}
				break;
			case 1:
				this.worksActivity.changePoster(this.info);
				break;
			case 2:
				this.worksActivity.setRingtone(this.info);
				break;
			case 3:
				// The delete entry logs an analytics event before asking for confirmation.
				// Positions outside 0 to 3 do nothing.
				MobclickAgent.onEvent(IchangApplication.getInstance(), "ZP006");
				this.worksActivity.confirmDelete(this.info);
				break;
			default:
				break;
		}
	}
}
