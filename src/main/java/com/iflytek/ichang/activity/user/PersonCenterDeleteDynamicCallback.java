/*
 * Finishes a dynamic deletion started by the controller. If the activity is not finishing, it
 * closes the progress dialog and then either removes the stored item or shows a failure toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtil;

final class PersonCenterDeleteDynamicCallback implements HttpCallback {
	final PersonCenterDynamicController owner;
	final PublicDynamicInfo info;

	PersonCenterDeleteDynamicCallback(PersonCenterDynamicController controller, PublicDynamicInfo info) {
		this.owner = controller;
		this.info = info;
	}

	@Override
	public final void resultUI(VolleyError volleyError, HttpResponse response) {
		// A finishing activity is left untouched, so neither its dialog nor its list is changed
		// after it closes.
		if (!this.owner.activity.isFinishing()) {
			this.owner.activity.dismissDialog();
			if (response.result.isSuccess()) {
				this.owner.activity.removeDynamic(this.info);
			} else {
				ToastUtil.showShortToast("删除失败,请稍后重试!");
			}
		}
	}
}
