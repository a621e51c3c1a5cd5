/*
 * Click handler for a rank row's chorus button; it reads the owner's current worksInfo when
 * clicked and passes it to the activity's openRecord.
 */
package com.iflytek.ichang.listitem;

import android.view.View;

final class ChorusClickListener implements View.OnClickListener {
	final WorksRankItem owner;

	ChorusClickListener(WorksRankItem worksRankItem) {
		this.owner = worksRankItem;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.openRecord(owner.worksInfo);
	}
}
