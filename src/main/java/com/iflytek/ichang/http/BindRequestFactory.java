/*
 * Builds the verification-code request for an account: a HttpRequest on
 * ApiUrls.getVerificationCodeApi carrying the account name, account type and business ID.
 */
package com.iflytek.ichang.http;

import com.iflytek.ttk.chang.ApiUrls;

public final class BindRequestFactory {
	public static HttpRequest createAccountParams(String accountName, String accountType, String businessID) {
		HttpRequest request = new HttpRequest(ApiUrls.getVerificationCodeApi);
		request.put("accountName", accountName);
		request.put("accountType", accountType);
		request.put("businessID", businessID);
		return request;
	}
}
