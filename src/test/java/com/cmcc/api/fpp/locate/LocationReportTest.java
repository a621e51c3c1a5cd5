/*
 * The first test fills shadow telephony, Wi-Fi and GPS state, builds one upload record with
 * LocationUtil, wraps it under an UpReq root, serializes and parses it back, and checks the
 * attributes. The second parses a canned answer straight into a DetailedRecord.
 */
package com.cmcc.api.fpp.locate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.cmcc.api.fpp.model.DetailedRecord;
import com.cmcc.api.fpp.model.WifiScanResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationReportTest {

	/**
	 * A scan result with only the fields the report uses and fixed WPA2 capabilities.
	 */
	static ScanResult ap(String bssid, String ssid, int level) {
		ScanResult r = new ScanResult();
		r.BSSID = bssid;
		r.SSID = ssid;
		r.level = level;
		r.capabilities = "[WPA2-PSK-CCMP]";
		return r;
	}

	/**
	 * Reads the attribute of the first element with that tag; a missing tag ends in a
	 * NullPointerException, not an assertion failure.
	 */
	static String val(Document doc, String tag, String attr) {
		return ((Element) doc.getElementsByTagName(tag).item(0)).getAttribute(attr);
	}

	@Test
	public void reportCarriesCellWifiAndFix() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		TelephonyManager tm = (TelephonyManager) app.getSystemService("phone");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4213, 20771);
		shadowOf(tm).setCellLocation(cell);
		// Operator 46000 is split into mcc 460 and mnc 00 in the report.
		shadowOf(tm).setNetworkOperator("46000");
		WifiManager wm = (WifiManager) app.getSystemService("wifi");
		wm.setWifiEnabled(true);
		// Two access points in this order; the report joins each field with "|" in the same order.
		shadowOf(wm).setScanResults(Arrays.asList(ap("aa:bb:cc:00:00:01", "home", -50), ap("aa:bb:cc:00:00:02", "shop", -71)));
		LocationManager lm = (LocationManager) app.getSystemService("location");
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.82);
		fix.setLongitude(117.22);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Initialized only after the provider is enabled and the last fix is set.
		GpsController.getInstance(app).initialize();

		// One record goes into the list, so RecNum must be 1.
		WifiScanResult record = LocationUtil.buildLocationRequest(app);
		ReportXmlBuilder builder = new ReportXmlBuilder();
		builder.createRootElement("UpReq");
		builder.addUpRecords(Arrays.asList(record), builder.getRootElement());
		Document doc = LocationUtil.parseXml(builder.toString());

		assertEquals("1", val(doc, "RecNum", "val"));
		assertEquals("460", val(doc, "CellInfo", "mcc"));
		assertEquals("00", val(doc, "CellInfo", "mnc"));
		assertEquals("4213", val(doc, "CellInfo", "lac"));
		assertEquals("20771", val(doc, "CellInfo", "cid"));
		// BSSIDs, levels and SSIDs keep scan order: -50 from home comes before -71 from shop.
		assertEquals("aa:bb:cc:00:00:01|aa:bb:cc:00:00:02", val(doc, "WLANIdentifier", "val"));
		assertEquals("-50|-71", val(doc, "WLANMatcher", "val"));
		assertEquals("home|shop", val(doc, "WLANSSID", "val"));
		assertEquals("31.82", val(doc, "LocInfo", "lat"));
		assertEquals("117.22", val(doc, "LocInfo", "lon"));
	}

	@Test
	public void answerGivesPosition() throws Exception {
		// Result, Coord and ErrRange attributes map to the getters; PosLevel is present but not
		// checked.
		DetailedRecord r = LocationUtil.parseResult(LocationUtil.parseXml("<Resp><Result ErrCode=\"000\" ErrDesc=\"ok\"/>"
				+ "<PosLevel val=\"Point\"/><Coord lat=\"31.8\" lon=\"117.2\" h=\"30\"/><ErrRange val=\"50\"/></Resp>"));
		assertEquals("000", r.getErrCode());
		assertEquals("31.8", r.getLatitude());
		assertEquals("117.2", r.getLongitude());
		assertEquals("30", r.getHeight());
		assertEquals("50", r.getErrRange());
	}
}
