/*
 * Handles the reply to a checkRelation request sent by WorksHeaderHolder.checkRelation. It first
 * removes the button from the header's pendingButtons, so that button can be checked again. On
 * success it makes the button visible and, when the list body has a first entry, applies that
 * entry's friendStatus as the button's style and tag.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.Button;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;

import java.util.List;

final class FriendRelationCallback implements HttpCallback {
	final WorksHeaderHolder header;
	final Button button;

	FriendRelationCallback(WorksHeaderHolder header, Button button) {
		this.header = header;
		this.button = button;
	}

	@Override
	public void resultUI(VolleyError error, HttpResponse response) {
		this.header.pendingButtons.remove(this.button);
		if (response.result.isSuccess()) {
			List<FriendRelation> list = (List<FriendRelation>) response.result.getListBody(FriendRelation.class);

			String relation = null;
			if (EmptyUtils.isNotEmpty(list)) {
				relation = ((FriendRelation) list.get(0)).friendStatus;
			}
			this.button.setVisibility(View.VISIBLE);
			// An empty or missing list leaves the button visible with its current style and tag.
			if (relation != null) {
				CommonUtils.setFollowButtonStyle(relation, this.button, false);
				this.button.setTag(relation);
			}
		}
	}
}
