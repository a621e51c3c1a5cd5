// Starts the stand-ins for the servers outside the app's own API, each on the address that its host name has in
// the launcher's hosts file (or that the app's settings give) and on its URL's port: the push servers, the
// positioning server, the KTV song search, the place search, the music-code service, the network check that
// www.baidu.com stands for (a 200 to any GET) and, on the API stand-in beside the TV side's KTV room service,
// the room's QR code (/room/code?roominfo=: the room and where its song service is, as CodeResult reads it).
package com.iflytek.ichang.outside;

import com.alibaba.fastjson.JSONObject;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.server.PushStandInServer;
import com.cmcc.api.fpp.server.PositioningStandInServer;
import com.iflytek.ichang.server.ApiStandInServer;
import com.iflytek.ichang.server.ApiStandInServer.Reply;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public final class OutsideStandIns {
	/** The LCOP positioning port that FppServerController puts in its URL. */
	static final int LCOP_PORT = 7100;

	private OutsideStandIns() {
	}

	/** lcopHost: the positioning server's address from the app's settings. */
	public static List<Closeable> start(final ApiStandInServer api, String lcopHost) throws Exception {
		List<Closeable> all = new ArrayList<Closeable>();
		all.add(new PushStandInServer(Config.dnsHost, Config.dnsPort, Config.aoiHost, 0, 0, () -> {
			synchronized (api) {
				return new ArrayList<Object>(api.list("systemMessages"));
			}
		}));
		all.add(new PositioningStandInServer(lcopHost, LCOP_PORT));
		all.add(new KtvSearchServer("api.ktvdaren.com", 80, api).start());
		all.add(new PlaceSearchServer("restapi.amap.com", 80).start());
		all.add(new MusicCodeServer("api.openguts.com", 80).start());
		HttpStandIn network = new HttpStandIn("www.baidu.com", 80) {
		};
		network.server.createContext("/", exchange -> HttpStandIn.send(exchange, "text/html", "<html></html>"));
		all.add(network.start());
		api.route("/room/code", call -> {
			JSONObject room = api.find("ktvRooms", "roomInfo", call.str("roominfo"));
			JSONObject body = new JSONObject(true);
			body.put("code", room == null ? 2 : 1);
			if (room != null) {
				body.put("roomInfo", room.getString("roomInfo"));
				body.put("requesturl", api.baseUrl);
			}
			return Reply.ok(body);
		});
		return all;
	}
}
