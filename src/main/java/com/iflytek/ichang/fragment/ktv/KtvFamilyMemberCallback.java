/*
 * Handles the reply to a user-info request made from the family-member fragment. On success it
 * opens the person-centre activity for the returned user, passing along the user name captured at
 * construction. On failure it shows a short toast.
 */
package com.iflytek.ichang.fragment.ktv;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ktv.KtvPersonCenterActivity;
import com.iflytek.ichang.domain.ktv.AccessUserInfo;
import com.iflytek.ichang.http.HttpCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtil;

final class KtvFamilyMemberCallback implements HttpCallback {
	final KtvFamilyMemberFragment familyFragment;
	final String userName;

	KtvFamilyMemberCallback(KtvFamilyMemberFragment ktvFamilyMemberFragment, String userName) {
		this.familyFragment = ktvFamilyMemberFragment;
		this.userName = userName;
	}

	@Override
	public final void resultUI(VolleyError error, HttpResponse result) {
		this.familyFragment.dismissLoadingDialog();
		if (result.result.isSuccess()) {
			AccessUserInfo mPersonDetailInfos = result.result.getBody("userinfo", AccessUserInfo.class);

			// Only a present, non-blank uid leads anywhere, and that uid is parsed as an int
			// before the activity starts.
			if ((mPersonDetailInfos != null) && (!StringUtils.isAllWhitespace(mPersonDetailInfos.uid))) {
				KtvPersonCenterActivity.start((Context) familyFragment.getActivity(), Integer.parseInt(mPersonDetailInfos.uid), this.userName);
			}
		} else {
			ToastUtil.showShortToast("获取个人资料失败,请稍后重试!");
		}
	}
}
