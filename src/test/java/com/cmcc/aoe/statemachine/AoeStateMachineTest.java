package com.cmcc.aoe.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.cmcc.aoe.model.Result;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.server.PushStandInServer;
import com.cmcc.message.parser.NotifyMessage;
import com.cmcc.message.parser.RegisterResponse;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DNS registration gives the AOI address, the SSL key exchange (with the shipped keystores) gives the DES
 * key, then AOI registration gives the token and heartbeat and a queued message comes as a NOTIFY, all
 * against the push stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class AoeStateMachineTest {

	/**
	 * Config fields are static and outlive the test, so the key, ports, heartbeat and message ids
	 * are put back to fixed values.
	 */
	@After
	public void reset() {
		Config.setCachedKey(null);
		Config.proxyHost = "";
		Config.proxyPort = 0;
		Config.dnsHost = "aoi.push.example";
		Config.dnsPort = 6503;
		Config.heartbeatInterval = 270;
		Config.msgIds = null;
	}

	@Test
	public void registersThroughKeyExchange() throws Exception {
		JSONObject message = new JSONObject();
		message.put("uuid", "m1");
		message.put("title", "hi");
		PushStandInServer push = new PushStandInServer("127.0.0.1", 0, "127.0.0.1", 0, 0, () -> Arrays.asList(message));
		Config.dnsHost = "127.0.0.1";
		Config.dnsPort = push.dnsPort();
		Config.appIds = "300001,";
		Config.lid = "lid-1";
		Config.msgIds = "11";
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setNetworkCountryIso("cn");

		final BlockingQueue<Object> toService = new LinkedBlockingQueue<Object>();
		HandlerThread ui = new HandlerThread("service");
		ui.start();
		// Running the handler on its own thread lets messages arrive without idling the main
		// looper; the test waits on the queue with timeouts instead.
		Handler handler = new Handler(ui.getLooper()) {
			public void handleMessage(Message msg) {
				Object o = msg.obj;
				toService.add(msg.what + ":" + (o instanceof RegisterResponse ? ((RegisterResponse) o).token
						: o instanceof NotifyMessage ? ((NotifyMessage) o).content : o));
			}
		};
		AoeStateMachineThread machine = new AoeStateMachineThread(handler, RuntimeEnvironment.getApplication());
		machine.start();
		// A Result with code 15 is queued to start the machine.
		Result started = new Result();
		started.code = 15;
		machine.eventHandler.addEventQueue(started);

		String dns = (String) toService.poll(10, TimeUnit.SECONDS);
		assertNotNull(dns);
		assertTrue(dns, dns.startsWith("21:IP=127.0.0.1;PORT="));
		// This wait is longer because it covers both the key exchange and AOI registration.
		String token = (String) toService.poll(20, TimeUnit.SECONDS);
		assertNotNull("no AOI registration", token);
		assertNotNull(Config.getCachedKey());
		// The token must start with the 300001 set in appIds.
		assertTrue(token, token.matches("2:\\(300001,\\w+\\)"));
		assertEquals(10, Config.heartbeatInterval);
		assertEquals(AoeState.AOE_STATE_CONNECTED, machine.eventHandler.state.getState());
		// id "1" is new even though "11" was seen before
		assertEquals("5:{\"alert\":\"hi\",\"extend\":{\"type\":\"system\",\"uuid\":\"m1\"}}", toService.poll(10, TimeUnit.SECONDS));
		machine.eventHandler.stopHeartbeatTimer();
		push.close();
		ui.quit();
	}
}
