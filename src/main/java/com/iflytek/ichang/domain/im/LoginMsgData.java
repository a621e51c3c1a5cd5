/*
 * Pairs a uid and token as public fields set once by the constructor.
 */
package com.iflytek.ichang.domain.im;

/**
 * Body of the IM auth message.
 */
public class LoginMsgData {
	public String uid;
	public String token;

	public LoginMsgData(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}
}
