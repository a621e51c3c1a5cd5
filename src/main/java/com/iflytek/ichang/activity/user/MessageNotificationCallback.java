/*
 * Applies one page of notification messages to the list. The pull spinner always stops, and a
 * refresh clears the list before anything else. A transport error puts the footer into the error
 * state and shows a no-network hint when the list is empty. Otherwise a success appends items and
 * advances the page, end of data shows the empty hint on page 1, and any other failure shows a
 * toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.face.GuestbookMessageCounter;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.listitem.MessageNotificationItem;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.views.HintType;
import com.iflytek.ichang.views.LoadStatus;

import java.util.List;

final class MessageNotificationCallback implements HttpCallback {
    final MessageNotificationActivity activity;
    final boolean refresh;

    MessageNotificationCallback(MessageNotificationActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

	@Override
	public final void resultUI(final VolleyError volleyError, final HttpResponse response) {
		activity.pullRefreshList.onRefreshComplete();
		
		// The clear happens even when the request then fails, so a failed refresh ends with an
		// empty list and the no-network hint.
		if (refresh) {
			activity.items.clear();
		}
		
		if(volleyError != null){		// 加载失败
			activity.loadHelper.setState(LoadStatus.error);
			if(activity.items.size() == 0){
				activity.hintView.showState(HintType.NO_NETWORK);
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			if(response.result.isSuccess()){		// 加载成功
				if (refresh) {
					// Only a successful refresh resets the guestbook message count; loading later
					// pages leaves it alone.
					GuestbookMessageCounter.resetGuestbookCount();
				}
				
				activity.page++;
				
				List<MessageNotificationItem> newItems = response.result.getListBody(MessageNotificationItem.class);
				if (EmptyUtils.isNotEmpty(newItems)) {
					activity.items.addAll(newItems);
				}
			}else if(response.result.isNotData()){		// 加载结束
				if(activity.page == 1){
					activity.hintView.showState(HintType.NO_LOCAL_MESSAGE);
				}
			}else{		// 加载失败
				CommonUtils.showNetworkToast();
			}

			activity.loadHelper.onDataLoaded(!response.result.isNotData(), activity.page, activity.items.size(), null);
		}
		activity.adapter.notifyDataSetChanged();
	}
	
}
