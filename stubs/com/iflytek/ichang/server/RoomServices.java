/*
 * Registers one handler per call name on the given server, seeding room data first and copying
 * each gold balance onto its user. Each handler checks the signed-in user, then looks up or
 * changes the shared JSON state lists in place and answers through Reply. Lists go through page(),
 * which answers 404 when the requested page is empty. Gold moves only by editing the user's "gold"
 * field, and taskClaims keys of the form uid/day/type or uid/uuid keep each reward from being
 * taken twice.
 */
package com.iflytek.ichang.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.server.ApiStandInServer.Call;
import com.iflytek.ichang.server.ApiStandInServer.Reply;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands for the API server's K-room, sing-for-gold, task and daily sign-in services. State (seed-rooms.json):
 * kRooms (the room itself, its md5 password, tag keys and song uuids), kRoomTags, kRoomMembers (memberType
 * master or member; role free, or limit in a room that asks a password to sing; status active, quit or del;
 * readAt, the last time the member read the comments), kRoomComments, kRoomCovers (the works area's works
 * sung in a room, its ranking), goldBattle (the daily pot, the cost and prize of a challenge, the challenges
 * a day and the song list), goldSongLists, goldChallenges, goldBalances (copied onto the users' "gold"),
 * tasks (the daily tasks), goldTasks (one-off gold tasks), taskClaims (the gold taken: a day's sign-in, a
 * task) and invites. Songs are the songs area's "songs", works the works area's "works".
 */
final class RoomServices {
	private static final int NO_DATA = 404;
	private static final int DENIED = 403;

	private RoomServices() {
	}

	static void register(ApiStandInServer s) throws IOException {
		s.seed("rooms");
		for (JSONObject b : where(s, "goldBalances", null, null)) {
			JSONObject u = s.find("users", "id", b.get("uid"));
			if (u != null) {
				u.put("gold", b.getIntValue("gold"));
			}
		}
		// the battle's poster and days go out with the app's start settings (getLastVersion's showItem)
		for (JSONObject version : where(s, "versions", null, null)) {
			JSONArray items = JSON.parseArray(version.getString("showItem"));
			JSONObject item = new JSONObject(true);
			item.put("type", "goldBattle");
			item.put("info", s.state.getJSONObject("goldBattle").toJSONString());
			items.add(item);
			version.put("showItem", items.toJSONString());
		}

		// K-rooms
		s.register("kRoomList", c -> {
			String key = c.str("key");
			List<JSONObject> rooms = new ArrayList<>();
			for (JSONObject r : where(s, "kRooms", null, null)) {
				if (key == null || key.isEmpty() || r.getString("name").contains(key) || r.getJSONArray("tag").contains(key)) {
					rooms.add(room(s, r, null));
				}
			}
			rooms.sort(Comparator.comparingInt(r -> -r.getIntValue("score")));
			return page(c, rooms);
		});
		s.register("kRoomMyList", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			List<JSONObject> rooms = new ArrayList<>();
			for (JSONObject m : where(s, "kRoomMembers", "uid", u.get("id"))) {
				JSONObject r = s.find("kRooms", "kRoomId", m.get("kRoomId"));
				if (r != null && "active".equals(m.getString("status"))) {
					rooms.add(room(s, r, m));
				}
			}
			return page(c, rooms);
		});
		s.register("kRoomByName", c -> {
			JSONObject r = s.find("kRooms", "name", c.str("name"));
			return r == null ? Reply.fail(NO_DATA, null) : Reply.ok(room(s, r, null));
		});
		s.register("kRoomTagList", c -> page(c, s.list("kRoomTags")));
		s.register("kRoomDetail", c -> {
			JSONObject r = s.find("kRooms", "kRoomId", c.str("kRoomId"));
			return r == null ? Reply.fail(ApiStandInServer.FAIL, "该包房已被删除") : Reply.ok(room(s, r, null));
		});
		s.register("kRoomNew", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			if (s.find("kRooms", "name", c.str("name")) != null) {
				return Reply.fail(ApiStandInServer.FAIL, "房间名已存在");
			}
			int id = s.nextId("kRooms");
			JSONObject r = new JSONObject(true);
			r.put("id", id);
			r.put("kRoomId", String.valueOf(id));
			r.put("name", c.str("name"));
			r.put("role", c.str("role"));
			r.put("password", c.str("password"));
			r.put("master", u.get("id"));
			r.put("desc", c.str("desc"));
			r.put("score", 0);
			r.put("createAt", now());
			r.put("songs", new JSONArray());
			update(s, r, c, c.str("poster") == null ? s.fileUrl("placeholder.png") : c.str("poster"));
			s.list("kRooms").add(r);
			join(s, r, u.getIntValue("id"), "master", "free");
			return Reply.ok(room(s, r, null));
		});
		s.register("kRoomUpdate", c -> {
			JSONObject r = mastered(s, c);
			if (r == null) {
				return Reply.fail(DENIED, "你没有权限进行此操作");
			}
			update(s, r, c, c.str("poster"));
			for (String key : new String[] { "desc", "role", "password" }) {
				if (c.data.containsKey(key)) {
					r.put(key, c.str(key));
				}
			}
			return Reply.ok(room(s, r, null));
		});
		s.register("kRoomDel", c -> {
			JSONObject r = mastered(s, c);
			if (r == null) {
				return Reply.fail(DENIED, "你没有权限进行此操作");
			}
			s.list("kRooms").remove(r);
			s.list("kRoomMembers").removeIf(m -> r.get("kRoomId").equals(((JSONObject) m).get("kRoomId")));
			return Reply.ok(null);
		});
		s.register("kRoomCover", c -> {
			List<JSONObject> covers = new ArrayList<>();
			for (JSONObject cover : where(s, "kRoomCovers", "kRoomId", c.str("kRoomId"))) {
				JSONObject w = s.find("works", "uuid", cover.get("uuid"));
				if (w != null) {
					JSONObject view = person(s.find("users", "id", w.get("uid")));
					view.putAll(w);
					covers.add(view);
				}
			}
			covers.sort(Comparator.comparingLong(w -> -w.getLongValue("playCount")));
			return page(c, covers);
		});

		// joining and members
		s.register("kRoomIsJoin", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			JSONObject m = member(s, c.str("kRoomId"), u.get("id"));
			return m == null ? Reply.fail(NO_DATA, null) : Reply.ok(m);
		});
		s.register("kRoomJoin", c -> {
			JSONObject u = s.user(c);
			JSONObject r = s.find("kRooms", "kRoomId", c.str("kRoomId"));
			if (u == null) {
				return Reply.relogin();
			}
			JSONObject m = member(s, c.str("kRoomId"), u.get("id"));
			if (r == null || "private_role".equals(r.getString("role")) || m != null && "del".equals(m.getString("status"))) {
				return Reply.fail(DENIED, "你没有权限进行此操作");
			}
			return Reply.ok(join(s, r, u.getIntValue("id"), "member", "protected_role".equals(r.getString("role")) ? "limit" : "free"));
		});
		s.register("kRoomAgreement", c -> {
			JSONObject u = s.user(c);
			JSONObject r = s.find("kRooms", "kRoomId", c.str("kRoomId"));
			if (u == null) {
				return Reply.relogin();
			}
			if (r == null || !r.getString("password").equalsIgnoreCase(c.str("password"))) {
				return Reply.fail(DENIED, "密码错误");
			}
			JSONObject m = member(s, c.str("kRoomId"), u.get("id"));
			return Reply.ok(join(s, r, u.getIntValue("id"), m == null ? "member" : m.getString("memberType"), "free"));
		});
		s.register("kRoomMember", c -> {
			String nickname = c.str("nickname");
			List<JSONObject> members = new ArrayList<>();
			for (JSONObject m : where(s, "kRoomMembers", "kRoomId", c.str("kRoomId"))) {
				JSONObject u = s.find("users", "id", m.get("uid"));
				if ("active".equals(m.getString("status")) && u != null
						&& (nickname == null || u.getString("nickname").contains(nickname))) {
					JSONObject view = person(u);
					view.putAll(m);
					members.add(view);
				}
			}
			members.sort(Comparator.comparing(m -> !"master".equals(m.getString("memberType"))));
			return page(c, members);
		});
		s.register("kRoomMemberAdd", c -> {
			JSONObject r = mastered(s, c);
			if (r == null) {
				return Reply.fail(DENIED, "你没有权限进行此操作");
			}
			for (Object uid : c.data.getJSONArray("opUid")) {
				join(s, r, (Integer) uid, "member", "protected_role".equals(r.getString("role")) ? "limit" : "free");
			}
			return Reply.ok(null);
		});
		s.register("kRoomMemberDel", c -> {
			JSONObject r = mastered(s, c);
			if (r == null) {
				return Reply.fail(DENIED, "你没有权限进行此操作");
			}
			for (Object uid : c.data.getJSONArray("opUid")) {
				JSONObject m = member(s, r.getString("kRoomId"), uid);
				if (m != null && !"master".equals(m.getString("memberType"))) {
					m.put("status", "del");
				}
			}
			return Reply.ok(null);
		});
		s.register("kRoomMemberLeave", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			JSONObject m = member(s, c.str("kRoomId"), u.get("id"));
			if (m == null || "master".equals(m.getString("memberType"))) {
				return Reply.fail(DENIED, "你没有权限进行此操作");
			}
			m.put("status", "quit");
			return Reply.ok(null);
		});

		// the room's songs
		s.register("kRoomSongList", c -> {
			JSONObject r = s.find("kRooms", "kRoomId", c.str("kRoomId"));
			List<JSONObject> songs = songs(s, r == null ? new JSONArray() : r.getJSONArray("songs"));
			Reply page = page(c, songs);
			if (page.status != ApiStandInServer.OK) {
				return page;
			}
			JSONObject body = new JSONObject(true);
			body.put("total", songs.size());
			body.put("songs", page.body);
			return Reply.ok(body);
		});
		s.register("kRoomSongListUpdate", c -> {
			JSONObject r = mastered(s, c);
			if (r == null) {
				return Reply.fail(DENIED, "你没有权限进行此操作");
			}
			r.put("songs", c.data.getJSONArray("songs"));
			return Reply.ok(null);
		});

		// comments
		s.register("kRoomComment", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			if (s.find("kRooms", "kRoomId", c.str("kRoomId")) == null) {
				return Reply.fail(ApiStandInServer.FAIL, "该包房已被删除");
			}
			int id = s.nextId("kRoomComments");
			JSONObject comment = new JSONObject(true);
			comment.put("id", id);
			comment.put("kRoomCommentId", String.valueOf(id));
			comment.put("kRoomId", c.str("kRoomId"));
			comment.put("commentType", "reply");
			comment.put("comment", c.str("comment"));
			comment.put("from", u.get("id"));
			comment.put("to", c.num("to", -1));
			comment.put("createAt", now());
			s.list("kRoomComments").add(comment);
			return Reply.ok(null);
		});
		s.register("kRoomCommentList", c -> {
			JSONObject u = s.user(c);
			JSONObject m = u == null ? null : member(s, c.str("kRoomId"), u.get("id"));
			if (m != null) {
				m.put("readAt", now());
			}
			List<JSONObject> comments = new ArrayList<>();
			for (JSONObject comment : where(s, "kRoomComments", "kRoomId", c.str("kRoomId"))) {
				JSONObject from = person(s.find("users", "id", comment.get("from")));
				JSONObject to = s.find("users", "id", comment.get("to"));
				JSONObject view = new JSONObject(true);
				view.put("fromNickName", from.get("nickname"));
				view.put("fromGender", from.get("gender"));
				view.put("fromPosterSmall", from.get("posterSmall"));
				view.put("fromLogos", from.get("logos"));
				view.put("toNickName", to == null ? null : to.getString("nickname"));
				view.putAll(comment);
				comments.add(0, view);
			}
			return page(c, comments);
		});
		s.register("kRoomCommentDel", c -> {
			JSONObject u = s.user(c);
			JSONObject comment = s.find("kRoomComments", "kRoomCommentId", c.str("kRoomCommentId"));
			JSONObject r = s.find("kRooms", "kRoomId", c.str("kRoomId"));
			if (u == null) {
				return Reply.relogin();
			}
			if (comment == null || !u.get("id").equals(comment.get("from")) && (r == null || !u.get("id").equals(r.get("master")))) {
				return Reply.fail(DENIED, "你没有权限进行此操作");
			}
			s.list("kRoomComments").remove(comment);
			return Reply.ok(null);
		});
		s.register("kRoomCommentSize", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			List<JSONObject> sizes = new ArrayList<>();
			for (Object id : c.data.getJSONArray("kRoomIds")) {
				JSONObject size = new JSONObject(true);
				size.put("kRoomId", id);
				size.put("size", unread(s, member(s, (String) id, u.get("id"))));
				sizes.add(size);
			}
			return Reply.ok(sizes);
		});
		s.register("kRoomMessages", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			int count = 0;
			for (JSONObject m : where(s, "kRoomMembers", "uid", u.get("id"))) {
				count += unread(s, m);
			}
			JSONObject body = new JSONObject();
			body.put("count", count);
			return Reply.ok(body);
		});

		// sing for gold
		s.register("goldDetail", c -> {
			JSONObject battle = s.state.getJSONObject("goldBattle");
			JSONObject info = new JSONObject(true);
			info.putAll(battle);
			int given = 0;
			int mine = 0;
			List<JSONObject> today = where(s, "goldChallenges", "day", today());
			for (JSONObject challenge : today) {
				given += challenge.getIntValue("gold");
				mine += challenge.get("uid").equals(c.data.get("uid")) ? 1 : 0;
			}
			info.put("nowTotalGold", battle.getIntValue("totalGold") - given);
			info.put("challengeCount", today.size());
			info.put("remainCount", battle.getIntValue("dayCount") - mine);
			info.put("songNum", s.find("goldSongLists", "uuid", battle.get("songListId")).getJSONArray("songs").size());
			return Reply.ok(info);
		});
		s.register("goldTrend", c -> {
			List<JSONObject> trend = new ArrayList<>();
			for (JSONObject challenge : where(s, "goldChallenges", null, null)) {
				JSONObject u = s.find("users", "id", challenge.get("uid"));
				if (!"start".equals(challenge.getString("status")) && u != null) {
					JSONObject row = new JSONObject(true);
					row.put("uid", u.get("id"));
					row.put("userName", u.get("nickname"));
					row.put("gender", u.get("gender"));
					row.put("logos", u.get("logos"));
					row.put("poster", u.get("posterSmall"));
					row.put("goldNum", challenge.getIntValue("gold"));
					row.put("goldStatus", challenge.get("status"));
					trend.add(0, row);
				}
			}
			return page(c, trend);
		});
		s.register("goldSongList", c -> {
			JSONObject list = s.find("goldSongLists", "uuid", c.str("uuid"));
			return page(c, songs(s, list == null ? new JSONArray() : list.getJSONArray("songs")));
		});
		s.register("goldStart", c -> {
			JSONObject u = s.user(c);
			JSONObject battle = s.state.getJSONObject("goldBattle");
			if (u == null) {
				return Reply.relogin();
			}
			int mine = 0;
			for (JSONObject challenge : where(s, "goldChallenges", "day", today())) {
				mine += challenge.get("uid").equals(u.get("id")) ? 1 : 0;
			}
			if (mine >= battle.getIntValue("dayCount")) {
				return Reply.fail(421, "今日挑战次数已用完");
			}
			if (u.getIntValue("gold") < battle.getIntValue("cost")) {
				return Reply.fail(ApiStandInServer.FAIL, "金币不足，无法挑战");
			}
			u.put("gold", u.getIntValue("gold") - battle.getIntValue("cost"));
			JSONObject challenge = new JSONObject(true);
			challenge.put("sn", c.str("sn"));
			challenge.put("uid", u.get("id"));
			challenge.put("day", today());
			challenge.put("status", "start");
			challenge.put("gold", 0);
			s.list("goldChallenges").add(challenge);
			return Reply.ok(challenge);
		});
		// goldEnd reports a sung round (ok when the score passed), goldResult one given up before singing
		ApiStandInServer.Service end = c -> {
			JSONObject u = s.user(c);
			JSONObject battle = s.state.getJSONObject("goldBattle");
			JSONObject challenge = null;
			int given = 0;
			for (JSONObject ch : where(s, "goldChallenges", "day", today())) {
				given += ch.getIntValue("gold");
				challenge = ch.get("sn").equals(c.str("sn")) && ch.get("uid").equals(c.data.get("uid")) ? ch : challenge;
			}
			if (u == null) {
				return Reply.relogin();
			}
			if (challenge == null || !"start".equals(challenge.getString("status"))) {
				return Reply.fail(ApiStandInServer.FAIL, "挑战已结束");
			}
			int gold = "ok".equals(c.str("status")) ? Math.max(0, Math.min(battle.getIntValue("prize"), battle.getIntValue("totalGold") - given)) : 0;
			challenge.put("status", gold > 0 ? "ok" : "fail");
			challenge.put("songId", c.str("songId"));
			challenge.put("sung", "goldEnd".equals(c.service));
			challenge.put("gold", gold);
			u.put("gold", u.getIntValue("gold") + gold);
			JSONObject body = new JSONObject();
			body.put("gold", gold);
			return Reply.ok(body);
		};
		s.register("goldEnd", end);
		s.register("goldResult", end);
		s.register("goldUserRecommend", c -> {
			JSONObject u = s.user(c);
			List<JSONObject> works = where(s, "works", "status", "active");
			works.sort(Comparator.comparingInt(w -> -w.getIntValue("score")));
			for (JSONObject w : works) {
				JSONObject peer = s.find("users", "id", w.get("uid"));
				if (peer != null && (u == null || !peer.get("id").equals(u.get("id"))) && !String.valueOf(peer.get("gender")).equals(c.str("gender"))) {
					JSONObject body = new JSONObject(true);
					body.put("uid", peer.get("id"));
					body.put("nickname", peer.get("nickname"));
					body.put("poster", peer.get("posterSmall"));
					body.put("mvUrl", w.get("mp3"));
					return Reply.ok(body);
				}
			}
			return Reply.fail(NO_DATA, null);
		});
		s.register("goldTip", c -> {
			JSONObject u = s.user(c);
			JSONObject to = s.find("users", "id", c.data.get("to"));
			int gold = c.num("gold", 0);
			if (u == null || !u.get("id").equals(c.data.get("from"))) {
				return Reply.relogin();
			}
			if (to == null || gold <= 0 || u.getIntValue("gold") < gold) {
				return Reply.fail(-112, "金币余额不足");
			}
			u.put("gold", u.getIntValue("gold") - gold);
			to.put("gold", to.getIntValue("gold") + gold);
			return Reply.ok(null);
		});
		s.register("goldFlower", c -> {
			JSONObject u = s.user(c);
			int count = c.num("count", 0);
			if (u == null) {
				return Reply.relogin();
			}
			if (count <= 0 || u.getIntValue("gold") < count) {
				return Reply.fail(-112, "金币余额不足");
			}
			u.put("gold", u.getIntValue("gold") - count);
			u.put("flower", u.getIntValue("flower") + count);
			return Reply.ok(null);
		});

		// daily sign-in and tasks
		s.register("userSignInfo", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			JSONObject sign = s.find("tasks", "type", "sign");
			JSONObject body = new JSONObject(true);
			body.put("isSign", claimed(s, u, today() + "/sign"));
			body.put("gold", sign.get("gold"));
			body.put("tomorrowGold", sign.get("gold"));
			return Reply.ok(body);
		});
		s.register("userSignTable", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			if (claimed(s, u, today() + "/sign")) {
				return Reply.fail(-512, "今天已经签到过了");
			}
			return Reply.ok(claim(s, u, today() + "/sign", s.find("tasks", "type", "sign").getIntValue("gold")));
		});
		s.register("taskList", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			List<JSONObject> tasks = new ArrayList<>();
			for (JSONObject task : where(s, "tasks", null, null)) {
				if (!"sign".equals(task.getString("type"))) {
					JSONObject view = new JSONObject(true);
					view.putAll(task);
					view.put("status", taskStatus(s, u, task.getString("type")));
					tasks.add(view);
				}
			}
			return Reply.ok(tasks);
		});
		s.register("taskCheck", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			if (c.data.containsKey("tids")) {
				List<JSONObject> states = new ArrayList<>();
				for (Object tid : c.data.getJSONArray("tids")) {
					JSONObject state = new JSONObject(true);
					state.put("uuid", tid);
					state.put("isComplete", claimed(s, u, (String) tid));
					states.add(state);
				}
				return Reply.ok(states);
			}
			JSONObject states = new JSONObject(true);
			for (Object type : c.data.getJSONArray("types")) {
				states.put((String) type, taskStatus(s, u, (String) type));
			}
			return Reply.ok(states);
		});
		s.register("taskHandler", c -> {
			JSONObject u = s.user(c);
			JSONObject task = s.find("tasks", "type", c.str("type"));
			if (u == null) {
				return Reply.relogin();
			}
			if (task == null || !"1".equals(taskStatus(s, u, c.str("type")))) {
				return Reply.fail(-999, "任务还没有完成");
			}
			return Reply.ok(claim(s, u, taskKey(c.str("type")), task.getIntValue("gold")));
		});
		s.register("taskListService", c -> page(c, s.list("goldTasks")));
		s.register("taskComplete", c -> {
			JSONObject u = s.user(c);
			JSONObject task = s.find("goldTasks", "uuid", c.str("tid"));
			if (u == null) {
				return Reply.relogin();
			}
			if (task == null || claimed(s, u, c.str("tid"))) {
				return Reply.fail(ApiStandInServer.FAIL, "奖励已领取");
			}
			return Reply.ok(claim(s, u, c.str("tid"), task.getIntValue("gold")));
		});
		s.register("incInvite", c -> {
			JSONObject u = s.user(c);
			if (u == null) {
				return Reply.relogin();
			}
			JSONObject invite = new JSONObject(true);
			invite.put("uid", u.get("id"));
			invite.put("platform", c.str("platform"));
			invite.put("day", today());
			s.list("invites").add(invite);
			return Reply.ok(null);
		});
	}

	/** "0" not done, "1" done and its gold not yet taken, "2" gold taken; the profile task once, the others daily. */
	private static String taskStatus(ApiStandInServer s, JSONObject u, String type) {
		if (claimed(s, u, taskKey(type))) {
			return "2";
		}
		long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		boolean done = false;
		if ("comment".equals(type)) {
			for (String kind : new String[] { "kRoomComments", "comments" }) {
				for (JSONObject comment : where(s, kind, "from", u.get("id"))) {
					done |= comment.getLongValue("createAt") >= day;
				}
			}
		} else if ("invite".equals(type)) {
			for (JSONObject invite : where(s, "invites", "uid", u.get("id"))) {
				done |= today().equals(invite.get("day"));
			}
		} else if ("userInfo".equals(type)) {
			done = u.getString("birthday") != null && u.getString("city") != null && u.getString("signature") != null;
		} else if ("sing".equals(type)) {
			for (JSONObject challenge : where(s, "goldChallenges", "uid", u.get("id"))) {
				done |= today().equals(challenge.get("day")) && challenge.getBooleanValue("sung");
			}
		}
		return done ? "1" : "0";
	}

	/** The claim of a task's gold: the profile task's once, a daily task's each day. */
	private static String taskKey(String type) {
		return "userInfo".equals(type) ? type : today() + "/" + type;
	}

	/** Whether the user took the gold of this claim (a day's sign-in, a task, a gold task). */
	private static boolean claimed(ApiStandInServer s, JSONObject u, String key) {
		return s.find("taskClaims", "key", u.get("id") + "/" + key) != null;
	}

	/** Records a claim and moves its gold onto the user; answers the gold. */
	private static JSONObject claim(ApiStandInServer s, JSONObject u, String key, int gold) {
		JSONObject claim = new JSONObject(true);
		claim.put("key", u.get("id") + "/" + key);
		claim.put("gold", gold);
		s.list("taskClaims").add(claim);
		u.put("gold", u.getIntValue("gold") + gold);
		JSONObject body = new JSONObject();
		body.put("gold", gold);
		return body;
	}

	/** The room as KRoom reads it: the record without its password and songs, its master and its member count. */
	private static JSONObject room(ApiStandInServer s, JSONObject r, JSONObject member) {
		JSONObject view = new JSONObject(true);
		view.putAll(r);
		view.remove("password");
		view.remove("songs");
		JSONObject master = s.find("users", "id", r.get("master"));
		view.put("masterName", master.get("nickname"));
		view.put("masterGender", master.get("gender"));
		view.put("masterPosterSmall", master.get("posterSmall"));
		view.put("masterLogos", master.get("logos"));
		int count = 0;
		for (JSONObject m : where(s, "kRoomMembers", "kRoomId", r.get("kRoomId"))) {
			count += "active".equals(m.getString("status")) ? 1 : 0;
		}
		view.put("userCount", count);
		view.put("size", member == null ? 0 : unread(s, member));
		return view;
	}

	/** Sets the poster (all sizes) and the tags (sent as values, kept as keys) that the request carries. */
	private static void update(ApiStandInServer s, JSONObject r, Call c, String poster) {
		if (poster != null) {
			for (String size : new String[] { "poster", "posterBig", "posterMiddle", "posterSmall" }) {
				r.put(size, poster);
			}
		}
		if (c.data.containsKey("tag")) {
			JSONArray keys = new JSONArray();
			for (Object value : c.data.getJSONArray("tag")) {
				keys.add(s.find("kRoomTags", "value", value).get("key"));
			}
			r.put("tag", keys);
		}
	}

	/** The room of the request when the signed-in user is its master, else null. */
	private static JSONObject mastered(ApiStandInServer s, Call c) {
		JSONObject u = s.user(c);
		JSONObject r = s.find("kRooms", "kRoomId", c.str("kRoomId"));
		return u != null && r != null && u.get("id").equals(r.get("master")) ? r : null;
	}

	private static JSONObject member(ApiStandInServer s, String kRoomId, Object uid) {
		for (JSONObject m : where(s, "kRoomMembers", "kRoomId", kRoomId)) {
			if (String.valueOf(uid).equals(String.valueOf(m.get("uid")))) {
				return m;
			}
		}
		return null;
	}

	/** Makes the user an active member of the room (again), with this type and role. */
	private static JSONObject join(ApiStandInServer s, JSONObject r, int uid, String memberType, String role) {
		JSONObject m = member(s, r.getString("kRoomId"), uid);
		if (m == null) {
			m = new JSONObject(true);
			m.put("kRoomId", r.get("kRoomId"));
			m.put("uid", uid);
			m.put("createAt", now());
			m.put("readAt", now());
			s.list("kRoomMembers").add(m);
		}
		m.put("memberType", memberType);
		m.put("role", role);
		m.put("status", "active");
		return m;
	}

	/** Comments by others in the member's room since the member last read them. */
	private static int unread(ApiStandInServer s, JSONObject m) {
		int count = 0;
		for (JSONObject comment : m == null || !"active".equals(m.getString("status")) ? new ArrayList<JSONObject>()
				: where(s, "kRoomComments", "kRoomId", m.get("kRoomId"))) {
			count += !m.get("uid").equals(comment.get("from")) && comment.getLongValue("createAt") > m.getLongValue("readAt") ? 1 : 0;
		}
		return count;
	}

	/** A user's public face. */
	private static JSONObject person(JSONObject u) {
		JSONObject view = new JSONObject(true);
		for (String field : new String[] { "nickname", "gender", "posterSmall", "logos" }) {
			view.put(field, u == null ? null : u.get(field));
		}
		return view;
	}

	private static List<JSONObject> songs(ApiStandInServer s, JSONArray uuids) {
		List<JSONObject> songs = new ArrayList<>();
		for (Object uuid : uuids) {
			JSONObject song = s.find("songs", "uuid", uuid);
			if (song != null) {
				songs.add(song);
			}
		}
		return songs;
	}

	/** The records of a kind whose field equals value (all when field is null), as a list of their own. */
	private static List<JSONObject> where(ApiStandInServer s, String kind, String field, Object value) {
		List<JSONObject> found = new ArrayList<>();
		for (Object o : s.list(kind)) {
			JSONObject record = (JSONObject) o;
			if (field == null || String.valueOf(value).equals(String.valueOf(record.get(field)))) {
				found.add(record);
			}
		}
		return found;
	}

	/** One page (page from 1, limit) of the items; an empty page answers "no data". */
	private static Reply page(Call c, List<?> items) {
		int limit = c.num("limit", 10);
		int from = Math.max(0, c.num("page", 1) - 1) * limit;
		return from >= items.size() ? Reply.fail(NO_DATA, null) : Reply.ok(new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit))));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String today() {
		return LocalDate.now().toString();
	}
}
