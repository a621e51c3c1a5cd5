// A device stand-in: the TV box that the phone's KTV remote finds and drives over AllJoyn. On the stand-in bus it
// advertises aichang.JOYN<serial>, takes a phone's session on port 8027 and its Chat signals (gzip'd UTF-8 JSON
// commands: eventNo, params, userInfo), and answers each with the messages the phone reads (type, stb, state,
// userInfos, songEntitys). It keeps the requested songs, the play history, the people on the TV and its play
// state, reports each change to every phone joined, and logs a person in on the TV through the TV side's
// /user/bind at tvBaseUrl, as the box in a room.
package org.alljoyn.tvbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.alljoyn.bus.BusAttachment;
import org.alljoyn.bus.BusException;
import org.alljoyn.bus.BusObject;
import org.alljoyn.bus.MessageContext;
import org.alljoyn.bus.Mutable;
import org.alljoyn.bus.SessionListener;
import org.alljoyn.bus.SessionOpts;
import org.alljoyn.bus.SessionPortListener;
import org.alljoyn.bus.SignalEmitter;
import org.alljoyn.bus.annotation.BusInterface;
import org.alljoyn.bus.annotation.BusSignal;
import org.alljoyn.bus.annotation.BusSignalHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class TvBox implements BusObject, Closeable {
	private static final String NAME_PREFIX = "aichang.JOYN";
	private static final short CONTACT_PORT = 8027;
	private static final short TRANSPORTS = 261;
	/** What a message to the phone holds. */
	private static final int STATE = 200, HISTORY = 201, USERS = 202, PLAYLIST = 203, LOGIN_DONE = 204, LOGIN_HELD = 205, LOGIN_FAILED = 206;
	private static final int ON = 1, OFF = 2;
	private static final int IDLE = 0, SINGING = 1, RESULT = 2, PLAYBACK = 3;
	/** The fields of a song the box keeps. */
	private static final String[] SONG = { "resourceno", "resourcename", "singerno", "singername", "resourcetype", "scoretype",
			"resourcepath", "encryptlyricspath", "picpath", "songlength", "ucid", "nickName", "headIcon" };

	/** The Chat signal, as the box's own copy of the interface declares it. */
	@BusInterface(name = "org.alljoyn.bus.samples.chat")
	public interface Chat {
		@BusSignal
		void Chat(byte[] s) throws BusException;
	}

	private final BusAttachment bus = new BusAttachment("tvbox", BusAttachment.RemoteMessage.Receive);
	private final String serial;
	private final String room;
	private final String tvBaseUrl;
	/** The phones joined, by session, with the person each came online as (or an empty object). */
	private final Map<Integer, JsonObject> phones = new LinkedHashMap<Integer, JsonObject>();
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	private final List<JsonObject> requested = new ArrayList<JsonObject>();
	private final List<JsonObject> history = new ArrayList<JsonObject>();
	private long lastId;
	private int mode = IDLE, score = ON, original = OFF, danmu = OFF, paused = OFF, volume = 8, micVolume = 8, position;
	private boolean evaluate;

	private TvBox(String serial, String room, String tvBaseUrl) {
		this.serial = serial;
		this.room = room;
		this.tvBaseUrl = tvBaseUrl;
	}

	/** Puts a box on the bus: serial names its channel, room is the KTV room it logs people in to. */
	public static TvBox start(String serial, String room, String tvBaseUrl) {
		final TvBox box = new TvBox(serial, room, tvBaseUrl);
		box.bus.connect();
		box.bus.registerBusObject(box, "/chatService");
		box.bus.registerSignalHandlers(box);
		box.bus.requestName(NAME_PREFIX + serial, 0);
		SessionOpts opts = new SessionOpts(SessionOpts.TRAFFIC_MESSAGES, true, SessionOpts.PROXIMITY_ANY, TRANSPORTS);
		box.bus.bindSessionPort(new Mutable.ShortValue(CONTACT_PORT), opts, new SessionPortListener() {
			@Override
			public boolean acceptSessionJoiner(short sessionPort, String joiner, SessionOpts sessionOpts) {
				return sessionPort == CONTACT_PORT;
			}

			@Override
			public void sessionJoined(short sessionPort, int id, String joiner) {
				box.joined(id);
			}
		});
		box.bus.advertiseName(NAME_PREFIX + serial, TRANSPORTS);
		System.out.println("[tvbox] on the bus as " + NAME_PREFIX + serial);
		return box;
	}

	private synchronized void joined(final int session) {
		phones.put(session, new JsonObject());
		bus.setSessionListener(session, new SessionListener() {
			@Override
			public void sessionMemberRemoved(int sessionId, String uniqueName) {
				left(sessionId);
			}
		});
		System.out.println("[tvbox] a phone joined (session " + session + ")");
	}

	/** The phone left: the person it brought is off the TV, unless logged in on the TV itself. */
	private synchronized void left(int session) {
		JsonObject person = phones.remove(session);
		if (person != null && !isTvLogin(person) && users.remove(person)) {
			report(USERS);
		}
		System.out.println("[tvbox] the phone left (session " + session + ")");
	}

	@BusSignalHandler(iface = "org.alljoyn.bus.samples.chat", signal = "Chat")
	public synchronized void Chat(byte[] gzipped) throws IOException {
		MessageContext from = bus.getMessageContext();
		JsonObject command = JsonParser.parseString(gunzip(gzipped)).getAsJsonObject();
		String event = text(command, "eventNo");
		String params = text(command, "params");
		System.out.println("[tvbox] " + event + (params.isEmpty() ? "" : " " + params));
		switch (event) {
		case "online":
			if (command.has("userInfo")) {
				JsonObject person = command.getAsJsonObject("userInfo");
				JsonObject known = find(users, "accountid", text(person, "accountid"));
				if (known == null) {
					person.addProperty("isTvLogin", false);
					users.add(known = person);
					report(USERS);
				}
				phones.put(from.sessionId, known);
			}
			send(from.sessionId, USERS);
			send(from.sessionId, PLAYLIST);
			send(from.sessionId, HISTORY);
			break;
		case "state":
			send(from.sessionId, STATE);
			break;
		case "fastlogin":
			logIn(from.sessionId, command.getAsJsonObject("userInfo"));
			break;
		case "addsong":
			JsonObject given = JsonParser.parseString(params).getAsJsonObject();
			JsonObject song = new JsonObject();
			for (String field : SONG) {
				if (given.has(field)) {
					song.add(field, given.get(field));
				}
			}
			song.addProperty("id", ++lastId);
			requested.add(song);
			report(PLAYLIST);
			break;
		case "delsong":
			requested.remove(find(requested, "id", params));
			report(PLAYLIST);
			break;
		case "resort":
			JsonArray ids = JsonParser.parseString(params).getAsJsonArray();
			JsonObject moved = find(requested, "id", ids.get(0).getAsString());
			int to = requested.indexOf(find(requested, "id", ids.get(1).getAsString()));
			if (moved != null && to >= 0) {
				requested.remove(moved);
				requested.add(to, moved);
			}
			report(PLAYLIST);
			break;
		case "startplay":
		case "next_saving":
			playNext(0);
			break;
		case "randomlist":
			playNext(requested.isEmpty() ? 0 : new Random().nextInt(requested.size()));
			break;
		case "next":
			// cutting the song short ends it with its result
			mode = mode == SINGING ? RESULT : mode;
			report(STATE);
			break;
		case "retry":
			mode = mode == RESULT || mode == SINGING ? SINGING : mode;
			paused = OFF;
			position = 0;
			report(STATE);
			break;
		case "replay":
			mode = mode == RESULT ? PLAYBACK : mode;
			paused = OFF;
			position = 0;
			report(STATE);
			break;
		case "pause_challenge":
			paused = paused == ON ? OFF : ON;
			report(STATE);
			break;
		case "toback":
		case "toforward":
			position = Math.max(0, position + ("toback".equals(event) ? -10 : 10));
			System.out.println("[tvbox] playback at " + position + " s");
			break;
		case "original":
		case "echo":
			original = "original".equals(event) ? ON : OFF;
			report(STATE);
			break;
		case "open_score":
		case "close_score":
			score = "open_score".equals(event) ? ON : OFF;
			report(STATE);
			break;
		case "open_danmu":
		case "close_danmu":
			danmu = "open_danmu".equals(event) ? ON : OFF;
			report(STATE);
			break;
		case "volumeup":
		case "volumedown":
			volume = Math.max(0, Math.min(15, volume + ("volumeup".equals(event) ? 1 : -1)));
			System.out.println("[tvbox] volume " + volume);
			break;
		case "micvolumeup":
		case "micvolumedown":
			micVolume = Math.max(0, Math.min(15, micVolume + ("micvolumeup".equals(event) ? 1 : -1)));
			System.out.println("[tvbox] microphone volume " + micVolume);
			break;
		default:
			System.out.println("[tvbox] does not take " + event);
		}
	}

	/** The song at index of the requested list is sung next, and goes to the top of the history; with none, the box idles. */
	private void playNext(int index) {
		if (index < requested.size()) {
			JsonObject song = requested.remove(index);
			history.remove(find(history, "resourceno", text(song, "resourceno")));
			history.add(0, song);
			mode = SINGING;
			evaluate = true;
			report(HISTORY);
		} else {
			mode = IDLE;
			evaluate = false;
		}
		paused = OFF;
		original = OFF;
		position = 0;
		report(PLAYLIST);
		report(STATE);
	}

	/** Logs the person in on the TV: the room's service binds them; one person at a time. */
	private void logIn(int session, JsonObject person) {
		for (JsonObject user : users) {
			if (isTvLogin(user)) {
				send(session, LOGIN_HELD);
				return;
			}
		}
		boolean bound = false;
		try {
			long time = System.currentTimeMillis() / 1000;
			bound = person != null && bind(text(person, "uid"), time, md5("YOUR_APP_KEY" + room + time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!bound) {
			send(session, LOGIN_FAILED);
			return;
		}
		users.remove(find(users, "accountid", text(person, "accountid")));
		person.addProperty("isTvLogin", true);
		users.add(0, person);
		phones.put(session, person);
		send(session, LOGIN_DONE);
		report(USERS);
	}

	private boolean bind(String userId, long time, String sign) throws IOException {
		String form = "appid=YOUR_APP_ID&roominfo=" + URLEncoder.encode(room, "UTF-8") + "&time=" + time + "&userid="
				+ URLEncoder.encode(userId, "UTF-8") + "&sign=" + sign;
		HttpURLConnection connection = (HttpURLConnection) new URL(tvBaseUrl + "/user/bind").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
			System.out.println("[tvbox] /user/bind " + answer);
			return answer.get("code").getAsInt() == 1;
		}
	}

	private void report(int type) {
		for (int session : phones.keySet()) {
			send(session, type);
		}
	}

	/** One message to one phone: its type, the box's info and what the type carries. */
	private void send(int session, int type) {
		JsonObject message = new JsonObject();
		message.addProperty("type", type);
		JsonObject stb = new JsonObject();
		stb.addProperty("protocolno", "1");
		stb.addProperty("version", "1.8.0");
		stb.addProperty("channel", "tvbox");
		stb.addProperty("hwlevel", "1");
		stb.addProperty("mac", "02:00:00:00:00:01");
		stb.addProperty("manufacturer_model", "TV Box");
		stb.addProperty("fast_login", ON);
		message.add("stb", stb);
		if (type == STATE) {
			JsonObject state = new JsonObject();
			state.addProperty("mode", mode);
			state.addProperty("songmode", 0);
			state.addProperty("score", score);
			state.addProperty("original", original);
			state.addProperty("danmu", danmu);
			state.addProperty("isPause", paused);
			state.addProperty("evaluate", evaluate);
			state.addProperty("isActivity", false);
			message.add("state", state);
		} else if (type == USERS) {
			message.add("userInfos", array(users));
		} else if (type == PLAYLIST || type == HISTORY) {
			message.add("songEntitys", array(type == PLAYLIST ? requested : history));
		}
		try {
			new SignalEmitter(this, session, SignalEmitter.GlobalBroadcast.Off).getInterface(Chat.class)
					.Chat(gzip(message.toString()));
		} catch (BusException | IOException e) {
			System.out.println("[tvbox] could not send to session " + session);
		}
	}

	private static JsonArray array(List<JsonObject> items) {
		JsonArray array = new JsonArray();
		for (JsonObject item : items) {
			array.add(item);
		}
		return array;
	}

	private static JsonObject find(List<JsonObject> items, String field, String value) {
		for (JsonObject item : items) {
			if (text(item, field).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static boolean isTvLogin(JsonObject person) {
		return person.has("isTvLogin") && person.get("isTvLogin").getAsBoolean();
	}

	private static String text(JsonObject object, String field) {
		JsonElement value = object.get(field);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static byte[] gzip(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static String gunzip(byte[] gzipped) throws IOException {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Override
	public void close() {
		bus.disconnect();
	}
}
