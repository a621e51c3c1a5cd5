/*
 * Sends one positioning query over HTTP and returns the parsed answer. The constructor starts a
 * FppServerController and stop() stops it, so the controller lives as long as this client, not one
 * call. setRequest must be called before locate. locate builds a Req XML report from the request's
 * flags and the current readings, posts it to the configured URL and parses the reply into a
 * PositioningResponse.
 */
package com.cmcc.api.fpp.c;

import android.content.Context;

import com.cmcc.api.fpp.b.PositioningRequest;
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
import com.cmcc.api.fpp.b.PositioningResponse;

/**
 * Positioning client: starts the server controller, sends a request's readings as a Req report
 * to Config.lcopServiceUrl and hands back the parsed answer; stop() stops it again.
 */
public final class PositioningClient {
	private final Context context;
	private final FppServerController controller;
	private PositioningRequest request;

	public PositioningClient(Context context) {
		this.context = context;
		this.controller = new FppServerController(context);
		this.controller.start();
	}

	public final void setRequest(PositioningRequest request) {
		this.request = request;
	}

	/**
	 * Any network, IO or parse failure propagates as an exception instead of giving a null result;
	 * without setRequest, request is null and the first field access throws.
	 */
	public final PositioningResponse locate() throws Exception {
		ReportXmlBuilder builder = new ReportXmlBuilder();
		builder.createRootElement("Req");
		Element root = builder.getRootElement();
		builder.addSpid(request.spid, root);
		// ServID goes in only when non-empty, while SPID is always added.
		if (!LocationUtil.isEmpty(request.servId))
			builder.addServId(request.servId, root);
		builder.addTime(new Date(), root);
		builder.addUserInfo(root, context);
		// The snapshot is taken even when neither cell nor Wi-Fi data is asked for, and withWifi
		// is passed along to it.
		CellSnapshot cell = LocationUtil.getLocationInfo(context, request.withWifi);
		if (request.withCell) {
			builder.addCellInfo(root, context, cell);
			builder.addNeighboringCellInfo(root, context);
		}
		if (request.withWifi) {
			// The Wi-Fi elements come from the same snapshot as the cell data, its update time and
			// its source.
			builder.addWlanIdentifier(root, cell.getLastUpdate());
			builder.addWlanMatcher(root, cell.getSource());
		}
		// "Detail" asks for an address as well, "Point" for the position only.
		builder.addPosLevel(request.withAddress ? "Detail" : "Point", root);

		HttpURLConnection conn = (HttpURLConnection) new URL(Config.lcopServiceUrl).openConnection();
		// Each 30-second limit applies to one phase, connecting or waiting for data, not to the
		// whole call.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(builder.toString().getBytes("UTF-8"));
		out.close();
		// For an HTTP error status getInputStream throws an IOException, so only successful
		// replies reach parsing.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads to end of stream and buffers the whole answer before decoding, so a UTF-8
		// character split across two reads is still decoded correctly.
		while ((n = in.read(buf)) > 0)
			answer.write(buf, 0, n);
		in.close();
		conn.disconnect();
		return new PositioningResponse(LocationUtil.parseResult(LocationUtil.parseXml(answer.toString("UTF-8"))));
	}

	public final void stop() {
		controller.stop();
	}
}
