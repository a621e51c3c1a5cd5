/*
 * Handles the server's reply after a new avatar is saved. On success, posterSmall becomes the
 * avatar url and is copied into every dynamic item in the list. The small size is shown in the
 * title bar, the middle size goes to the blur loader, and the user manager is told about the new
 * avatar. On failure, one status code opens a dialog, and otherwise a toast is chosen by network
 * state.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ichang.views.dialog.DialogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import com.iflytek.ttk.chang.R;

final class PersonCenterAvatarCallback implements HttpCallback {
	final PersonCenterActivity activity;

	PersonCenterAvatarCallback(PersonCenterActivity centerActivity) {
		this.activity = centerActivity;
	}

	@Override
	public final void resultUI(VolleyError volleyError, HttpResponse response) {
		this.activity.dismissDialog();
		if (response.result.isSuccess()) {
			this.activity.tokenText = this.activity.posterSmall;
			// ends up holding the last dynamic item, whose resized avatar urls are shown below
			PublicDynamicInfo findItem = null;
			// Size queries are added only to a url without '?', so an existing query is never
			// doubled. For example, a url u becomes u?w=320&h=320 and u?w=160&h=160.
			if (this.activity.tokenText != null && this.activity.tokenText.indexOf("?") < 0 && EmptyUtils.isNotEmpty(this.activity.dynamicItems)) {
				Iterator iterator = this.activity.dynamicItems.iterator();
				while (iterator.hasNext()) {
					Object itemObj = iterator.next();
					// Rows that are not PublicDynamicInfo are skipped. Every matching row is
					// updated, not just the first.
					if (itemObj instanceof PublicDynamicInfo) {
						findItem = (PublicDynamicInfo) itemObj;
						findItem.header = this.activity.tokenText;
						findItem.headerMiddle = this.activity.tokenText + "?w=320&h=320";
						findItem.headerSmall = this.activity.tokenText + "?w=160&h=160";
					}
				}
				// The adapter is notified only while tab 0 is selected.
				if (this.activity.tabIndex == 0) {
					this.activity.dynamicAdapter.notifyDataSetChanged();
				}
			}
			// If no dynamic item was updated, for example because the list is empty or the url
			// already has a query, the bare url is used for both images.
			String avatarSmall = findItem == null ? this.activity.tokenText : findItem.headerSmall;
			String avatarMiddle = findItem == null ? this.activity.tokenText : findItem.headerMiddle;
			ImageLoader.getInstance().displayImage(avatarSmall, this.activity.titleView.posterView, this.activity.defaultImage);
			ImageLoader.getInstance().loadImage(avatarMiddle, this.activity.getBlurLoader());
			UserManager.getInstance().refreshMyAvatar(this.activity.tokenText);
		} else if (response.result.status == -509) {
			DialogHelper.showMessageDialog(null, this.activity.getResources().getString(R.string.black_user_remind), new String[]{"知道了"}, new PersonCenterDialogListener(this), false, true, null);
		} else if (!NetworkUtils.isNetworkConnected(this.activity.context)) {
			ToastUtil.showShortToast(R.string.state_network_unavailable);
		} else {
			ToastUtil.showShortToast(R.string.tip_request_failed);
		}
	}
}
