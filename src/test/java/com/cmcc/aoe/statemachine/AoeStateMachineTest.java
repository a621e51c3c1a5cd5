package com.cmcc.aoe.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.cmcc.aoe.model.Result;
import com.cmcc.aoe.model2.AoeState;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.model2.DesCipher;
import com.cmcc.aoe.model2.HexUtil;
import com.cmcc.message.parser.NotifyMessage;
import com.cmcc.message.parser.RegisterResponse;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DNS registration gives the AOI address; the SSL key exchange can't be had here (no keystores),
 * so the DES key is given, then AOI registration and the heartbeat run against a loopback AOI.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class AoeStateMachineTest {

	static final byte[] KEY = { 1, 2, 3, 4, 5, 6, 7, 8 };
	final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();

	/** Answers one DNS REG with the AOI's address. */
	void serveDns(ServerSocket server, int aoiPort) {
		try {
			Socket s = server.accept();
			s.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(s.getInputStream());
			StringBuilder req = new StringBuilder();
			while (req.indexOf("\r\n\r\n") < 0) {
				req.append((char) in.readByte());
			}
			seen.add(req.toString());
			String mseq = req.substring(req.indexOf("MSEQ: ") + 6, req.indexOf("\r\n", req.indexOf("MSEQ: ")));
			s.getOutputStream().write(("REGRSP AOP/1.0 200\r\nMSEQ: " + mseq + "\r\nAOI: IP=127.0.0.1;PORT=" + aoiPort
					+ ";SSLPORT=" + aoiPort + "\r\n\r\n").getBytes("UTF-8"));
			s.close();
		} catch (Exception e) {
			seen.add("dns: " + e);
		}
	}

	/** Answers one REG with a token and heartbeat of 1 s, then one ACT, then pushes one NOTIFY. */
	void serve(ServerSocket server) {
		try {
			Socket s = server.accept();
			s.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] reg = readFrame(in);
			String text = new String(DesCipher.desDecrypt(body(reg), KEY), "UTF-8");
			seen.add("type" + reg[3] + " " + text);
			byte[] secret = DesCipher.desEncrypt("TOKEN: (300001,tk-1)\r\nHB: 1\r\n".getBytes("UTF-8"), KEY);
			byte[] rsp = new byte[32 + secret.length];
			System.arraycopy("200".getBytes("UTF-8"), 0, rsp, 0, 3);
			System.arraycopy(secret, 0, rsp, 32, secret.length);
			out.write(frame(2, mseq(reg), rsp));
			byte[] act = readFrame(in);
			seen.add("type" + act[3]);
			out.write(frame(4, mseq(act), new byte[0]));
			out.write(frame(5, 77, DesCipher.desEncrypt("SRC: 300001\r\nMSGID: 12\r\nDeliver-Type: 1\r\n\r\nhi\r\n".getBytes("UTF-8"), KEY)));
			byte[] ack = readFrame(in);
			seen.add("type" + ack[3] + " " + mseq(ack) + " " + new String(body(ack), 0, 3, "UTF-8"));
			s.close();
		} catch (Exception e) {
			seen.add("server: " + e);
		}
	}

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
	public void registersThenKeepsAlive() throws Exception {
		final ServerSocket dns = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		dns.setSoTimeout(10000);
		server.setSoTimeout(20000);
		new Thread() {
			public void run() {
				serveDns(dns, server.getLocalPort());
				serve(server);
			}
		}.start();
		Config.dnsHost = "127.0.0.1";
		Config.dnsPort = dns.getLocalPort();
		Config.appIds = "300001,";
		Config.lid = "lid-1";
		Config.msgIds = "123";
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setNetworkCountryIso("cn");

		final BlockingQueue<Object> toService = new LinkedBlockingQueue<Object>();
		HandlerThread ui = new HandlerThread("service");
		ui.start();
		Handler handler = new Handler(ui.getLooper()) {
			public void handleMessage(Message msg) {
				Object o = msg.obj;
				toService.add(msg.what + ":" + (o instanceof RegisterResponse ? ((RegisterResponse) o).token
						: o instanceof NotifyMessage ? ((NotifyMessage) o).content : o));
			}
		};
		AoeStateMachine2 machine = new AoeStateMachine2(handler, RuntimeEnvironment.getApplication());
		machine.start();
		Result started = new Result();
		started.code = 15;
		machine.eventHandler.addEventQueue(started);

		String dnsReg = seen.poll(10, TimeUnit.SECONDS);
		assertNotNull(dnsReg);
		assertTrue(dnsReg, dnsReg.startsWith("REG AOP/1.0\r\n") && dnsReg.contains("LID: lid-1\r\n"));
		assertEquals("21:IP=127.0.0.1;PORT=" + server.getLocalPort(), toService.poll(10, TimeUnit.SECONDS));
		for (int i = 0; i < 100 && machine.eventHandler.state.getState() != AoeState.AOE_STATE_INIT; i++) {
			Thread.sleep(100);
		}
		Config.setCachedKey(KEY);
		machine.eventHandler.addEventQueue(started);

		String reg = seen.poll(10, TimeUnit.SECONDS);
		assertNotNull(reg);
		assertTrue(reg, reg.startsWith("type1 REG AOP/1.0\r\n") && reg.contains("APPID: 300001,\r\n"));
		assertEquals("2:(300001,tk-1)", toService.poll(10, TimeUnit.SECONDS));
		assertEquals("type3", seen.poll(10, TimeUnit.SECONDS));
		assertEquals(AoeState.AOE_STATE_CONNECTED, machine.eventHandler.state.getState());
		// id "12" is new even though "123" was seen before
		assertEquals("5:hi", toService.poll(10, TimeUnit.SECONDS));
		assertEquals("type6 77 200", seen.poll(10, TimeUnit.SECONDS));
		machine.eventHandler.stopHeartbeatTimer();
		server.close();
		dns.close();
		ui.quit();
	}

	static byte[] readFrame(DataInputStream in) throws Exception {
		byte[] head = new byte[12];
		in.readFully(head);
		byte[] all = new byte[12 + HexUtil.bytesToInt(new byte[] { head[8], head[9], head[10], head[11] })];
		System.arraycopy(head, 0, all, 0, 12);
		in.readFully(all, 12, all.length - 12);
		return all;
	}

	static byte[] body(byte[] frame) {
		byte[] b = new byte[frame.length - 12];
		System.arraycopy(frame, 12, b, 0, b.length);
		return b;
	}

	static int mseq(byte[] frame) {
		return HexUtil.bytesToInt(new byte[] { frame[4], frame[5], frame[6], frame[7] });
	}

	static byte[] frame(int type, int mseq, byte[] body) {
		byte[] out = new byte[12 + body.length];
		out[0] = 1;
		out[3] = (byte) type;
		System.arraycopy(HexUtil.intToBytes(mseq), 0, out, 4, 4);
		System.arraycopy(HexUtil.intToBytes(body.length), 0, out, 8, 4);
		System.arraycopy(body, 0, out, 12, body.length);
		return out;
	}
}
