/*
 * Binds a MyGoldInfo task into a gold-reward row and lets the user claim its reward. refreshItem
 * maps the task's mode to the state of the action button. A button tap in GOLD_MODE_NO sends a
 * taskComplete request, and GoldClaimCallback handles the reply. actionButton, goldInfo and
 * activity are package-private, and that callback writes to them directly.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ichang.activity.user.MyGoldActivity;
import com.iflytek.ichang.adapter.ItemDelegate;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ttk.chang.R;

public class MyGoldHolder implements View.OnClickListener, ItemDelegate {
	private TextView titleText;
	private TextView descText;
	Button actionButton;

	MyGoldInfo goldInfo;

	MyGoldActivity activity;

	@Override
	public void initObj(Object... objs) {
		// The first init argument must be the MyGoldActivity; anything else fails the cast.
		activity = (MyGoldActivity) objs[0];

	}

	@Override
	public int layoutId() {
		return R.layout.listitem_my_gold;
	}

	@Override
	public void inflateUI(View itemView) {
		titleText = (TextView) itemView.findViewById(R.id.name_text);
		descText = (TextView) itemView.findViewById(R.id.desc_text);
		actionButton = (Button) itemView.findViewById(R.id.action_button);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object item, int itemPosition, int flags) {
		goldInfo = (MyGoldInfo) item;

		// GOLD_MODE_DEF hides the button. Any mode other than the three named here leaves the
		// button's visibility and text as the last bind set them.
		if (goldInfo.mode == MyGoldInfo.GOLD_MODE_DEF) {
			actionButton.setVisibility(View.GONE);
		} else {
			if (goldInfo.mode == MyGoldInfo.GOLD_MODE_COMPLETE) {
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("已领取");
				actionButton.setTextColor(Color.GRAY);
			} else if (goldInfo.mode == MyGoldInfo.GOLD_MODE_NO) {
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("领取");
				actionButton.setTextColor(Color.BLACK);
			}
		}

		titleText.setText(goldInfo.title);
		descText.setText(goldInfo.desc);

	}

	@Override
	public void onClick(View v) {
		// Only a tap in GOLD_MODE_NO sends a request, so the button on a claimed row does nothing.
		if (v == actionButton) {
			if (goldInfo.mode == MyGoldInfo.GOLD_MODE_NO) {
				// 领取金币
				final int gold = goldInfo.gold;
				HttpRequest request = new HttpRequest("taskComplete");
				request.put("uid", UserManager.getMyUserInfo().getId());
				request.put("token", UserManager.getMyUserInfo().getToken());
				// The task id sent is the task's uuid.
				request.put("tid", goldInfo.uuid);
				ApiClient.sendRequest(actionButton.getContext(), request, new GoldClaimCallback(MyGoldHolder.this, gold));

			}
		}
	}

}
