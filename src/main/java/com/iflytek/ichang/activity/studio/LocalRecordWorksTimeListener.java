/*
 * Receives a local work once WorksManager has computed its duration and passes it to the
 * activity's play method. This completes the path that LocalRecordLoadTask deferred.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;

final class LocalRecordWorksTimeListener implements WorksManager.IOnGetWorksTime {
	final LocalRecordLoadTask parent;

	LocalRecordWorksTimeListener(LocalRecordLoadTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onGetWorksTime(Works works, Object... params) {
		parent.activity.play(works);
	}

}
