/*
 * Merges one page of received comments or flowers into the message screen's list. A successful
 * reply appends its items and advances the page counter. Then, if the counter is 1 and the list is
 * empty, the empty state is shown with a hint matching the type; otherwise the footer helper is
 * told whether more data exists.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class MessageCommentsCallback implements HttpCallback {
    final MessageGiftActivity activity;
    final boolean refresh;
    final String type;

    MessageCommentsCallback(MessageGiftActivity activity, boolean refresh, String type) {
        this.activity = activity;
        this.refresh = refresh;
        this.type = type;
    }

	@Override
	public final void resultUI(final VolleyError volleyError, final HttpResponse response) {

		// The list is cleared only once a refresh succeeds, so a failed refresh keeps the shown
		// items.
		if (refresh && response.result.isSuccess()) {
			activity.items.clear();
			activity.adapter.notifyDataSetChanged();
		}
		
		if(response.result.isSuccess()){
			List<UserCommentInfo> comments = response.result.getListBody(UserCommentInfo.class);
			if (comments != null) {
				activity.items.addAll(comments);
				activity.adapter.notifyDataSetChanged();
			}
			// The counter advances only on success, so a failed load leaves it where it was.
			activity.page++;
			
		}
		if(activity.page == 1 && activity.items.size() == 0){
			activity.loadHelper.showState(LoadStatus.notdata, "暂无记录!");
			// The type is compared ignoring case. Any type other than comment or flower gets the
			// no-data footer but no hint.
			if("comment".equalsIgnoreCase(type))
				activity.hintView.showState(HintType.NO_MSG_COMMENT);
			else if("flower".equalsIgnoreCase(type))
				activity.hintView.showState(HintType.NO_MSG_FLOWER);
		}else{
			activity.loadHelper.onDataLoaded(!response.result.isNotData(),
					activity.page, activity.items.size(), "暂无记录!");
		}
	}
	
}
