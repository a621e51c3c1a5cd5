/*
 * Registers handlers that filter, sort and page the works records, and that add comments, flowers,
 * favourites, chorus invites and reports as records in the server's lists. Every listed work
 * passes through dress, which copies it and adds the owner's profile and chorus partner. dress
 * also recomputes singCount, commentCount and flowerCount from the other kinds on each call, while
 * playCount and shareCount are stored on the work. Before serving, register seeds works and raises
 * each owner's mvCount or chorusSongCount and favorMvNum from the seeded records. From then on,
 * bump keeps these counts at zero or above as works and favourites are added or removed.
 * SongServices calls halfSong to answer showSongDetail for a chorus half.
 */
package com.iflytek.ichang.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.server.ApiStandInServer.Call;
import com.iflytek.ichang.server.ApiStandInServer.Reply;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

/**
 * The API stand-in's services for works, comments, flowers, favourites, chorus, rankings and tags.
 * Works are the records of kind "works" in the shape of the app's WorksInfo (uid: the owner; cid: the
 * chorus half a chorus work joined; opusType "chorus_song": a half that others join); answers add the
 * owner's name and avatar and the counts kept in the other kinds. What one user does on another's work is
 * kept with who (from), whom (to) and when (createAt, seconds): "comments" (rid: the work), "flowers"
 * (mvid, count), "favorites" (mvUuid), "chorusInvites" (mvId); "reports" keeps reports. Tags of works are
 * "topics", the labels of the comment screen "commentLabels".
 */
final class WorksServices {

	static void register(ApiStandInServer server) throws IOException {
		server.seed("works");
		WorksServices s = new WorksServices(server);
		// the owners' counts that the app shows include the seeded works and favourites
		for (JSONObject w : s.records("works", w -> true)) {
			s.bump(w.get("uid"), HALF.test(w) ? "chorusSongCount" : "mvCount", 1);
			// a seeded work is sung to its song's lyrics
			JSONObject song = server.find("songs", "uuid", w.get("sid"));
			w.putIfAbsent("irc", song == null ? null : song.get("irc"));
		}
		for (JSONObject f : s.records("favorites", f -> true)) {
			s.bump(f.get("from"), "favorMvNum", 1);
		}
		server.register("opusRankingList", call -> s.page(call, s.works(w -> true,
				call.data.getBooleanValue("isNew") ? NEWEST : HOTTEST), 21));
		server.register("listRecommendMV", call -> s.page(call, s.works(w -> "1".equals(w.getString("isRecommend")), NEWEST), 21));
		server.register("listMV", call -> s.page(call, s.works(s.tagged(call),
				"createAt".equals(call.str("order")) ? NEWEST : HOTTEST), 15));
		server.register("listHotTagMV", call -> s.page(call, s.works(s.tagged(call), HOTTEST), 15));
		server.register("listRecommendTagMV", call -> s.page(call, s.works(s.tagged(call)
				.and(w -> "1".equals(w.getString("isRecommend"))), HOTTEST), 15));
		server.register("listMVBySong", call -> s.page(call, s.works(w -> call.str("sid").equals(w.getString("sid"))
				&& !String.valueOf(w.getString("opusType")).startsWith("chorus"), HOTTEST), 20));
		server.register("opusListByCid", call -> s.page(call, s.works(w -> call.str("cid").equals(w.getString("cid")),
				"best".equals(call.str("type")) ? HOTTEST : NEWEST), "best".equals(call.str("type")) ? 3 : 20));
		server.register("showMVDetail", call -> {
			JSONObject work = server.find("works", "uuid", call.str("uuid"));
			return work == null ? Reply.fail(404, "作品不存在") : Reply.ok(s.dress(work));
		});
		server.register("incMvPlay", call -> s.count(call.str("mid"), "playCount"));
		server.register("incMvShare", call -> s.count(call.str("mid"), "shareCount"));
		server.register("delMV", s::delMV);
		server.register("hotChorusList", call -> s.page(call, s.songs(s.works(HALF, SUNG)), 20));
		server.register("chorusListBySid", call -> s.page(call, s.songs(s.works(HALF
				.and(w -> call.str("sid").equals(w.getString("sid"))), SUNG)), 20));
		server.register("friendChorusList", call -> s.page(call, s.songs(s.works(HALF.and(w -> !s.records("follows",
				f -> call.str("uid").equals(f.getString("from")) && w.getString("uid").equals(f.getString("to"))).isEmpty()), NEWEST)), 20));
		server.register("inviteChorus", s::inviteChorus);
		server.register("comment", s::comment);
		server.register("listComment", call -> s.page(call, s.comments(call.str("rid"), false), 20));
		server.register("commentPraiseList", call -> s.page(call, s.comments(call.str("uuid"), true), 20));
		server.register("delComment", s::delComment);
		server.register("commentPraise", s::commentPraise);
		server.register("flower", s::flower);
		server.register("flowerListGroupByUser", s::flowerList);
		server.register("addFavoriteMV", s::addFavorite);
		server.register("removeFavoriteMV", call -> {
			if (server.user(call) == null) {
				return Reply.relogin();
			}
			if (server.list("favorites").removeIf(o -> s.isFavorite((JSONObject) o, call.str("uid"), call.str("mvUuid")))) {
				s.bump(call.str("uid"), "favorMvNum", -1);
			}
			return Reply.ok(null);
		});
		server.register("favoredMVCheck", s::favoredCheck);
		server.register("listFavoriteMV", s::listFavorites);
		server.register("report", call -> {
			JSONObject report = new JSONObject(call.data);
			report.put("createAt", now());
			server.list("reports").add(report);
			return Reply.ok(null);
		});
		server.register("listTag", s::listTag);
		server.register("tagDetail", call -> {
			JSONObject topic = server.find("topics", "name", call.str("tag"));
			return topic == null ? Reply.fail(404, "没有这个标签") : Reply.ok(topic);
		});
		server.register("listRecommendTag", call -> s.page(call, s.records("topics",
				t -> "Y".equals(t.getString("isRecommend"))), 20));
		server.register("listMVUser", call -> {
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (JSONObject work : s.works(s.tagged(call), NEWEST)) {
				JSONObject user = s.publicUser(work.getString("uid"));
				if (user != null && !users.contains(user)) {
					users.add(user);
				}
			}
			return s.page(call, users, 15);
		});
	}

	static final Comparator<JSONObject> NEWEST = Comparator.comparingLong((JSONObject w) -> w.getLongValue("createAt")).reversed();
	static final Comparator<JSONObject> HOTTEST = Comparator.comparingLong((JSONObject w) -> w.getLongValue("flowerCount"))
			.thenComparingLong(w -> w.getLongValue("playCount")).reversed();
	static final Comparator<JSONObject> SUNG = Comparator.comparingLong((JSONObject w) -> w.getLongValue("singCount")).reversed();
	static final Predicate<JSONObject> HALF = w -> "chorus_song".equals(w.getString("opusType"));

	private final ApiStandInServer server;

	private WorksServices(ApiStandInServer server) {
		this.server = server;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** One page of the records (page and limit as the caller sends them); past the end, 404: no data. */
	Reply page(Call call, List<JSONObject> records, int limit) {
		int size = call.num("limit", limit);
		int from = (call.num("page", 1) - 1) * size;
		if (from >= records.size()) {
			return Reply.fail(404, "没有更多数据");
		}
		return Reply.ok(records.subList(from, Math.min(records.size(), from + size)));
	}

	List<JSONObject> records(String kind, Predicate<JSONObject> which) {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (Object o : server.list(kind)) {
			if (which.test((JSONObject) o)) {
				records.add((JSONObject) o);
			}
		}
		return records;
	}

	/** The works that match, as the app reads them, in the order given. */
	List<JSONObject> works(Predicate<JSONObject> which, Comparator<JSONObject> order) {
		List<JSONObject> works = new ArrayList<JSONObject>();
		for (JSONObject work : records("works", which)) {
			works.add(dress(work));
		}
		works.sort(order);
		return works;
	}

	Predicate<JSONObject> tagged(Call call) {
		String tag = call.str("tag");
		return w -> tag == null || w.getJSONArray("tag") != null && w.getJSONArray("tag").contains(tag);
	}

	/** A work with its owner's name and avatar, its chorus partner, and its counts. */
	JSONObject dress(JSONObject work) {
		JSONObject w = new JSONObject(new LinkedHashMap<String, Object>(work));
		String uuid = work.getString("uuid");
		JSONObject user = server.find("users", "id", work.get("uid"));
		if (user != null) {
			w.put("nickname", user.get("nickname"));
			w.put("gender", user.get("gender"));
			w.put("signature", user.get("signature"));
			w.put("logos", user.get("logos"));
			w.put("header", user.get("poster"));
			w.put("headerSmall", user.get("posterSmall"));
			w.put("headerMiddle", user.get("posterMiddle"));
			w.put("headerBig", user.get("posterBig"));
			w.put("fansNum", records("follows", f -> String.valueOf(work.get("uid")).equals(f.getString("to"))).size());
		}
		JSONObject half = work.getString("cid") == null ? null : server.find("works", "uuid", work.getString("cid"));
		w.put("cUser", cUser(half != null ? half.get("uid") : HALF.test(work) ? work.get("uid") : null));
		w.put("singCount", records("works", o -> uuid.equals(o.getString("cid"))).size());
		w.put("commentCount", records("comments", c -> uuid.equals(c.getString("rid"))).size());
		long flowers = 0;
		for (JSONObject f : records("flowers", f -> uuid.equals(f.getString("mvid")))) {
			flowers += f.getLongValue("count");
		}
		w.put("flowerCount", flowers);
		return w;
	}

	/** A user as BaseUserInfo reads one, or null. */
	JSONObject cUser(Object uid) {
		JSONObject user = uid == null ? null : server.find("users", "id", uid);
		if (user == null) {
			return null;
		}
		JSONObject c = new JSONObject(true);
		c.put("uid", user.get("id"));
		c.put("nickname", user.get("nickname"));
		c.put("gender", user.get("gender"));
		c.put("header", user.get("posterSmall"));
		c.put("logos", user.get("logos") == null ? null : JSON.toJSONString(user.get("logos")));
		return c;
	}

	/** A user record without what only its owner may see. */
	JSONObject publicUser(Object uid) {
		JSONObject user = server.find("users", "id", uid);
		if (user == null) {
			return null;
		}
		JSONObject u = AccountServices.view(user);
		u.remove("token");
		return u;
	}

	/** Chorus halves as the app's Song reads them. */
	List<JSONObject> songs(List<JSONObject> works) {
		List<JSONObject> songs = new ArrayList<JSONObject>();
		for (JSONObject w : works) {
			JSONObject s = new JSONObject(true);
			for (String key : new String[] { "uuid", "name", "irc", "poster", "posterSmall", "posterMiddle", "posterBig", "subIrc",
					"singCount", "createAt", "score", "cUser" }) {
				s.put(key, w.get(key));
			}
			s.put("artist", w.get("nickname"));
			s.put("singerHead", w.get("header"));
			s.put("singerHeadSmall", w.get("headerSmall"));
			s.put("singerHeadMiddle", w.get("headerMiddle"));
			s.put("singerHeadBig", w.get("headerBig"));
			s.put("type", "user_chorus");
			JSONArray tags = w.getJSONArray("tag");
			s.put("tag", tags == null || tags.isEmpty() ? null : tags.get(0));
			songs.add(s);
		}
		return songs;
	}

	/** A chorus half as the song that one who joins it sings (showSongDetail under the half's uuid): its audio, its song's lyrics; else null. */
	static JSONObject halfSong(ApiStandInServer server, String uuid) {
		JSONObject work = server.find("works", "uuid", uuid);
		if (work == null || !HALF.test(work)) {
			return null;
		}
		WorksServices s = new WorksServices(server);
		JSONObject song = s.songs(List.of(s.dress(work))).get(0);
		JSONObject of = server.find("songs", "uuid", work.get("sid"));
		song.put("artist", JSON.toJSONString(new Object[] { song.get("artist") }));
		song.put("music", work.get("mp3"));
		song.put("source", "n");
		song.put("scoreType", of == null ? null : of.get("scoreType"));
		return song;
	}

	/** Changes a count kept in a user's record. */
	void bump(Object uid, String field, int by) {
		JSONObject user = server.find("users", "id", uid);
		if (user != null) {
			user.put(field, Math.max(0, user.getIntValue(field) + by));
		}
	}

	Reply count(String uuid, String field) {
		JSONObject work = server.find("works", "uuid", uuid);
		if (work == null) {
			return Reply.fail(404, "作品不存在");
		}
		work.put(field, work.getLongValue(field) + 1);
		return Reply.ok(null);
	}

	Reply delMV(Call call) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONArray uuids = call.data.getJSONArray("uuids");
		for (JSONObject work : records("works", w -> uuids.contains(w.getString("uuid")) && user.getString("id").equals(w.getString("uid")))) {
			server.list("works").remove(work);
			bump(user.get("id"), HALF.test(work) ? "chorusSongCount" : "mvCount", -1);
		}
		return Reply.ok(null);
	}

	Reply inviteChorus(Call call) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		for (Object to : call.data.getJSONArray("tos")) {
			JSONObject invite = new JSONObject(true);
			invite.put("id", server.nextId("chorusInvites"));
			invite.put("mvId", call.str("mvId"));
			invite.put("from", user.get("id"));
			invite.put("to", to);
			invite.put("createAt", now());
			server.list("chorusInvites").add(invite);
		}
		return Reply.ok(null);
	}

	/** A work's comments as CommentInfo reads them: newest first, or those praised, most praised first. */
	List<JSONObject> comments(String rid, boolean praised) {
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject c : records("comments", c -> rid.equals(c.getString("rid")) && (!praised || c.getIntValue("praise") > 0))) {
			JSONObject shown = new JSONObject(new LinkedHashMap<String, Object>(c));
			JSONObject from = server.find("users", "id", c.get("from"));
			JSONObject to = server.find("users", "id", c.get("to"));
			if (from != null) {
				shown.put("fromName", from.get("nickname"));
				shown.put("gender", from.get("gender"));
				shown.put("logos", from.get("logos"));
				shown.put("poster", from.get("poster"));
				shown.put("posterSmall", from.get("posterSmall"));
				shown.put("posterMiddle", from.get("posterMiddle"));
			}
			shown.put("toName", to != null ? to.get("nickname") : null);
			shown.put("isReply", c.get("pid") != null);
			shown.remove("praisedBy");
			comments.add(shown);
		}
		comments.sort(praised ? Comparator.comparingInt((JSONObject c) -> c.getIntValue("praise")).reversed() : NEWEST);
		return comments;
	}

	Reply comment(Call call) {
		JSONObject user = server.user(call);
		JSONObject work = server.find("works", "uuid", call.str("rid"));
		if (user == null) {
			return Reply.relogin();
		}
		if (work == null) {
			return Reply.fail(404, "作品不存在");
		}
		JSONObject c = new JSONObject(true);
		c.put("uuid", "c" + server.nextId("comments"));
		c.put("id", server.nextId("comments"));
		c.put("rid", work.get("uuid"));
		c.put("pid", call.str("pid"));
		c.put("from", user.get("id"));
		c.put("to", call.data.containsKey("to") ? call.data.get("to") : work.get("uid"));
		c.put("type", call.str("type"));
		c.put("content", call.str("content"));
		c.put("tag", call.data.get("tag"));
		c.put("praise", 0);
		c.put("createAt", now());
		server.list("comments").add(c);
		for (JSONObject shown : comments(work.getString("uuid"), false)) {
			if (shown.get("uuid").equals(c.get("uuid"))) {
				return Reply.ok(shown);
			}
		}
		return Reply.ok(c);
	}

	/** The comment's writer or the work's owner may delete it. */
	Reply delComment(Call call) {
		JSONObject user = server.user(call);
		JSONObject c = server.find("comments", "uuid", call.str("uuid"));
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject work = c == null ? null : server.find("works", "uuid", c.get("rid"));
		String uid = user.getString("id");
		if (c == null || !uid.equals(c.getString("from")) && (work == null || !uid.equals(work.getString("uid")))) {
			return Reply.fail(ApiStandInServer.FAIL, "不能删除这条评论");
		}
		server.list("comments").remove(c);
		return Reply.ok(null);
	}

	Reply commentPraise(Call call) {
		JSONObject user = server.user(call);
		JSONObject c = server.find("comments", "uuid", call.str("uuid"));
		if (user == null) {
			return Reply.relogin();
		}
		if (c == null) {
			return Reply.fail(404, "评论不存在");
		}
		JSONArray praisedBy = c.getJSONArray("praisedBy");
		if (praisedBy == null) {
			praisedBy = new JSONArray();
			c.put("praisedBy", praisedBy);
		}
		if (!praisedBy.contains(user.get("id"))) {
			praisedBy.add(user.get("id"));
			c.put("praise", c.getIntValue("praise") + 1);
		}
		return Reply.ok(null);
	}

	/** Sends count flowers from the user's own; with too few left, 404, which the app shows as "not enough flowers". */
	Reply flower(Call call) {
		JSONObject user = server.user(call);
		JSONObject work = server.find("works", "uuid", call.str("mvid"));
		if (user == null) {
			return Reply.relogin();
		}
		if (work == null) {
			return Reply.fail(ApiStandInServer.FAIL, "作品不存在");
		}
		int count = call.num("count", 0);
		int left = user.getIntValue("flower");
		if (count <= 0 || count > left) {
			return Reply.fail(404, "鲜花不足");
		}
		user.put("flower", left - count);
		JSONObject f = new JSONObject(true);
		f.put("id", server.nextId("flowers"));
		f.put("from", user.get("id"));
		f.put("to", work.get("uid"));
		f.put("mvid", work.get("uuid"));
		f.put("count", count);
		f.put("createAt", now());
		server.list("flowers").add(f);
		JSONObject body = new JSONObject();
		body.put("flowerNum", left - count);
		return Reply.ok(body);
	}

	/** Who gave a work flowers, one row a giver with the sum, most first. */
	Reply flowerList(Call call) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : records("flowers", f -> call.str("mvid").equals(f.getString("mvid")))) {
			JSONObject row = null;
			for (JSONObject r : rows) {
				if (r.getString("from").equals(f.getString("from"))) {
					row = r;
				}
			}
			if (row == null) {
				row = new JSONObject(true);
				JSONObject from = server.find("users", "id", f.get("from"));
				JSONObject to = server.find("users", "id", f.get("to"));
				row.put("from", f.get("from"));
				row.put("to", f.get("to"));
				if (from != null) {
					row.put("fromName", from.get("nickname"));
					row.put("fromGender", from.get("gender"));
					row.put("fromLogos", from.get("logos"));
					row.put("fromPoster", from.get("poster"));
					row.put("fromPosterSmall", from.get("posterSmall"));
					row.put("fromPosterMiddle", from.get("posterMiddle"));
				}
				if (to != null) {
					row.put("toName", to.get("nickname"));
					row.put("toGender", to.get("gender"));
					row.put("toLogos", to.get("logos"));
				}
				rows.add(row);
			}
			row.put("flowerCount", row.getLongValue("flowerCount") + f.getLongValue("count"));
			row.put("createAt", Math.max(row.getLongValue("createAt"), f.getLongValue("createAt")));
		}
		rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("flowerCount")).reversed());
		return page(call, rows, 20);
	}

	boolean isFavorite(JSONObject favorite, String uid, String uuid) {
		return uid.equals(favorite.getString("from")) && uuid.equals(favorite.getString("mvUuid"));
	}

	Reply addFavorite(Call call) {
		JSONObject user = server.user(call);
		JSONObject work = server.find("works", "uuid", call.str("mvUuid"));
		if (user == null) {
			return Reply.relogin();
		}
		if (work == null) {
			return Reply.fail(ApiStandInServer.FAIL, "作品不存在");
		}
		if (records("favorites", f -> isFavorite(f, user.getString("id"), work.getString("uuid"))).isEmpty()) {
			JSONObject f = new JSONObject(true);
			f.put("id", server.nextId("favorites"));
			f.put("from", user.get("id"));
			f.put("to", work.get("uid"));
			f.put("mvUuid", work.get("uuid"));
			f.put("createAt", now());
			server.list("favorites").add(f);
			bump(user.get("id"), "favorMvNum", 1);
		}
		return Reply.ok(null);
	}

	/** resultMap: the sent uuids that the user has favourited. */
	Reply favoredCheck(Call call) {
		JSONObject map = new JSONObject(true);
		for (Object uuid : call.data.getJSONArray("mvUuids")) {
			if (!records("favorites", f -> isFavorite(f, call.str("uid"), String.valueOf(uuid))).isEmpty()) {
				map.put(String.valueOf(uuid), true);
			}
		}
		JSONObject body = new JSONObject();
		body.put("resultMap", map);
		return Reply.ok(body);
	}

	Reply listFavorites(Call call) {
		List<JSONObject> favorites = records("favorites", f -> call.str("uid").equals(f.getString("from")));
		favorites.sort(NEWEST);
		List<JSONObject> works = new ArrayList<JSONObject>();
		for (JSONObject f : favorites) {
			JSONObject work = server.find("works", "uuid", f.get("mvUuid"));
			if (work != null) {
				works.add(dress(work));
			}
		}
		return page(call, works, 20);
	}

	/** Comment labels (type "comment"), or the tags of works whose name holds the sent text, as {tag}. */
	Reply listTag(Call call) {
		String text = call.str("tag");
		List<JSONObject> tags = new ArrayList<JSONObject>();
		if ("comment".equals(call.str("type"))) {
			tags.addAll(records("commentLabels", t -> true));
		} else {
			for (JSONObject topic : records("topics", t -> text == null || t.getString("name").contains(text))) {
				JSONObject tag = new JSONObject();
				tag.put("tag", topic.get("name"));
				tags.add(tag);
			}
		}
		return page(call, tags, 20);
	}
}
