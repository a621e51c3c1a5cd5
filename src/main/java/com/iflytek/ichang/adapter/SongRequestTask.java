/*
 * Posts a song request body as JSON in the background, then turns the server's reply into the
 * song's checked mark and a toast. The reply is read line by line into one string. Any IO failure
 * yields an empty string, which onPostExecute treats as no reply.
 */
package com.iflytek.ichang.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.os.task.IChangAsyncTask;
import com.iflytek.ichang.domain.KTVSongInfo;
import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class SongRequestTask extends IChangAsyncTask {
	private String url;

	private String body;

	private KTVSongInfo song;

	final SearchedKtvSongAdapter adapter;

	SongRequestTask(SearchedKtvSongAdapter aAdapter, String url, String body,
			KTVSongInfo song) {
		adapter = aAdapter;
		this.url = url;
		this.body = body;
		this.song = song;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return postRequest();
	}

	/**
	 * Returns the response text with a newline after each line.
	 */
	private String postRequest() {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection connection;
		URL url = null;
		try {
			url = new URL(this.url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.addRequestProperty("Content-Type",
					"application/json");
			connection.connect();
			DataOutputStream dos = new DataOutputStream(
					connection.getOutputStream());
			// The body is written as UTF-8 bytes, and the stream is closed before the response is
			// read.
			dos.write(this.body.getBytes("utf-8"));
			dos.flush();
			dos.close();

			// No charset is given, so the reply is decoded with the platform default charset.
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String temp;
			while ((temp = buffer.readLine()) != null) {
				sb.append(temp).append('\n');
			}
			buffer.close();
			connection.disconnect();
		} catch (IOException e) {
			// This runs off the main thread; ToastUtil posts the toast to the main looper.
			ToastUtil.showToast(IchangApplication
					.getInstance().getApplicationContext(),
					R.string.network_is_busy, Toast.LENGTH_SHORT);
			e.printStackTrace();
		}

		return sb.toString();
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject resultJson = JSON.parseObject((String) result);
		// An empty result is a failed request whose toast is shown; the row is only reset.
		if (resultJson == null) {
			adapter.notifyDataSetChanged();
			return;
		}
		// getIntValue gives 0 for a missing key, so a reply without a code lands in the
		// unknown-error case.
		int code = resultJson.getIntValue("code");// 错误代码
		int failNum = resultJson.getIntValue("failnum");
		// The mark is cleared and the list refreshed first, so every outcome except full success
		// leaves the row unchecked and enabled.
		song.setChecked(false);
		adapter.notifyDataSetChanged();
		switch (code) {
		case 1:
			// Success needs code 1 and failnum 0. A failnum of 1 reports the song as missing from
			// the room's library, and other counts show nothing.
			if (failNum == 0) {
				ToastUtil.showShortToast("点歌成功");
				song.setChecked(true);
				adapter.notifyDataSetChanged();
				// This is the only place the activity's result is set to RESULT_OK.
				adapter.activity.setResult(Activity.RESULT_OK);
			} else if (failNum == 1) {
				ToastUtil.showShortToast("该包房曲库暂无此歌曲！");
			}
			break;
		case -1:
			ToastUtil.showShortToast("请求失败");
			break;
		case 0:
			ToastUtil.showShortToast("未知错误");
			break;
		case 2:
			ToastUtil.showShortToast("服务器错误");
			break;
		case 3:
			ToastUtil.showShortToast("超时");
			break;
		case 4:
			ToastUtil.showShortToast("签名错误");
			break;
		case 5:
			ToastUtil.showShortToast("参数错误");
			break;
		case 6:
			ToastUtil.showShortToast("未绑定");
			break;
		case 7:
			ToastUtil.showShortToast("房间不可用");
			break;
		case 8:
			ToastUtil.showShortToast("暂不支持的功能/项目");
			break;
		default:
			// Codes outside -1 to 8 show the network-busy message.
			ToastUtil.showToast(IchangApplication
					.getInstance().getApplicationContext(),
					R.string.network_is_busy, Toast.LENGTH_SHORT);
		}
		
	}
}
