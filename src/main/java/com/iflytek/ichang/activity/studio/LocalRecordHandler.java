/*
 * A Handler bound to the given Looper that shows storage notices for LocalRecordActivity and opens
 * the editor for a chosen work. what 1 and what 2 each show an information dialog with a single
 * button and then set their own preference flag to true. what 3 takes a Works from msg.obj and
 * opens the publish screen or the template screen, depending on the work's coverType.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ttk.chang.R;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ichang.views.dialog.DialogHelper;

/**
 * 本地录音--Handler用于存储空间提示弹窗及作品编辑跳转
 */
final class LocalRecordHandler extends Handler {
	final LocalRecordActivity activity;

	public LocalRecordHandler(LocalRecordActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				DialogHelper.showMessageDialog(CommonUtils.getStringRes(R.string.activity_studio_master_works_manage_bacth_delete), CommonUtils.getStringRes(R.string.make_note), new String[] { "知道了" }, null, false, true, null);
				PreferenceHelper.getInstance(activity.context).putBoolean("local_record_memory_notify", true);
				break;
			case 2:
				DialogHelper.showMessageDialog(CommonUtils.getStringRes(R.string.activity_studio_master_works_manage_bacth_delete), CommonUtils.getStringRes(R.string.make_note_limit), new String[] { "知道了" }, null, false, true, null);
				PreferenceHelper.getInstance(activity.context).putBoolean("local_record_memory_limit_notify", true);
				break;
			case 3:
				if (null != msg.obj) {
					Works works = (Works) msg.obj;
					// For coverType 64, programNo is set to "song", actNo is cleared, and
					// PublishWorksActivity opens with type 1, or with type 128 for a chorus work.
					if (64 == works.coverType) {
						works.programNo = "song";
						works.actNo = null;
						int type = 1;
						if (works.isChorusType()) {
							type = 128;
						}
						PublishWorksActivity.start(activity.context, type, works);
					} else if (128 == works.coverType) {
						works.programNo = null;
						works.actNo = null;
						TemplateActivity.start(activity, "local", works);
					}
				}
				break;
		}
	}

}
