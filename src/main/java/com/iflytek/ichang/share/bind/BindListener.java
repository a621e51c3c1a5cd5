/*
 * Receives binding progress from BasePlatform's share callbacks and the completed account.
 */
package com.iflytek.ichang.share.bind;

import com.iflytek.auth.model.AccountInfo;

public interface BindListener {

	void onBinding();

	void onUnbound();

	void onBound(AccountInfo info);
}
