/*
 * Renders one fixed header row of a message list, with an icon, a title and an unread badge. The
 * icon and title come from the bound MessageHeaderInfo, but the badge count is chosen by row
 * position rather than by the bound data.
 */
package com.iflytek.ichang.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.face.GuestbookMessageCounter;
import com.iflytek.ichang.domain.MessageHeaderInfo;
import com.iflytek.ttk.chang.R;

public class MessageHeaderItem implements ItemDelegate {

	private ImageView iconImage;
	private TextView badgeText;
	private TextView titleText;
	private MessageHeaderInfo header;
	
	@Override
	public void initObj(Object... data) {

	}

	@Override
	public int layoutId() {
		return R.layout.message_head_item;
	}

	@Override
	public void inflateUI(View rootView) {
		iconImage = (ImageView)rootView.findViewById(R.id.iv_msg_header_icon);
		badgeText = (TextView)rootView.findViewById(R.id.tv_msg_badge);
		titleText = (TextView)rootView.findViewById(R.id.tv_msg_header_name);
	}

	@Override
	public void refreshItem(Object data, int position, int type) {
		header = (MessageHeaderInfo)data;
		iconImage.setImageResource(header.icon);
		// Positions 0 to 3 map, in order, to the system, flower, comment and guestbook counts. Any
		// other position keeps 0, which hides the badge.
		int unreadCount = 0;
		if(position == 0){
			unreadCount = GuestbookMessageCounter.countSystemMessages();
		}
		else if(position == 1){
			unreadCount = GuestbookMessageCounter.countFlowerMessages();
		}
		else if(position == 2){
			unreadCount = GuestbookMessageCounter.countCommentMessages();
		}
        else if(position == 3){
            unreadCount = GuestbookMessageCounter.getGuestbookCount();
        }
		// A count of 0 hides the badge. A count from 1 to 99 shows the number, so 42 shows "42". A
		// count of 100 or more shows the badge with empty text.
		if(unreadCount == 0){
			badgeText.setVisibility(View.GONE);
		} 
		else if(unreadCount < 100){
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText(""+unreadCount);
		} 
		else{
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText("");
		}
		titleText.setText(header.name);
	}

}
