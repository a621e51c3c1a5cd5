/*
 * Handles the server reply to a gold-claim request sent by MyGoldHolder. On success it marks the
 * holder's button and model as claimed and adds the gold amount captured at send time to the
 * holder's activity. On failure it shows a short toast and changes nothing else.
 */
package com.iflytek.ichang.listitem;

import android.graphics.Color;
import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

/**
 * Reaches into MyGoldHolder's package-private fields, so both classes must stay in the same
 * package.
 */
final class GoldClaimCallback implements HttpCallback {
	final MyGoldHolder holder;
	final int gold;

	GoldClaimCallback(MyGoldHolder holder, int gold) {
		this.holder = holder;
		this.gold = gold;
	}

	@Override
	public final void resultUI(VolleyError t, HttpResponse out) {
		// The volley error argument is not examined; this only reads out.result.
		if (out.result.isSuccess()) {
			holder.actionButton.setVisibility(View.VISIBLE);
			// This is the same text and grey colour that MyGoldHolder.refreshItem uses for
			// GOLD_MODE_COMPLETE, so a later rebind shows the same state.
			holder.actionButton.setText("已领取");
			holder.actionButton.setTextColor(Color.GRAY);
			holder.goldInfo.mode = MyGoldInfo.GOLD_MODE_COMPLETE;
			holder.activity.addGold(gold);
		} else {
			ToastUtil.showShortToast("领取失败,请稍后重试!");
		}
	}
}
