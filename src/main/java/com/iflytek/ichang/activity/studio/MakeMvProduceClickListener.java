/*
 * Click handler for the template action button. A logged-out user is sent to log in. While the
 * button shows the exchange label, the click opens the exchange dialog. In any other state it
 * saves the work and opens photo selection, or shows a toast and finishes the activity if saving
 * fails.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.album.SelectPhotoActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class MakeMvProduceClickListener implements View.OnClickListener {
	final MakeMvActivity activity;

	MakeMvProduceClickListener(MakeMvActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().login();
		} else if ("兑换模板".equals(activity.actionButton.getText())) {
			String payType = "GET";
			// Equal amounts count as enough, so 100 gold against a 100-gold template gives "BUY",
			// and 99 gives "GET".
			if (UserManager.getInstance().getCurUser().getGold() >= activity.template.getGold()) {
				payType = "BUY";
			}
			DialogUtils.showExchangeDialog(activity.works.workName, activity.template.getGold(), UserManager.getInstance().getCurUser().getGold(), new MakeMvGoldCallback(this),
					payType);
		} else {
			if (WorksManager.getInstance().updateWork(activity.works)) {
				String outPath = activity.works.getPhotoDir() + "poster.jpeg";
				// 跳转到选图界面
				String photoDir = activity.works.getPhotoDir();
				// The template's picNum is passed as both limits, and outPath puts poster.jpeg
				// inside the work's photo directory.
				SelectPhotoActivity.startPickWithLimits(activity, outPath, photoDir, activity.template.getPicNum(), activity.template.getPicNum(),
						4112);
			} else {
				ToastUtil.showShortToast("制作模板失败!");
				activity.finish();
			}
		}
	}

}
