package com.cmcc.api.fpp.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.cmcc.api.fpp.b.PositioningRequest;
import com.cmcc.api.fpp.locate.Config;
import com.cmcc.api.fpp.model.DetailedRecord;
import com.cmcc.api.fpp.server.PositioningStandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** The positioning report as YdGisStartTask sends it: the serving cell goes out, its seeded position comes back. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class PositioningClientTest {
	private final PositioningStandInServer server;

	public PositioningClientTest() throws Exception {
		server = new PositioningStandInServer("127.0.0.1", 7100);
		Config.lcopHost = "127.0.0.1";
	}

	@After
	public void stop() {
		// Closing it after each test frees port 7100 for the next test's server.
		server.close();
	}

	/**
	 * Permissions and the shadow cell are set before the client is built; operator 46000 goes out
	 * with the lac and cid.
	 */
	DetailedRecord locate(int lac, int cid) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		TelephonyManager tm = (TelephonyManager) app.getSystemService("phone");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(lac, cid);
		shadowOf(tm).setCellLocation(cell);
		shadowOf(tm).setNetworkOperator("46000");
		PositioningClient client = new PositioningClient(app);
		PositioningRequest request = new PositioningRequest();
		request.setSpid("YOUR_FPP_APP_ID");
		request.includeCell();
		request.setServId("1");
		client.setRequest(request);
		// The client is stopped in finally, even when locate throws.
		try {
			return client.locate().getRecord();
		} finally {
			client.stop();
		}
	}

	@Test
	public void knownCellGivesItsPosition() throws Exception {
		// Cell 4213 / 20771 gives code "000" and the position returned for it.
		DetailedRecord record = locate(4213, 20771);
		assertEquals("000", record.getErrCode());
		assertEquals("31.8206", record.getLatitude());
		assertEquals("117.2272", record.getLongitude());
	}

	@Test
	public void unknownCellGivesNoPosition() throws Exception {
		// Same area, unknown cid: code "101" and an empty latitude, not null.
		DetailedRecord record = locate(4213, 30000);
		assertEquals("101", record.getErrCode());
		assertEquals("", record.getLatitude());
	}
}
