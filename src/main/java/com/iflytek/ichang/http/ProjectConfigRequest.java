/*
 * Loads the server configuration sets from the raw XML resource service_urls_config and picks the
 * active one. getCurrentConfig opens the resource and hands it to parseConfigs. That method fills
 * map with one ProjectConfig per item, keyed by id, and records the mode element's currentId. A
 * mode saved in preferences then overrides that id. Each call parses again into the same map, so
 * entries accumulate and the last parsed value per id wins.
 */
package com.iflytek.ichang.http;

import com.iflytek.ichang.domain.ProjectConfig;
import com.iflytek.ichang.utils.PreferenceHelper;
import com.iflytek.ttk.chang.IchangApplication;
import com.iflytek.ttk.chang.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ProjectConfigRequest {
	private XmlPullParser parser;
	private InputStreamReader inReader;
	private HashMap<String, ProjectConfig> map = new HashMap<String, ProjectConfig>();
	private String defaultConfigId = null;

	public final ProjectConfig getCurrentConfig() {
		if (IchangApplication.getInstance() == null) {
			// Without the application instance no resource can be opened, so null is returned.
			return null;
		}

		InputStream inStream = IchangApplication.getInstance().getResources().openRawResource(R.raw.service_urls_config);
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);

			// Get an XmlPullParser object from the factory:
			this.parser = pullParserFactory.newPullParser();

			this.inReader = new InputStreamReader(inStream);
			parser.setInput(this.inReader);
		} catch (final XmlPullParserException e) {
			e.printStackTrace();
		}

		try {
			parseConfigs();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// 本地保存的模式优先于配置文件中的 currentId
		final int stage = PreferenceHelper.getInstance(IchangApplication.getInstance()).getInt("swich_service_mode", -1);
		// -1 is the stored default and means no saved choice; for example, a stored 2 selects the
		// item with id "2".
		if (stage != -1) {
			defaultConfigId = "" + stage;
		}

		// Null when no item has the chosen id.
		return map.get(defaultConfigId);
	}

	private void parseConfigs() throws IOException, XmlPullParserException {
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				String element = parser.getName();
				if (("mode".equals(element))) {
					// Depth 2 means a direct child of the root element; a mode nested deeper is
					// ignored.
					if (parser.getDepth() == 2) {
						defaultConfigId = parser.getAttributeValue(null, "currentId");
					}
				} else if ("item".equals(element)) {
					// Items count only at depth 3, that is, as children of a top-level element.
					if (parser.getDepth() == 3) {
						ProjectConfig config = new ProjectConfig();
						config.id = parser.getAttributeValue(null, "id").trim();
						config.baseUrl = parser.getAttributeValue(null, "baseUrl").trim();
						config.tvBaseUrl = parser.getAttributeValue(null, "tvBaseUrl").trim();
						config.imHost = parser.getAttributeValue(null, "imHost").trim();
						String imPort = parser.getAttributeValue(null, "imPort").trim();
						if (imPort != null) {
							try {
								// A non-numeric port is ignored, and imPort keeps its default.
								config.imPort = Integer.valueOf(imPort);
							} catch (Exception e) {
							}
						}
						// Only the exact text "true", after trimming, enables debug.
						config.debug = "true".equals(parser.getAttributeValue(null, "debug").trim()) ? true : false;
						// These two hosts are stored untrimmed and stay null when the attribute is
						// absent.
						config.lcopHost = parser.getAttributeValue(null, "lcopHost");
						config.cmriHost = parser.getAttributeValue(null, "cmriHost");
						map.put(config.id, config);
					}
				}
				break;

			case XmlPullParser.END_TAG:
				break;

			case XmlPullParser.TEXT:
				break;
			}

			eventType = parser.next();
		}
		inReader.close();
	}
}
