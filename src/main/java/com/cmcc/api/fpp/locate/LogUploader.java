/*
 * Runs upload once at start, then once after each ten-minute sleep, until it is interrupted. Each
 * round posts every stored record as one report and deletes exactly those records, and only on
 * HTTP 200. A failed or non-200 round keeps the records for the next one.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Worker thread that sends the collected cell/Wi-Fi records (LogStore) as an UpReq report to
 * Config.lcopServiceUrl every ten minutes and deletes them once the server took them.
 * onOpl tells that the phone went over cmnet (ApConnector) and is only logged.
 */
public final class LogUploader extends Thread {
	private static final long INTERVAL = 10 * 60 * 1000L;
	private final Context context;
	private final boolean onOpl;

	public LogUploader(Context context, boolean onOpl) {
		this.context = context;
		this.onOpl = onOpl;
	}

	@Override
	public void run() {
		Log.i("LogUploader", "start, opl = " + onOpl);
		// An interrupt during sleep ends the thread. One that arrives during upload leaves the
		// flag set, so the next sleep throws at once and the thread ends too.
		while (!isInterrupted()) {
			try {
				upload();
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void upload() {
		LogStore store = LogStore.getInstance(context);
		ArrayList records = LogStore.loadCollectionData();
		// With no records or no service URL yet, the round is skipped quietly and retried after
		// the next interval.
		if (records == null || records.isEmpty() || LocationUtil.isEmpty(Config.lcopServiceUrl)) {
			return;
		}
		try {
			ReportXmlBuilder builder = new ReportXmlBuilder();
			builder.createRootElement("UpReq");
			builder.addUpRecords(records, builder.getRootElement());
			byte[] body = builder.toString().getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(Config.lcopServiceUrl).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Only a 200 response deletes the sent list. Any other status, or an exception, leaves
			// those records stored, so they are sent again next round.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				store.deleteCollectionData(records);
			}
			conn.disconnect();
		} catch (Exception e) {
			// Failures are only logged, so one bad round never stops the loop.
			Log.e("LogUploader", "upload failed: " + e);
		}
	}
}
