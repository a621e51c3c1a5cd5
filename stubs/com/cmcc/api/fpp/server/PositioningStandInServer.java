// Stand-in for the China Mobile positioning servers (the LCOP service, and the adapter of the other two
// environments), on this machine: it reads the Req XML that com.cmcc.api.fpp.c.PositioningClient posts and answers the Resp
// XML that LocationUtil.parseResult reads, with the position of a Wi-Fi access point or of the serving cell
// in the request, looked up in seed-positions.json beside this file; a request with neither known gets a
// failure (ErrCode other than 000, no position).
package com.cmcc.api.fpp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class PositioningStandInServer implements Closeable {
	static final File SEED = new File("stubs/com/cmcc/api/fpp/server/seed-positions.json");

	private final JSONObject positions;
	private final HttpServer server;

	public PositioningStandInServer(String host, int port) throws IOException {
		positions = JSON.parseObject(new String(Files.readAllBytes(SEED.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/LCOP_AM/lcopservice", this::locate);
		server.createContext("/FPP_AD/adapter", this::locate);
		server.start();
	}

	private void locate(HttpExchange exchange) throws IOException {
		String answer;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// the request names its DTD (Req.dtd), which a reader needs not fetch
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
			Map<String, String> cell = attributes(request, "CellInfo");
			List<String> bssids = Arrays.asList(attributes(request, "WLANIdentifier").getOrDefault("val", "").split("[+|]"));
			JSONObject found = null;
			for (Object o : positions.getJSONArray("wlans")) {
				if (found == null && bssids.contains(((JSONObject) o).getString("bssid"))) {
					found = (JSONObject) o;
				}
			}
			for (Object o : positions.getJSONArray("cells")) {
				JSONObject known = (JSONObject) o;
				if (found == null && known.getString("cid").equals(cell.get("cid")) && known.getString("lac").equals(cell.get("lac"))
						&& known.getString("mcc").equals(cell.get("mcc")) && known.getString("mnc").equals(cell.get("mnc"))) {
					found = known;
				}
			}
			System.out.println("[positioning] cell " + cell + ", Wi-Fi " + bssids + " -> "
					+ (found == null ? "unknown" : found.getString("lat") + "," + found.getString("lon")));
			answer = found == null ? "<Result ErrCode=\"101\" ErrDesc=\"无法定位\"/>"
					: "<Result ErrCode=\"000\" ErrDesc=\"成功\"/><PosLevel val=\"Point\"/><Coord lat=\"" + found.getString("lat")
							+ "\" lon=\"" + found.getString("lon") + "\" h=\"0\"/><ErrRange val=\"" + found.getString("range") + "\"/>";
		} catch (Exception e) {
			System.out.println("[positioning] " + e);
			answer = "<Result ErrCode=\"400\" ErrDesc=\"请求有误\"/>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Resp>" + answer + "</Resp>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The attributes of the first element of that name, by name (none: empty). */
	private static Map<String, String> attributes(Document document, String tag) {
		Map<String, String> map = new HashMap<String, String>();
		Element element = (Element) document.getElementsByTagName(tag).item(0);
		for (int i = 0; element != null && i < element.getAttributes().getLength(); i++) {
			map.put(element.getAttributes().item(i).getNodeName(), element.getAttributes().item(i).getNodeValue());
		}
		return map;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
