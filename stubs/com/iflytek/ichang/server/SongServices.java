package com.iflytek.ichang.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.server.ApiStandInServer.Call;
import com.iflytek.ichang.server.ApiStandInServer.Reply;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Stands for the API server's song services: the studio's catalogue (songs, singers, song lists, themes,
 * hot keywords, cover tags), song search, song downloads, MV templates, publishing a work (uploadOpus
 * through /do_file; the work goes to state kind "works" in the shape of the app's WorksInfo, which the
 * works services read too), colour ringtones, the TV plugin's catalogue and the TV side's KTV room service
 * (/user/bind, /song/list, /song/vod, /user/unbind at tvBaseUrl).
 */
final class SongServices {

	private SongServices() {
	}

	static void register(ApiStandInServer server) throws IOException {
		server.seed("songs");
		try {
			prepare(server);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}

		// catalogue
		server.register("listRecommendSong", call -> page(call, sorted(server, "common"), 20));
		server.register("starSongList", call -> page(call, sorted(server, "star"), 20));
		server.register("listSongList", call -> page(call, server.list("songLists"), 10));
		server.register("showSongListDetail", call -> {
			JSONObject list = songList(server, call.str("uuid"));
			return list != null ? Reply.ok(list) : Reply.fail(ApiStandInServer.FAIL, "歌单不存在");
		});
		server.register("selectSongTheme", call -> {
			List<JSONObject> themes = records(server, "themes");
			themes.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("updateAt")).reversed());
			return themes.isEmpty() ? new Reply(404, null, "暂无主题") : Reply.ok(themes.get(0));
		});
		server.register("showSongDetail", call -> {
			JSONObject song = server.find("songs", "uuid", call.str("uuid"));
			song = song != null ? song : WorksServices.halfSong(server, call.str("uuid"));
			return song != null ? Reply.ok(song) : Reply.fail(-201, "歌曲已下架");
		});
		server.register("listHotKeyword", call -> page(call, server.list("hotKeywords"), 10));
		server.register("listCoverTag", call -> page(call, server.list("coverTags"), 100));

		// search
		server.register("searchSongAll", call -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject song : records(server, "songs")) {
				for (Object key : array(call, "keys")) {
					if (matches(song, String.valueOf(key)) && !found.contains(song)) {
						found.add(song);
					}
				}
			}
			return page(call, found, 20);
		});
		server.register("searchSongBySongList", call -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object uuid : array(call, "songListUUIDs")) {
				JSONObject list = songList(server, String.valueOf(uuid));
				for (Object songId : list == null ? new JSONArray() : list.getJSONArray("songs")) {
					found.add(server.find("songs", "uuid", songId));
				}
			}
			return page(call, found, 20);
		});
		server.register("searchArtistByName", call -> {
			JSONObject singer = server.find("singers", "name", call.str("name"));
			return singer != null ? Reply.ok(singer) : new Reply(404, null, "没有这个歌手");
		});
		server.register("searchSongAndArtist", call -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject singer : records(server, "singers")) {
				if (matches(singer, call.str("keyword"))) {
					found.add(row("artist", singer));
				}
			}
			for (JSONObject song : records(server, "songs")) {
				if (matches(song, call.str("keyword"))) {
					found.add(row("song", song));
				}
			}
			return page(call, found, 10);
		});
		server.register("autoCompleteSongAndArtist", call -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (String kind : new String[] { "singers", "songs" }) {
				for (JSONObject record : records(server, kind)) {
					if (matches(record, call.str("keyword"))) {
						JSONObject word = new JSONObject();
						word.put("name", record.get("name"));
						word.put("type", "singers".equals(kind) ? "artist" : "song");
						word.put("posterBig", record.get("posterBig"));
						word.put("posterMiddle", record.get("posterMiddle"));
						word.put("posterSmall", record.get("posterSmall"));
						found.add(word);
					}
				}
			}
			return page(call, found, 20);
		});

		// downloads
		server.register("reportSongDownload", call -> {
			JSONObject report = copy(call, "songid", "singerName", "songName", "songListId", "downStatus", "downloadType");
			report.put("uid", call.data.get("selfUid"));
			report.put("time", System.currentTimeMillis());
			server.list("songDownloads").add(report);
			JSONObject song = server.find("songs", "uuid", call.str("songid"));
			if (song != null && "success".equals(call.str("downStatus"))) {
				song.put("downloadCount", song.getIntValue("downloadCount") + 1);
			}
			return Reply.ok(new JSONObject());
		});

		// MV templates
		server.register("listMVTemplate", call -> page(call, server.list("mvTemplates"), 20));
		server.register("mvTemplateExchange", call -> {
			JSONObject user = server.user(call);
			if (user == null) {
				return Reply.relogin();
			}
			JSONObject template = server.find("mvTemplates", "uuid", call.str("mid"));
			if (template == null) {
				return Reply.fail(ApiStandInServer.FAIL, "模板不存在");
			}
			int gold = template.getIntValue("gold");
			if (user.getIntValue("gold") < gold) {
				return Reply.fail(ApiStandInServer.FAIL, "金币不足");
			}
			user.put("gold", user.getIntValue("gold") - gold);
			JSONObject exchange = new JSONObject();
			exchange.put("uid", user.get("id"));
			exchange.put("mid", template.get("uuid"));
			server.list("templateExchanges").add(exchange);
			return Reply.ok(exchange);
		});

		// publishing and the owner's works
		server.register("uploadOpus", call -> publish(server, call));
		server.register("worksSubmit", call -> {
			JSONObject user = server.user(call);
			if (user == null) {
				return Reply.relogin();
			}
			for (Object uuid : array(call, "uuids")) {
				JSONObject work = server.find("works", "uuid", uuid);
				if (work != null && user.get("id").equals(work.get("uid"))) {
					server.list("works").remove(work);
					count(user, work, -1);
				}
			}
			return Reply.ok(new JSONObject());
		});
		server.register("mvPosterUrlChange", call -> {
			JSONObject user = server.user(call);
			JSONObject work = server.find("works", "coverId", call.str("coverId"));
			if (user == null) {
				return Reply.relogin();
			}
			if (work == null || !user.get("id").equals(work.get("uid"))) {
				return Reply.fail(ApiStandInServer.FAIL, "作品不存在");
			}
			for (String field : new String[] { "poster", "posterSmall", "posterMiddle", "posterBig" }) {
				work.put(field, call.str("posterUrl"));
			}
			return Reply.ok(new JSONObject());
		});
		server.register("listUserMV", call -> page(call, works(server, call, null), 20));
		server.register("listUserSong", call -> {
			List<JSONObject> songs = new ArrayList<JSONObject>();
			for (JSONObject work : works(server, call, "chorus_song")) {
				JSONObject song = new JSONObject(work);
				song.put("artist", JSON.toJSONString(new String[] { work.getString("nickname") }));
				song.put("type", "user_chorus");
				song.put("music", work.get("mp3"));
				songs.add(song);
			}
			return page(call, songs, 20);
		});

		// colour ringtones: a carrier's paid service, which only the phones in ringPhones have
		server.register("ringCheck", call -> {
			String phone = call.str("phone");
			if (phone == null || !phone.matches("1(3[4-9]|47|5[0-27-9]|78|8[23478])\\d{8}")) {
				return Reply.fail(225, "只支持移动号码");
			}
			return Reply.ok(ringStatus(server.list("ringPhones").contains(phone) ? "222" : "223"));
		});
		server.register("ringUpload", call -> {
			if (!server.list("ringPhones").contains(call.str("phone"))) {
				return Reply.ok(ringStatus("-503"));
			}
			JSONObject ring = copy(call, "phone", "mvId", "start", "end");
			server.list("rings").add(ring);
			System.out.println("[api] ringtone for review: " + ring);
			return Reply.ok(ringStatus("226"));
		});

		// the TV plugin's catalogue
		server.register("pluginGetColumnByNo", call -> {
			List<JSONObject> columns = new ArrayList<JSONObject>();
			for (JSONObject column : records(server, "ktvColumns")) {
				if (String.valueOf(call.data.get("programno")).equals(column.getString("parentcolumnno"))) {
					columns.add(column);
				}
			}
			return slice(call, columns);
		});
		server.register("pluginGetSongsByClm", call -> {
			JSONObject column = server.find("ktvColumns", "columnno", call.data.get("programno"));
			List<JSONObject> songs = new ArrayList<JSONObject>();
			for (Object uuid : column == null ? new JSONArray() : column.getJSONArray("songs")) {
				songs.add(resource(server, server.find("songs", "uuid", uuid)));
			}
			return slice(call, songs);
		});
		server.register("pluginGetSingersByClm", call -> {
			String type = new String[] { "", "boy", "girl", "group" }[Math.max(0, Math.min(3, call.num("programno", 0)))];
			String sign = call.str("signinfo");
			List<JSONObject> singers = new ArrayList<JSONObject>();
			for (JSONObject singer : records(server, "singers")) {
				if (type.equals(singer.getString("artistType"))
						&& ("热门".equals(sign) ? singer.getBooleanValue("isHot") : sign == null || sign.equalsIgnoreCase(singer.getString("letter")))) {
					JSONObject entity = new JSONObject();
					entity.put("singerno", singer.get("uuid"));
					entity.put("singername", singer.get("name"));
					entity.put("avatar", singer.get("posterSmall"));
					singers.add(entity);
				}
			}
			return slice(call, singers);
		});
		server.register("pluginGetSongsByMuliType", call -> {
			String field = "3".equals(call.str("signtype")) ? "uuid" : "name";
			JSONObject singer = server.find("singers", field, call.str("signinfo"));
			List<JSONObject> songs = new ArrayList<JSONObject>();
			for (JSONObject song : records(server, "songs")) {
				if (singer != null && song.getJSONArray("singers").contains(singer.get("uuid"))) {
					songs.add(resource(server, song));
				}
			}
			return slice(call, songs);
		});
		server.register("pluginGetUserInfoById", call -> {
			JSONObject user = server.find("users", "ucid", call.str("targetaccountid"));
			if (user == null) {
				return Reply.fail(ApiStandInServer.FAIL, "用户不存在");
			}
			JSONObject info = new JSONObject();
			info.put("uid", String.valueOf(user.get("id")));
			info.put("ucid", user.get("ucid"));
			info.put("nickname", user.get("nickname"));
			info.put("avatar", user.get("posterSmall"));
			info.put("gender", user.get("gender"));
			JSONObject body = new JSONObject();
			body.put("userinfo", info);
			return Reply.ok(body);
		});
		server.register("pluginListPhoto", call -> server.forward("listPhoto", call));
		server.register("pluginReport", call -> server.forward("report", call));
		for (String service : new String[] { "listHotKeyword", "searchSongAndArtist", "autoCompleteSongAndArtist", "showUserDetail", "listUserMV",
				"followUser", "unFollowUser", "listFollowUser", "listFans", "checkRelation", "listUserDynamic" }) {
			server.register("plugin" + Character.toUpperCase(service.charAt(0)) + service.substring(1), call -> server.forward(service, call));
		}

		// the TV side's KTV room service: a room's song queue, to a user bound by the room's code
		server.route("/user/bind", call -> {
			JSONObject room = server.find("ktvRooms", "roomInfo", call.str("roominfo"));
			if (room == null || !signed(call, "")) {
				return Reply.ok(code(room == null ? 2 : 3));
			}
			String checkcode = ApiStandInServer.md5(call.str("userid") + System.nanoTime()).substring(0, 8);
			room.put("userid", call.str("userid"));
			room.put("checkcode", checkcode);
			JSONObject body = code(1);
			body.put("checkcode", checkcode);
			return Reply.ok(body);
		});
		server.route("/song/list", call -> {
			JSONObject room = boundRoom(server, call);
			if (room == null) {
				return Reply.ok(code(3));
			}
			JSONArray list = new JSONArray();
			for (Object uuid : room.getJSONArray("songs")) {
				JSONObject song = server.find("songs", "uuid", uuid);
				JSONObject selected = new JSONObject();
				selected.put("musicno", song.get("uuid"));
				selected.put("musicname", song.get("name"));
				selected.put("singername", String.join(",", JSON.parseArray(song.getString("artist"), String.class)));
				list.add(selected);
			}
			JSONObject body = code(1);
			body.put("list", list);
			return Reply.ok(body);
		});
		server.route("/song/vod", call -> {
			JSONObject room = boundRoom(server, call);
			if (room == null) {
				return Reply.ok(code(6));
			}
			int failnum = 0;
			for (Object music : call.data.getJSONArray("musicinfo")) {
				Object uuid = ((JSONObject) music).get("musicno");
				if (server.find("songs", "uuid", uuid) == null) {
					failnum++;
				} else {
					room.getJSONArray("songs").add(uuid);
				}
			}
			JSONObject body = code(1);
			body.put("failnum", failnum);
			return Reply.ok(body);
		});
		server.route("/user/unbind", call -> {
			JSONObject room = boundRoom(server, call);
			if (room == null) {
				return Reply.ok(code(3));
			}
			room.remove("userid");
			room.remove("checkcode");
			return Reply.ok(code(1));
		});
	}

	/** Fills in what the seed leaves to the server: each song's files, singer names and pictures, each singer's song count, the posters and the template files. */
	private static void prepare(ApiStandInServer server) throws Exception {
		String picture = server.fileUrl("placeholder.png");
		String music = server.fileUrl("song.mp3");
		long size = new File(new File(server.home, "files"), "song.mp3").length();
		for (String kind : new String[] { "singers", "songLists", "themes" }) {
			for (JSONObject record : records(server, kind)) {
				posters(record, picture);
				record.put("bigPoster", picture);
			}
		}
		for (JSONObject song : records(server, "songs")) {
			List<String> names = new ArrayList<String>();
			for (Object singerId : song.getJSONArray("singers")) {
				JSONObject singer = server.find("singers", "uuid", singerId);
				names.add(singer.getString("name"));
				singer.put("songCount", String.valueOf(singer.getIntValue("songCount") + 1));
			}
			song.put("artist", JSON.toJSONString(names));
			song.put("music", music);
			song.put("hq", music);
			song.put("size", size);
			song.put("source", "n");
			String[] lines = { song.getString("name"), "演唱：" + String.join("、", names), "风吹过窗前", "歌声不会停",
					"我们一起唱", "把心事说给你听", "明天会更好", song.getString("name") + "，唱给你听" };
			StringBuilder lrc = new StringBuilder();
			for (int i = 0; i < lines.length; i++) {
				lrc.append(String.format("[00:%02d.50]", 4 * i)).append(lines[i]).append('\n');
			}
			song.put("irc", server.lyricsUrl("lyrics-" + song.getString("uuid") + ".exml", lrc.toString()));
			if (song.getBooleanValue("mv")) {
				// the song's default MV (Song.getDefVideoInfo); no video encoder here, so its media is the song's audio
				JSONObject video = new JSONObject(true);
				video.put("music", music);
				video.put("irc", song.get("irc"));
				video.put("scoreType", song.get("scoreType"));
				song.put("video", JSON.toJSONString(new JSONObject[] { video }));
			}
			posters(song, picture);
			for (String field : new String[] { "singerHead", "singerHeadBig", "singerHeadMiddle", "singerHeadSmall", "singerPoster" }) {
				song.put(field, picture);
			}
		}
		for (JSONObject column : records(server, "ktvColumns")) {
			for (String field : new String[] { "mobilesmallpic", "mobilebigpic", "tvsmallpic", "tvbigpic" }) {
				column.put(field, picture);
			}
		}
		for (JSONObject template : records(server, "mvTemplates")) {
			// a template's zip holds its art; it is made here, not shipped
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(zip)) {
				out.putNextEntry(new ZipEntry("poster.png"));
				out.write(java.nio.file.Files.readAllBytes(new File(new File(server.home, "files"), "placeholder.png").toPath()));
			}
			java.nio.file.Files.write(new File(server.uploads, template.getString("uuid") + ".zip").toPath(), zip.toByteArray());
			template.put("url", server.fileUrl(template.getString("uuid") + ".zip"));
			template.put("poster", picture);
			template.put("bigPoster", picture);
			template.put("playUrl", music);
		}
	}

	/** uploadOpus: stores the sent files and the work, in the shape of the app's WorksInfo, as the signed-in user's. */
	private static Reply publish(ApiStandInServer server, Call call) throws IOException {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		// a published work's new playing background (coverType 32, the work's uuid as coverId): the sent photos join its pic
		JSONObject edited = call.num("coverType", 0) == 32 ? server.find("works", "uuid", call.str("coverId")) : null;
		if (edited != null && user.get("id").equals(edited.get("uid"))) {
			JSONArray pics = edited.getJSONArray("pic") == null ? new JSONArray() : edited.getJSONArray("pic");
			store(server, call, edited, pics);
			edited.put("pic", pics);
			JSONObject body = new JSONObject();
			body.put("posterMiddle", edited.get("posterMiddle"));
			return Reply.ok(body);
		}
		JSONObject song = server.find("songs", "uuid", call.str("resNo"));
		// a chorus joins the half whose uuid it sends as resNo
		JSONObject half = song == null ? server.find("works", "uuid", call.str("resNo")) : null;
		song = half != null ? server.find("songs", "uuid", half.get("sid")) : song;
		JSONObject work = new JSONObject(true);
		work.put("uuid", "w" + System.currentTimeMillis());
		work.put("coverId", "c" + work.getString("uuid"));
		work.put("name", call.str("name"));
		work.put("sid", half != null ? half.get("sid") : call.str("resNo"));
		work.put("cid", half != null ? half.get("uuid") : null);
		work.put("desc", call.str("description"));
		work.put("tag", call.str("tag") == null ? new JSONArray() : JSON.parseArray(call.str("tag")));
		work.put("gisTag", call.str("gisTag") == null ? new JSONArray() : new JSONArray(List.of(call.str("gisTag"))));
		work.put("opusType", call.str("opusType"));
		work.put("coverType", call.num("coverType", 0) == 128 ? "mv" : "song");
		work.put("status", "active");
		work.put("score", (int) Double.parseDouble(call.str("score") == null || call.str("score").isEmpty() ? "0" : call.str("score")));
		work.put("singStart", call.data.getLongValue("singStart"));
		work.put("seconds", call.data.getLongValue("worksTime") / 1000);
		work.put("createAt", System.currentTimeMillis() / 1000);
		work.put("uid", user.get("id"));
		work.put("nickname", user.get("nickname"));
		work.put("gender", user.get("gender"));
		for (String field : new String[] { "", "Small", "Middle", "Big" }) {
			work.put("header" + field, user.get("poster" + field));
			work.put("poster" + field, user.get("poster" + field));
		}
		work.put("irc", song != null ? song.get("irc") : null);
		JSONArray pics = new JSONArray();
		store(server, call, work, pics);
		if (work.get("mp3") == null) {
			return Reply.fail(ApiStandInServer.FAIL, "作品文件不完整");
		}
		// an MV plays its url (PlayInfo); with no video encoder here, its media is the sent audio
		work.put("url", "mv".equals(work.get("coverType")) ? work.get("mp3") : null);
		work.put("pic", pics);
		server.list("works").add(work);
		count(user, work, 1);
		if (song != null) {
			song.put("singCount", song.getLongValue("singCount") + 1);
		}
		JSONObject body = new JSONObject();
		body.put("uuid", work.get("uuid"));
		body.put("coverId", work.get("coverId"));
		return Reply.ok(body);
	}

	/** Stores the sent files: a zip's photos into pics, an image as the work's posters, else its mp3. */
	private static void store(ApiStandInServer server, Call call, JSONObject work, JSONArray pics) throws IOException {
		for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
			String name = file.getKey().toLowerCase();
			if (name.endsWith(".zip")) {
				try (ZipInputStream photos = new ZipInputStream(new ByteArrayInputStream(file.getValue()))) {
					for (ZipEntry entry; (entry = photos.getNextEntry()) != null;) {
						if (!entry.isDirectory()) {
							pics.add(server.store(entry.getName(), photos.readAllBytes()));
						}
					}
				}
			} else if (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png")) {
				posters(work, server.store(file.getKey(), file.getValue()));
			} else {
				work.put("mp3", server.store(file.getKey(), file.getValue()));
			}
		}
	}

	/** The user's count of works of the work's kind, which the user's detail shows. */
	private static void count(JSONObject user, JSONObject work, int by) {
		String field = "chorus_song".equals(work.getString("opusType")) ? "chorusSongCount" : "mvCount";
		user.put(field, Math.max(0, user.getIntValue(field) + by));
	}

	/** The works of the user the call names (uid), with one of the statuses it asks for and, if given, of one opus type; newest first. */
	private static List<JSONObject> works(ApiStandInServer server, Call call, String opusType) {
		JSONArray statuses = array(call, "status");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject work : records(server, "works")) {
			if (String.valueOf(call.data.get("uid")).equals(String.valueOf(work.get("uid")))
					&& (statuses.isEmpty() || statuses.contains(work.getString("status")))
					&& (opusType == null || opusType.equals(work.getString("opusType")))) {
				found.add(work);
			}
		}
		found.sort(Comparator.comparingLong((JSONObject w) -> w.getLongValue("createAt")).reversed());
		return found;
	}

	/** The songs of one type, most sung first. */
	private static List<JSONObject> sorted(ApiStandInServer server, String type) {
		List<JSONObject> songs = new ArrayList<JSONObject>();
		for (JSONObject song : records(server, "songs")) {
			if (type.equals(song.getString("type"))) {
				songs.add(song);
			}
		}
		songs.sort(Comparator.comparingLong((JSONObject s) -> s.getLongValue("singCount")).reversed());
		return songs;
	}

	private static JSONObject songList(ApiStandInServer server, String uuid) {
		JSONObject list = server.find("songLists", "uuid", uuid);
		return list != null ? list : server.find("themes", "uuid", uuid);
	}

	/** A song or singer whose name, or whose singers' names, hold the word, or whose pinyin initials start with it. */
	private static boolean matches(JSONObject record, String word) {
		if (word == null || word.trim().isEmpty()) {
			return false;
		}
		word = word.trim();
		return record.getString("name").contains(word) || record.getString("py").startsWith(word.toLowerCase())
				|| record.getString("artist") != null && record.getString("artist").contains(word);
	}

	private static JSONObject row(String type, JSONObject info) {
		JSONObject row = new JSONObject();
		row.put("type", type);
		row.put("info", info.toJSONString());
		return row;
	}

	/** A song as the TV plugin lists it (KtvSongResourceEntity). */
	private static JSONObject resource(ApiStandInServer server, JSONObject song) {
		JSONObject entity = new JSONObject();
		entity.put("resourceno", song.get("uuid"));
		entity.put("resourcename", song.get("name"));
		entity.put("singerno", song.getJSONArray("singers").getString(0));
		entity.put("singername", String.join(",", JSON.parseArray(song.getString("artist"), String.class)));
		entity.put("resourcetype", "3");
		entity.put("scoretype", "threeDimensional".equals(song.getString("scoreType")) ? "1" : "0");
		entity.put("resourcepath", song.get("music"));
		entity.put("encryptlyricspath", song.get("irc"));
		entity.put("picpath", song.get("singerHead"));
		entity.put("singedcount", String.valueOf(song.get("singCount")));
		return entity;
	}

	/** One page (page, limit) of a list; an empty page is the app's "no data" status with an empty list. */
	private static Reply page(Call call, List<?> all, int limit) {
		limit = call.num("limit", limit);
		int from = Math.min(all.size(), (call.num("page", 1) - 1) * limit);
		List<?> page = new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + limit)));
		return page.isEmpty() ? new Reply(404, page, "没有更多了") : Reply.ok(page);
	}

	/** The TV plugin's paging (start from 1, count) with the list and its total. */
	private static Reply slice(Call call, List<JSONObject> all) {
		int from = Math.min(all.size(), Math.max(0, call.num("start", 1) - 1));
		JSONObject body = new JSONObject();
		body.put("list", new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + call.num("count", 20)))));
		body.put("total", all.size());
		return Reply.ok(body);
	}

	/** The room that the call's user is bound to, if the call is signed with the room's check code. */
	private static JSONObject boundRoom(ApiStandInServer server, Call call) throws Exception {
		JSONObject room = server.find("ktvRooms", "roomInfo", call.str("roominfo"));
		return room != null && call.str("userid").equals(room.getString("userid")) && signed(call, room.getString("checkcode")) ? room : null;
	}

	/** The TV side's signature: md5 of the app key placeholder, the check code, the room and the time. */
	private static boolean signed(Call call, String checkcode) throws Exception {
		return ApiStandInServer.md5("YOUR_APP_KEY" + checkcode + call.str("roominfo") + call.str("time")).equals(call.str("sign"));
	}

	private static JSONObject code(int code) {
		JSONObject body = new JSONObject();
		body.put("code", code);
		return body;
	}

	private static JSONObject ringStatus(String status) {
		JSONObject body = new JSONObject();
		body.put("ringStatus", status);
		return body;
	}

	private static void posters(JSONObject record, String url) {
		for (String field : new String[] { "poster", "posterSmall", "posterMiddle", "posterBig" }) {
			record.put(field, url);
		}
	}

	private static JSONObject copy(Call call, String... fields) {
		JSONObject copy = new JSONObject(true);
		for (String field : fields) {
			copy.put(field, call.data.get(field));
		}
		return copy;
	}

	private static JSONArray array(Call call, String field) {
		Object value = call.data.get(field);
		return value instanceof JSONArray ? (JSONArray) value : value == null ? new JSONArray() : JSON.parseArray(String.valueOf(value));
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> records(ApiStandInServer server, String kind) {
		return new ArrayList<JSONObject>((List<JSONObject>) (List<?>) server.list(kind));
	}
}
