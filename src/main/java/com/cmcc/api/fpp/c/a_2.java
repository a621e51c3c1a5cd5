package com.cmcc.api.fpp.c;

import android.content.Context;

import com.cmcc.api.fpp.b.b_2;
import com.cmcc.api.fpp.locate.Config;
import com.cmcc.api.fpp.locate.LocationUtil;
import com.cmcc.api.fpp.locate.ReportXmlBuilder;
import com.cmcc.api.fpp.model.CellSnapshot;
import com.cmcc.api.fpp.server.FppServerController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * Positioning client: starts the server controller, sends a request's readings as a Req report
 * to Config.lcopServiceUrl and hands back the parsed answer; a() stops it again.
 */
public final class a_2 {
	private final Context context;
	private final FppServerController controller;
	private b_2 request;

	public a_2(Context context) {
		this.context = context;
		this.controller = new FppServerController(context);
		this.controller.start();
	}

	public final void a(b_2 request) {
		this.request = request;
	}

	public final com.cmcc.api.fpp.b.a_2 b() throws Exception {
		ReportXmlBuilder builder = new ReportXmlBuilder();
		builder.createRootElement("Req");
		Element root = builder.getRootElement();
		builder.addSpid(request.spid, root);
		if (!LocationUtil.isEmpty(request.servId))
			builder.addServId(request.servId, root);
		builder.addTime(new Date(), root);
		builder.addUserInfo(root, context);
		CellSnapshot cell = LocationUtil.getLocationInfo(context, request.withWifi);
		if (request.withCell) {
			builder.addCellInfo(root, context, cell);
			builder.addNeighboringCellInfo(root, context);
		}
		if (request.withWifi) {
			builder.addWlanIdentifier(root, cell.getLastUpdate());
			builder.addWlanMatcher(root, cell.getSource());
		}
		builder.addPosLevel(request.withAddress ? "Detail" : "Point", root);

		HttpURLConnection conn = (HttpURLConnection) new URL(Config.lcopServiceUrl).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(builder.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			answer.write(buf, 0, n);
		in.close();
		conn.disconnect();
		return new com.cmcc.api.fpp.b.a_2(LocationUtil.parseResult(LocationUtil.parseXml(answer.toString("UTF-8"))));
	}

	public final void a() {
		controller.stop();
	}
}
