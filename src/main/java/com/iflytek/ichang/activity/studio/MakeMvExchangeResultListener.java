/*
 * Handles the server reply to a template exchange. It dismisses the progress dialog first on every
 * reply. On success it switches the action button to its start-making state, resizes the cover
 * view and deducts the template's gold price from the cached user. It then stamps the template
 * onto the work, saves it and redraws the gold balance. A failed result only dismisses the dialog.
 */
package com.iflytek.ichang.activity.studio;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class MakeMvExchangeResultListener implements HttpCallback {
	final MakeMvActivity activity;

	MakeMvExchangeResultListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse result) {
		activity.dismissDialog();
		if (result.result.isSuccess()) {
			ToastUtil.showShortToast("兑换成功，获得一次制作机会！");
			// 将模板改为开始制作，可以跳转至相册选图
			activity.actionButton.setText("开始制作");
			activity.actionButton.setTextColor(Color.parseColor("#75A7E6"));
			activity.dividerView.setVisibility(View.GONE);

			ViewGroup.LayoutParams params = activity.coverView.getLayoutParams();
			// The cover view is resized to 91 by 34 dp, and each value is converted to pixels for
			// the app's screen density.
			params.width = CommonUtils.dpToPxApp(91.0F);
			params.height = CommonUtils.dpToPxApp(34.0F);
			activity.coverView.setLayoutParams(params);
			// 扣除兑换的金币
			UserManager.getInstance().getCurUser().setGold(UserManager.getInstance().getCurUser().getGold() - activity.template.getGold());
			// 记录作品使用的此模板，兑换成功需要更新作品的制作状态，uuid
			activity.works.uUid = activity.template.getUuid();
			activity.works.picNum = activity.template.getPicNum();
			// LocalRecordHandler sends coverType 128 to TemplateActivity, so from the local list
			// this work now reopens on the template path.
			activity.works.coverType = 128;
			// 更新作品制作状态
			WorksManager.getInstance().updateWork(activity.works);
			// 更新金币
			if (UserManager.getInstance().isLogin()) {
				// The shown balance is the locally reduced value. For example, 500 gold minus a
				// 120-gold template shows 380, in #d98f00 at 16 dp after the 我的金币 prefix.
				SpannableString goldAmount = new SpannableString(UserManager.getInstance().getCurUser().gold + "");
				goldAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#d98f00")), 0, goldAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				goldAmount.setSpan(new AbsoluteSizeSpan(CommonUtils.dpToPxApp(16.0F)), 0, goldAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append("我的金币: ");
				builder.append(goldAmount);
				activity.goldText.setText(builder);
				UserManager.getInstance().enCodeCurUserInfo();
			}
		}
	}

}
