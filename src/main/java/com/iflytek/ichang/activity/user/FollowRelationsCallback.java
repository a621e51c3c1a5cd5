/*
 * On a successful reply, parses the body as a list of FriendRelation records and hands it to the
 * follows list activity to apply. Failed replies and the error argument are ignored, so the list
 * stays as it was.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.util.List;

final class FollowRelationsCallback implements HttpCallback {
    final FollowsListActivity activity;

    FollowRelationsCallback(FollowsListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void resultUI(final VolleyError volleyError, final HttpResponse response) {
		if(response.result.isSuccess()){
			List<FriendRelation> relations = response.result.getListBody(FriendRelation.class);
			activity.applyFriendRelations(relations);
		}
	}
	
}
