/*
 * Checked exception for a failed request, built empty, from a message, or around a cause.
 */
package com.iflytek.alex.http.volley;

/**
 * 请求失败（网络错误、超时、服务器错误或解析失败）
 */
public class VolleyError extends Exception {

	public VolleyError() {
	}

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
