/*
 * Handler on the given looper that, for message 1 carrying a Works object, opens the next screen
 * for that work and closes SimplePlayActivity with RESULT_OK.
 */
package com.iflytek.ichang.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ichang.activity.studio.TemplateActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.studio.Works;
import android.app.Activity;

final class WorkPublishHandler extends Handler {
	final SimplePlayActivity activity;
	
	WorkPublishHandler(SimplePlayActivity simplePlayActivity, Looper looper) {
		super(looper);
		this.activity = simplePlayActivity;
	}
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// A null object, any other cover type or any other message code does nothing.
			if (message.obj != null) {
				Works works = (Works) message.obj;
				// General covers go to publishing with programNo "song", using type 128 for chorus
				// works and 1 otherwise. MV covers open the template screen with "local" and no
				// programNo. Both clear actNo.
				if (Works.COVER_TYPE_GENERAL == works.coverType) {
					works.programNo = "song";
					works.actNo = null;
					PublishWorksActivity.start(this.activity.context, works.isChorusType() ? 128 : 1,
							works);
					// The OK result is reported before closing.
					this.activity.setResult(Activity.RESULT_OK);
					this.activity.finish();
				} else if (Works.COVER_TYPE_MV == works.coverType) {
					works.programNo = null;
					works.actNo = null;
					TemplateActivity.start(this.activity.context, "local", works);
					this.activity.setResult(Activity.RESULT_OK);
					this.activity.finish();
				}
			}
			break;
		}
	}
}
