/*
 * Turns authorization callbacks for one platform into ShareCallback events. onSuccess builds an
 * AccountInfo from the returned map and passes it to onComplete. onFailure maps to onCancel and
 * onStart to onError, and each is skipped when no callback was given. readUserInfo first reads the
 * keys common to all platforms, then sets a platform code and stores a gender code in expireTime
 * for each known platform.
 */
package com.iflytek.share;

import com.iflytek.auth.model.AccountInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

final class ShareListenerAdapter implements AuthCallback {
                final ShareCallback callback;
                final SHARE_MEDIA media;
                final ShareHelper outer;

        ShareListenerAdapter(ShareHelper helper, ShareCallback cb,SHARE_MEDIA media) {
            this.outer = helper;
			this.callback = cb;
			this.media = media;
        }

		@Override
		public void onSuccess(Map<String, Object> data) {
			if (callback == null) {
				return;
			}
			callback.onComplete(readUserInfo(data, media), media);
		}

		@Override
		public void onFailure() {
			if (this.callback != null) {
				callback.onCancel();
			}
		}

		@Override
		public void onStart() {
			if (this.callback != null) {
				callback.onError();
			}
		}

		protected AccountInfo readUserInfo(Map<String, Object> data,
				SHARE_MEDIA platformId) {

			AccountInfo info = new AccountInfo();

			// getString is static, so these calls do not depend on outer; any missing key becomes
			// an empty string.
			info.userId = outer.getString(data, "uid");
			info.nickname = outer.getString(data, "screen_name");
			info.avatar = outer.getString(data, "profile_image_url");
			info.token = outer.getString(data, "access_token");

			String genderString = outer.getString(data, "gender");
			// Each platform sets a fixed platform code and a gender code in expireTime: 1 and 2 for
			// the two known values, 3 when the value is not recognised.
			switch (platformId) {
			case SINA:
				info.platform = "2";
				// endsWith on the literal also matches an empty value, since "m".endsWith("") is
				// true, so a missing gender gives 1 here, and likewise in the QQ and QZONE
				// branches.
				if ("m".endsWith(genderString)) {
					info.expireTime = 1;
				} else if ("f".endsWith(genderString)) {
					info.expireTime = 2;
				} else {
					info.expireTime = 3;
				}
				break;

			case TENCENT:
				info.platform = "3";
				// equals matches only exactly "1" or "2"; anything else, including an empty value,
				// gives 3.
				if ("1".equals(genderString)) {
					info.expireTime = 1;
				} else if ("2".equals(genderString)) {
					info.expireTime = 2;
				} else {
					info.expireTime = 3;
				}
				break;
			case QQ:
				info.platform = "1";
				if (genderString != null && "男".endsWith(genderString)) {
					info.expireTime = 1;
				} else if (genderString != null && "女".endsWith(genderString)) {
					info.expireTime = 2;
				} else {
					info.expireTime = 3;
				}
				break;
			case QZONE:
				info.platform = "5";
				if (genderString != null && "男".endsWith(genderString)) {
					info.expireTime = 1;
				} else if (genderString != null && "女".endsWith(genderString)) {
					info.expireTime = 2;
				} else {
					info.expireTime = 3;
				}
				break;
			case WEIXIN:
				// WEIXIN uses its own keys, overwriting the nickname and avatar read above.
				info.nickname = outer.getString(data, "nickname");
				info.avatar = outer.getString(data, "headimgurl");
				// The sex field is parsed as an int. A missing or non-numeric value gives 0, which
				// becomes 3, while other numbers are kept as they are; for example, "1" gives 1.
				info.expireTime = outer.parseInt(outer.getString(data, "sex"));
				if (info.expireTime == 0) {
					info.expireTime = 3;
				}
				info.platform = "7";
				break;
			// Other platforms leave platform and expireTime as the new AccountInfo had them.
			default:
				break;
			}
			return info;
		}

	}
