package com.iflytek.ichang.http;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.iflytek.alex.http.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 以表单提交参数的接口请求，结果为原始字节；可缓存，缓存 key 由调用方指定
 */
public class CacheableRequest extends Request<ByteArrayOutputStream> {
	private static final String CHARSET = "UTF-8";
	private final List<NameValuePair> params;

	@SuppressWarnings("unchecked")
	public CacheableRequest(int method, String url, VolleyResponseListener listener, List<NameValuePair> params) {
		super(method, url, listener, listener);
		this.params = params;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + CHARSET;
	}

	@Override
	public byte[] getBody() {
		if (params == null || params.isEmpty()) {
			return null;
		}
		try {
			return URLEncodedUtils.format(params, CHARSET).getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected com.android.volley.Response<ByteArrayOutputStream> parseNetworkResponse(NetworkResponse response) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream(response.data.length);
		stream.write(response.data, 0, response.data.length);
		Cache.Entry entry = null;
		if (shouldCache()) {
			entry = HttpHeaderParser.parseCacheHeaders(response);
			if (entry == null) {
				entry = new Cache.Entry();
				entry.data = response.data;
				entry.responseHeaders = response.headers;
			}
		}
		return com.android.volley.Response.success(stream, entry);
	}
}
