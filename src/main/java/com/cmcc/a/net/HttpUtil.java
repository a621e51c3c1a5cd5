/*
 * Sends three kinds of report to the push service: the app list, tags and logs. Each is a
 * fire-and-forget POST on the shared executor. A blocking image download runs on the caller's
 * thread. post does every request and returns the raw HTTP status. The tag and log paths hand that
 * status to report, which wraps it for the handler.
 */
package com.cmcc.a.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.Credentials;
import com.cmcc.aoe.model2.Endpoint;
import com.cmcc.aoe.model2.ExtendedResult;
import com.cmcc.aoe.model2.ServiceInfo2;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * REST calls of the push service, run on ThreadPoolHolder's executor; tag and log uploads report
 * their HTTP status to the handler as message 43 (an ExtendedResult, -1 when no answer came).
 */
public final class HttpUtil
{
	// app list report: endpoint carries OS version, AOE version and the action (0 init, 1 added, 2 removed);
	// credentials the package name, label and version name of the app concerned
	public static void submitAppInfo(final String url, final Context context, final Endpoint endpoint,
			final Credentials credentials)
	{
		// Returns at once. The outcome is only logged, because submitAppInfo has no handler to
		// report to.
		ThreadPoolHolder.getExecutor().execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					JSONObject json = new JSONObject();
					// The LID is read from Settings.System on every call. A null value makes
					// JSONObject.put remove the key, so LID is then left out.
					json.put("LID", SettingsStore.loadSettings(context).lid);
					json.put("OS", endpoint.serverHost);
					json.put("AOEVersion", endpoint.serverPath);
					json.put("Action", endpoint.serverPort);
					// The App object is sent only when credentials are given.
					if(credentials != null)
					{
						JSONObject app = new JSONObject();
						app.put("Package", credentials.imsi);
						app.put("Name", credentials.imei);
						app.put("Version", credentials.iccid);
						json.put("App", app);
					}
					// The status is only logged; a 4xx or 5xx answer is not treated as an error
					// here.
					int code = post(url, "application/json", json.toString().getBytes("UTF-8"));
					AoeLog.info("AOESERVICES", "submitAppInfo code = " + code);
				}
				catch (JSONException e)
				{
					AoeLog.error("AOESERVICES", "submitAppInfo e: " + e);
				}
				catch (IOException e)
				{
					AoeLog.error("AOESERVICES", "submitAppInfo e: " + e);
				}
			}
		});
	}

	// tags of one app: info.title is the app id, info.body its token
	public static void submitTags(final String url, final ServiceInfo2 info, final Handler handler)
	{
		ThreadPoolHolder.getExecutor().execute(new Runnable()
		{
			@Override
			public void run()
			{
				// The code starts at -1, so a JSON or IO failure still reaches report as -1.
				int code = -1;
				try
				{
					JSONObject json = new JSONObject();
					json.put("APPID", info.title);
					json.put("TOKEN", info.body);
					json.put("TAG", info.tag);
					// A null items list becomes an empty array, so TAGS is always present.
					json.put("TAGS", info.items == null ? new JSONArray() : new JSONArray(info.items));
					code = post(url, "application/json", json.toString().getBytes("UTF-8"));
				}
				catch (JSONException e)
				{
					AoeLog.error("AOESERVICES", "submitTags e: " + e);
				}
				catch (IOException e)
				{
					AoeLog.error("AOESERVICES", "submitTags e: " + e);
				}
				// Runs whether or not the POST succeeded, with the app id as clientId.
				report(handler, code, info.title);
			}
		});
	}

	public static void submitLog(final String url, final List params, final String data, final Handler handler)
	{
		ThreadPoolHolder.getExecutor().execute(new Runnable()
		{
			@Override
			public void run()
			{
				int code = -1;
				try
				{
					StringBuilder form = new StringBuilder();
					for(Object o : params)
					{
						// Every element is cast, so the list must hold only NameValuePair. Only
						// IOException is caught below.
						NameValuePair pair = (NameValuePair) o;
						// Example: pairs a=1 and b="x y" give "a=1&b=x+y&". The trailing & joins
						// the LOG field added next.
						form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8")).append('&');
					}
					// A null data value is sent as an empty LOG.
					form.append("LOG=").append(URLEncoder.encode(data == null ? "" : data, "UTF-8"));
					code = post(url, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
				}
				catch (IOException e)
				{
					AoeLog.error("AOESERVICES", "submitLog e: " + e);
				}
				report(handler, code, null);
			}
		});
	}

	/**
	 * Blocks the calling thread for up to 30 s to connect and 30 s to read. It returns null on an
	 * IO error, and also when the data is not a decodable image.
	 */
	public static Bitmap httpGetBitmap(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return bitmap;
		}
		catch (IOException e)
		{
			AoeLog.error("AOESERVICES", "httpGetBitmap e: " + e);
			return null;
		}
	}

	private static int post(String url, String contentType, byte[] body) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		// The body stream is closed before the status is read, which finishes sending the request.
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		// Returns any status, including 4xx and 5xx, without throwing.
		int code = conn.getResponseCode();
		conn.disconnect();
		return code;
	}

	private static void report(Handler handler, int code, String appId)
	{
		// With no handler, the result is dropped.
		if(handler == null)
		{
			return;
		}
		ExtendedResult result = new ExtendedResult();
		result.errorCode = code;
		result.clientId = appId;
		// The message has what set to 43 and obj set to the ExtendedResult.
		Message msg = handler.obtainMessage(43, result);
		handler.sendMessage(msg);
	}
}
