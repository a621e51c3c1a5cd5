package com.iflytek.ichang.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.server.ApiStandInServer.Call;
import com.iflytek.ichang.server.ApiStandInServer.Reply;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The API stand-in's services for people, follows, contacts, dynamics, photos, messages and discovery.
 * Kinds kept (times in seconds): "follows" (from follows to), "contacts" (the address book or weibo friends
 * a user uploaded: uid, cid, name, contactType), "dynamics" (uuid, uid, dynamicType, content, info: the
 * JSON text that PublicDynamicInfo parses), "dynamicComments" (did, from, to, pid, content),
 * "dynamicFlowers" (did, from, to, count), "photos" (a user's album: uid, poster), "places" (where a user
 * is: uid, loc [lng, lat], city), "activities" (events in ActivityInfo's shape, with their banner posterBig;
 * province: where one runs, none for the whole country; joined: the uids in it), "notifications" (to,
 * from, type, title, content, mvid) and "systemMessages" (system messages in PushSystemInfo's shape; uid:
 * the one user it is for, else everyone; the push stand-in delivers them). A follow, a chorus invitation
 * or a chorus joined ("chorusInvites", "works") is read as a notification; the works' "comments" and
 * "flowers" and the dynamics' ones make the lists of comments and flowers received. Works that the users
 * publish show in the dynamics too.
 */
final class SocialServices {

	private final ApiStandInServer server;

	private SocialServices(ApiStandInServer server) {
		this.server = server;
	}

	static void register(ApiStandInServer server) throws IOException {
		server.seed("social");
		SocialServices s = new SocialServices(server);
		s.recount();
		server.register("searchUser", call -> s.page(call, s.people(u -> String.valueOf(u.getString("nickname")).contains(call.str("nickname")), call), 20));
		server.register("listRecommendUser", call -> s.page(call, s.people(u -> !s.id(u).equals(s.viewer(call))
				&& !s.follows(s.viewer(call), s.id(u)), call), 21));
		server.register("followUser", call -> s.follow(call, false));
		server.register("unFollowUser", call -> s.follow(call, true));
		server.register("followMultiUser", call -> {
			JSONObject user = server.user(call);
			if (user == null) {
				return Reply.relogin();
			}
			for (Object fid : call.data.getJSONArray("fids")) {
				s.addFollow(s.id(user), String.valueOf(fid));
			}
			s.recount();
			return Reply.ok(null);
		});
		server.register("listFollowUser", call -> s.page(call, s.people(s.records("follows", f -> f.getString("from").equals(call.str("uid"))),
				"to", call), 20));
		server.register("listFans", call -> s.page(call, s.people(s.records("follows", f -> f.getString("to").equals(call.str("uid"))),
				"from", call), 20));
		server.register("checkRelation", call -> {
			List<JSONObject> relations = new ArrayList<JSONObject>();
			for (Object oid : call.data.getJSONArray("oids")) {
				JSONObject r = new JSONObject(true);
				r.put("oid", oid);
				r.put("friendStatus", s.relation(call.str("uid"), String.valueOf(oid)));
				relations.add(r);
			}
			return Reply.ok(relations);
		});
		server.register("addMultiContact", s::addContacts);
		server.register("listContact", s::listContacts);
		server.register("dynamicPub", call -> s.publish(call, "my", s.pics(s.stored(call))));
		server.register("createDynamic", call -> s.publish(call, "upload_photo", s.pics(call.data.getJSONArray("urls"))));
		server.register("recommendWorkDynamic", s::recommendWork);
		server.register("delDynamic", s::delDynamic);
		server.register("dynamicDetail", call -> {
			JSONObject d = s.dynamic(call.str("did"));
			return d == null ? Reply.fail(404, "动态不存在") : Reply.ok(d);
		});
		server.register("dynamicFlower", s::dynamicFlower);
		server.register("dynamicFlowerStat", s::flowerStat);
		server.register("dynamicComment", s::dynamicComment);
		server.register("dynamicCommentList", call -> s.page(call, s.comments(call.str("did")), 20));
		server.register("dynamicCommentDel", s::delDynamicComment);
		server.register("dynamicCount", call -> {
			long since = call.data.getLongValue("createAt");
			String uid = call.str("uid");
			JSONObject count = new JSONObject();
			count.put("count", s.dynamics(o -> !o.equals(uid) && s.follows(uid, o)).stream()
					.filter(d -> d.getLongValue("createAt") > since).count());
			return Reply.ok(count);
		});
		server.register("listFriendsDynamic", call -> s.page(call, s.dynamics(o -> o.equals(call.str("uid"))
				|| s.follows(call.str("uid"), o)), 20));
		server.register("listUserDynamic", call -> s.page(call, s.dynamics(o -> o.equals(call.str("uid"))), 20));
		server.register("dynamicUserAboutList", call -> s.page(call, s.about(call.str("uid"), call.str("type")), 15));
		server.register("singleRecommend", call -> s.page(call, s.works(w -> call.str("uid").equals(w.getString("uid"))
				&& "chorus_song".equals(w.getString("opusType"))), 20));
		server.register("listPhoto", call -> s.page(call, s.records("photos", p -> call.str("uid").equals(p.getString("uid"))), 21));
		server.register("uploadPhoto", s::uploadPhoto);
		server.register("delPhoto", call -> {
			JSONObject user = server.user(call);
			if (user == null) {
				return Reply.relogin();
			}
			JSONArray uuids = call.data.getJSONArray("uuids");
			server.list("photos").removeIf(o -> uuids.contains(((JSONObject) o).getString("uuid")) && s.id(user).equals(((JSONObject) o).getString("uid")));
			s.recount();
			return Reply.ok(null);
		});
		server.register("delCoverPhoto", s::delCoverPhoto);
		server.register("messageNotifyList", call -> s.page(call, s.notifications(call.str("uid")), 20));
		server.register("systemPush", call -> Reply.ok(s.records("systemMessages", m -> m.getString("uuid").equals(call.str("uuid")))));
		server.register("historyPush", call -> s.page(call, s.records("systemMessages", m -> m.get("uid") == null
				|| m.getString("uid").equals(call.str("uid"))), 20));
		server.register("listActivity", call -> s.page(call, s.records("activities", s.inMode(call)), 10));
		server.register("opusGisSearch", s::nearby);
		server.register("hideInNearby", call -> {
			JSONObject user = server.user(call);
			if (user == null) {
				return Reply.relogin();
			}
			user.put("gisInvisible", call.data.getBooleanValue("gisInvisible"));
			return Reply.ok(null);
		});
	}

	static final Comparator<JSONObject> NEWEST = Comparator.comparingLong((JSONObject r) -> r.getLongValue("createAt")).reversed();

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String id(JSONObject user) {
		return user.getString("id");
	}

	/** The signed-in user who asks (selfUid), or "" for a guest. */
	String viewer(Call call) {
		return String.valueOf(call.data.getOrDefault("selfUid", ""));
	}

	/** One page of the records (page and limit as the caller sends them), newest first; past the end, 404: no data. */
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
		records.sort(NEWEST);
		return records;
	}

	JSONObject copy(JSONObject record) {
		return new JSONObject(new java.util.LinkedHashMap<String, Object>(record));
	}

	// ---- people and follows

	/** Keeps the counts that a user's record shows (fansNum, followNum, photoCount) in step with the follows and photos. */
	void recount() {
		for (Object o : server.list("users")) {
			String uid = id((JSONObject) o);
			((JSONObject) o).put("fansNum", records("follows", f -> f.getString("to").equals(uid)).size());
			((JSONObject) o).put("followNum", records("follows", f -> f.getString("from").equals(uid)).size());
			((JSONObject) o).put("photoCount", records("photos", p -> p.getString("uid").equals(uid)).size());
		}
	}

	boolean follows(String from, String to) {
		return !records("follows", f -> f.getString("from").equals(from) && f.getString("to").equals(to)).isEmpty();
	}

	/** "left": a follows b; "right": b follows a; "both"; "none". */
	String relation(String a, String b) {
		boolean left = follows(a, b);
		boolean right = follows(b, a);
		return left && right ? "both" : left ? "left" : right ? "right" : "none";
	}

	/** A user as the app's User reads one in a list, with the asker's relation to them. */
	JSONObject person(JSONObject user, Call call) {
		JSONObject p = copy(user);
		p.remove("token");
		p.remove("password");
		p.put("uid", user.get("id"));
		p.put("friendStatus", relation(viewer(call), id(user)));
		return p;
	}

	List<JSONObject> people(Predicate<JSONObject> which, Call call) {
		List<JSONObject> people = new ArrayList<JSONObject>();
		for (Object o : server.list("users")) {
			if (which.test((JSONObject) o)) {
				people.add(person((JSONObject) o, call));
			}
		}
		return people;
	}

	/** The users that the field of each follow names, in the follows' order. */
	List<JSONObject> people(List<JSONObject> follows, String field, Call call) {
		List<JSONObject> people = new ArrayList<JSONObject>();
		for (JSONObject f : follows) {
			JSONObject user = server.find("users", "id", f.get(field));
			if (user != null) {
				people.add(person(user, call));
			}
		}
		return people;
	}

	void addFollow(String from, String to) {
		if (!from.equals(to) && !follows(from, to) && server.find("users", "id", to) != null) {
			JSONObject f = new JSONObject(true);
			f.put("from", Integer.valueOf(from));
			f.put("to", Integer.valueOf(to));
			f.put("createAt", now());
			server.list("follows").add(f);
		}
	}

	/** Follows or unfollows fid; answers the relation after it. */
	Reply follow(Call call, boolean un) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		String fid = call.str("fid");
		if (un) {
			server.list("follows").removeIf(o -> ((JSONObject) o).getString("from").equals(id(user)) && ((JSONObject) o).getString("to").equals(fid));
		} else {
			addFollow(id(user), fid);
		}
		recount();
		JSONObject body = new JSONObject();
		body.put("friendStatus", relation(id(user), fid));
		return Reply.ok(body);
	}

	// ---- contacts

	Reply addContacts(Call call) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		String type = call.str("contactType");
		server.list("contacts").removeIf(o -> ((JSONObject) o).getString("uid").equals(id(user)) && type.equals(((JSONObject) o).getString("contactType")));
		for (Object o : JSON.parseArray(call.str("contactJson"))) {
			JSONObject c = copy((JSONObject) o);
			c.put("uid", user.get("id"));
			c.put("contactType", type);
			c.put("createAt", now());
			server.list("contacts").add(c);
		}
		return Reply.ok(null);
	}

	/** The user's contacts of the type; an address-book entry whose number is a user's phone comes back as that user. */
	Reply listContacts(Call call) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		List<JSONObject> contacts = new ArrayList<JSONObject>();
		for (JSONObject c : records("contacts", c -> c.getString("uid").equals(id(user)) && call.str("contactType").equals(c.getString("contactType")))) {
			JSONObject shown = copy(c);
			JSONObject match = "mail_list".equals(c.getString("contactType")) ? server.find("users", "phone", c.get("cid")) : null;
			shown.put("isUser", match != null);
			if (match != null) {
				shown.put("ruid", match.get("id"));
				shown.put("poster", match.get("posterSmall"));
				shown.put("friendStatus", relation(id(user), id(match)));
			}
			contacts.add(shown);
		}
		return page(call, contacts, 20);
	}

	// ---- dynamics

	/** What another area's service answers for a record of its own, e.g. a work as showMVDetail dresses it. */
	JSONObject work(Object uuid) throws Exception {
		JSONObject data = new JSONObject();
		data.put("uuid", uuid);
		return (JSONObject) server.answerOf("showMVDetail", data);
	}

	List<JSONObject> works(Predicate<JSONObject> which) throws Exception {
		List<JSONObject> works = new ArrayList<JSONObject>();
		for (JSONObject w : records("works", which)) {
			works.add(work(w.get("uuid")));
		}
		return works;
	}

	/** A dynamic as PublicDynamicInfo reads it: with its author and its counts. */
	JSONObject dress(JSONObject dynamic) {
		JSONObject d = copy(dynamic);
		JSONObject user = server.find("users", "id", dynamic.get("uid"));
		if (user != null) {
			d.put("nickname", user.get("nickname"));
			d.put("gender", user.get("gender"));
			d.put("logos", user.get("logos"));
			d.put("header", user.get("poster"));
			d.put("headerSmall", user.get("posterSmall"));
			d.put("headerMiddle", user.get("posterMiddle"));
		}
		String did = dynamic.getString("uuid");
		d.put("dCommentCount", records("dynamicComments", c -> did.equals(c.getString("did"))).size());
		long flowers = 0;
		for (JSONObject f : records("dynamicFlowers", f -> did.equals(f.getString("did")))) {
			flowers += f.getLongValue("count");
		}
		d.put("dFlowerCount", flowers);
		return d;
	}

	/** The dynamics of the authors that match, newest first: those posted, and a work published as upload_song/upload_show. */
	List<JSONObject> dynamics(Predicate<String> author) throws Exception {
		List<JSONObject> dynamics = new ArrayList<JSONObject>();
		for (JSONObject d : records("dynamics", d -> author.test(d.getString("uid")))) {
			dynamics.add(dress(d));
		}
		for (JSONObject w : works(w -> author.test(w.getString("uid")))) {
			JSONObject d = new JSONObject(true);
			d.put("uuid", "mv-" + w.get("uuid"));
			d.put("uid", w.get("uid"));
			d.put("dynamicType", "mv".equals(w.getString("coverType")) ? "upload_show" : "upload_song");
			d.put("info", w.toJSONString());
			d.put("createAt", w.get("createAt"));
			dynamics.add(dress(d));
		}
		dynamics.sort(NEWEST);
		return dynamics;
	}

	JSONObject dynamic(String did) throws Exception {
		for (JSONObject d : dynamics(uid -> true)) {
			if (d.getString("uuid").equals(did)) {
				return d;
			}
		}
		return null;
	}

	/** The files of a multipart request, stored, as their URLs. */
	List<String> stored(Call call) throws IOException {
		List<String> urls = new ArrayList<String>();
		for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
			urls.add(server.store(file.getKey(), file.getValue()));
		}
		return urls;
	}

	/** A photo dynamic's info: its pictures' URLs; none without pictures. */
	String pics(List<?> urls) {
		JSONObject info = new JSONObject();
		info.put("pic", urls);
		return urls == null || urls.isEmpty() ? null : info.toJSONString();
	}

	Reply publish(Call call, String type, String info) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject d = new JSONObject(true);
		d.put("uuid", "d" + server.nextId("dynamics"));
		d.put("id", server.nextId("dynamics"));
		d.put("uid", user.get("id"));
		d.put("dynamicType", type);
		d.put("content", call.str("content"));
		d.put("info", info);
		d.put("createAt", now());
		server.list("dynamics").add(d);
		return Reply.ok(dress(d));
	}

	Reply recommendWork(Call call) throws Exception {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject work = work(call.str("mid"));
		if (work == null) {
			return Reply.fail(ApiStandInServer.FAIL, "作品不存在");
		}
		return publish(call, "opus_forward", work.toJSONString());
	}

	/** Only its author deletes a dynamic; its comments and flowers go with it. */
	Reply delDynamic(Call call) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject d = server.find("dynamics", "uuid", call.str("uuid"));
		if (d == null || !id(user).equals(d.getString("uid"))) {
			return Reply.fail(ApiStandInServer.FAIL, "不能删除这条动态");
		}
		server.list("dynamics").remove(d);
		server.list("dynamicComments").removeIf(o -> d.getString("uuid").equals(((JSONObject) o).getString("did")));
		server.list("dynamicFlowers").removeIf(o -> d.getString("uuid").equals(((JSONObject) o).getString("did")));
		return Reply.ok(null);
	}

	/** Sends count flowers from the user's own; with too few left, 404, which the app shows as "not enough flowers". */
	Reply dynamicFlower(Call call) throws Exception {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject d = dynamic(call.str("did"));
		if (d == null) {
			return Reply.fail(ApiStandInServer.FAIL, "动态不存在");
		}
		int count = call.num("count", 0);
		int left = user.getIntValue("flower");
		if (count <= 0 || count > left) {
			return Reply.fail(404, "鲜花不足");
		}
		user.put("flower", left - count);
		JSONObject f = new JSONObject(true);
		f.put("did", d.get("uuid"));
		f.put("from", user.get("id"));
		f.put("to", d.get("uid"));
		f.put("count", count);
		f.put("createAt", now());
		server.list("dynamicFlowers").add(f);
		JSONObject body = new JSONObject();
		body.put("flowerNum", left - count);
		return Reply.ok(body);
	}

	/** Who gave a dynamic flowers, one row a giver, as FlowerUserList reads it. */
	Reply flowerStat(Call call) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<String> givers = new ArrayList<String>();
		for (JSONObject f : records("dynamicFlowers", f -> call.str("did").equals(f.getString("did")))) {
			JSONObject from = server.find("users", "id", f.get("from"));
			if (from == null || givers.contains(id(from))) {
				continue;
			}
			givers.add(id(from));
			JSONObject row = new JSONObject(true);
			row.put("from", from.get("id"));
			row.put("fromName", from.get("nickname"));
			row.put("fromGender", from.get("gender"));
			row.put("fromPoster", from.get("poster"));
			row.put("fromPosterSmall", from.get("posterSmall"));
			row.put("fromPosterMiddle", from.get("posterMiddle"));
			row.put("to", f.get("to"));
			row.put("createAt", f.get("createAt"));
			rows.add(row);
		}
		return page(call, rows, 20);
	}

	/** A comment as CommentInfo reads it. */
	JSONObject comment(JSONObject c) {
		JSONObject shown = copy(c);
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
		JSONObject source = c.get("pid") == null ? null : server.find("dynamicComments", "uuid", c.get("pid"));
		shown.put("sourceContent", source != null ? source.get("content") : null);
		return shown;
	}

	List<JSONObject> comments(String did) {
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject c : records("dynamicComments", c -> did.equals(c.getString("did")))) {
			comments.add(comment(c));
		}
		return comments;
	}

	Reply dynamicComment(Call call) throws Exception {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject d = dynamic(call.str("did"));
		if (d == null) {
			return Reply.fail(ApiStandInServer.FAIL, "动态不存在");
		}
		JSONObject c = new JSONObject(true);
		c.put("uuid", "dc" + server.nextId("dynamicComments"));
		c.put("id", server.nextId("dynamicComments"));
		c.put("did", d.get("uuid"));
		c.put("pid", call.str("pid"));
		c.put("from", user.get("id"));
		c.put("to", call.data.containsKey("to") ? call.data.get("to") : d.get("uid"));
		c.put("content", call.str("content"));
		c.put("createAt", now());
		server.list("dynamicComments").add(c);
		return Reply.ok(comment(c));
	}

	/** The comment's writer or the dynamic's author may delete it. */
	Reply delDynamicComment(Call call) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject c = server.find("dynamicComments", "uuid", call.str("dcid"));
		JSONObject d = c == null ? null : server.find("dynamics", "uuid", c.get("did"));
		if (c == null || !id(user).equals(c.getString("from")) && (d == null || !id(user).equals(d.getString("uid")))) {
			return Reply.fail(ApiStandInServer.FAIL, "不能删除这条评论");
		}
		server.list("dynamicComments").remove(c);
		return Reply.ok(null);
	}

	/** The comments (type "comment") or flowers ("flower") that others gave the user's works and dynamics, as UserCommentInfo reads them. */
	List<JSONObject> about(String uid, String type) throws Exception {
		boolean comment = "comment".equals(type);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		Predicate<JSONObject> mine = r -> uid.equals(r.getString("to")) && !uid.equals(r.getString("from"));
		for (JSONObject r : records(comment ? "comments" : "flowers", mine)) {
			JSONObject w = work(r.get(comment ? "rid" : "mvid"));
			JSONObject json = new JSONObject(true);
			if (w != null) {
				json.put("mvid", w.get("uuid"));
				json.put("mvName", w.get("name"));
				json.put("mvPoster", w.get("posterSmall"));
				json.put("opusType", w.get("opusType"));
			}
			JSONObject source = r.get("pid") == null ? null : server.find("comments", "uuid", r.get("pid"));
			rows.add(aboutRow(r, "mv", comment, json, source));
		}
		for (JSONObject r : records(comment ? "dynamicComments" : "dynamicFlowers", mine)) {
			JSONObject d = dynamic(r.getString("did"));
			JSONObject json = new JSONObject(true);
			json.put("dynamicId", r.get("did"));
			JSONArray pics = d == null || d.getString("info") == null ? null : JSON.parseObject(d.getString("info")).getJSONArray("pic");
			json.put("dynamicPoster", pics == null || pics.isEmpty() ? null : pics.get(0));
			JSONObject source = r.get("pid") == null ? null : server.find("dynamicComments", "uuid", r.get("pid"));
			rows.add(aboutRow(r, "dynamic", comment, json, source));
		}
		rows.sort(NEWEST);
		return rows;
	}

	JSONObject aboutRow(JSONObject r, String type, boolean comment, JSONObject json, JSONObject source) {
		JSONObject row = new JSONObject(true);
		JSONObject from = server.find("users", "id", r.get("from"));
		JSONObject to = server.find("users", "id", r.get("to"));
		row.put("from", r.get("from"));
		row.put("fromName", from != null ? from.get("nickname") : null);
		row.put("posterSmall", from != null ? from.get("posterSmall") : null);
		row.put("posterMiddle", from != null ? from.get("posterMiddle") : null);
		row.put("to", r.get("to"));
		row.put("toName", to != null ? to.get("nickname") : null);
		row.put("type", type);
		row.put("aboutType", comment ? "comment" : "flower");
		row.put("cid", r.get("uuid"));
		row.put("isReply", r.get("pid") != null);
		row.put("info", comment ? r.get("content") : "送了" + r.get("count") + "朵鲜花");
		row.put("tags", r.get("tag") == null ? null : JSON.toJSONString(r.get("tag")));
		row.put("sourceInfo", source != null ? source.get("content") : null);
		row.put("json", json.toJSONString());
		row.put("createAt", r.getLongValue("createAt") * 1000);
		return row;
	}

	// ---- photos

	Reply uploadPhoto(Call call) throws IOException {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject photo = null;
		for (String url : stored(call)) {
			photo = new JSONObject(true);
			photo.put("uuid", "p" + server.nextId("photos"));
			photo.put("id", server.nextId("photos"));
			photo.put("uid", user.get("id"));
			photo.put("poster", url);
			photo.put("posterMiddle", url);
			photo.put("posterSmall", url);
			photo.put("create", System.currentTimeMillis());
			photo.put("createAt", now());
			server.list("photos").add(photo);
		}
		recount();
		if (photo == null) {
			return Reply.fail(ApiStandInServer.FAIL, "没有收到照片");
		}
		JSONObject shown = copy(photo);
		shown.put("showPoster", photo.get("poster"));
		return Reply.ok(shown);
	}

	/** Takes pictures off a work's own covers (urls: the ends of the pictures' addresses). */
	Reply delCoverPhoto(Call call) {
		JSONObject user = server.user(call);
		if (user == null) {
			return Reply.relogin();
		}
		JSONObject work = server.find("works", "uuid", call.str("coverId"));
		if (work == null || !id(user).equals(work.getString("uid"))) {
			return Reply.fail(ApiStandInServer.FAIL, "作品不存在");
		}
		JSONArray urls = call.data.getJSONArray("urls");
		JSONArray pics = work.getJSONArray("pic");
		if (pics != null) {
			pics.removeIf(p -> urls.stream().anyMatch(u -> String.valueOf(p).endsWith(String.valueOf(u))));
		}
		return Reply.ok(null);
	}

	// ---- messages

	/** A notification to the user as MessageNotification reads it. */
	JSONObject notification(String uuid, String type, Object from, String title, String content, JSONObject cover, long createAt) {
		JSONObject n = new JSONObject(true);
		JSONObject user = server.find("users", "id", from);
		n.put("uuid", uuid);
		n.put("type", type);
		n.put("uid", from);
		n.put("nickname", user != null ? user.get("nickname") : null);
		n.put("header", user != null ? user.get("poster") : null);
		n.put("headerSmall", user != null ? user.get("posterSmall") : null);
		n.put("title", title);
		n.put("content", content);
		n.put("coverInfo", cover);
		n.put("createAt", createAt * 1000);
		return n;
	}

	List<JSONObject> notifications(String uid) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : records("notifications", n -> uid.equals(n.getString("to")))) {
			list.add(notification(n.getString("uuid"), n.getString("type"), n.get("from"), n.getString("title"), n.getString("content"),
					n.get("mvid") == null ? null : work(n.get("mvid")), n.getLongValue("createAt")));
		}
		for (JSONObject f : records("follows", f -> uid.equals(f.getString("to")))) {
			list.add(notification("follow-" + f.get("from"), "FOLLOW", f.get("from"), "关注了你", null, null, f.getLongValue("createAt")));
		}
		for (JSONObject i : records("chorusInvites", i -> uid.equals(i.getString("to")))) {
			list.add(notification("invite-" + i.get("id"), "INVITE_CHORUS", i.get("from"), "邀请你参加合唱", null,
					work(i.get("mvId")), i.getLongValue("createAt")));
		}
		for (JSONObject w : records("works", w -> w.get("cid") != null && !uid.equals(w.getString("uid")))) {
			JSONObject half = server.find("works", "uuid", w.get("cid"));
			if (half != null && uid.equals(half.getString("uid"))) {
				list.add(notification("join-" + w.get("uuid"), "JOIN_CHORUS", w.get("uid"), "参加了你的合唱", null,
						work(w.get("uuid")), w.getLongValue("createAt")));
			}
		}
		list.sort(NEWEST);
		return list;
	}

	// ---- discovery

	/** Activities by the list's mode: Mine (joined), Local (in the sent province), Country (the whole country), Other (elsewhere), else all. */
	Predicate<JSONObject> inMode(Call call) {
		String mode = String.valueOf(call.str("mode"));
		String province = String.valueOf(call.str("province"));
		switch (mode) {
		case "Mine":
			return a -> a.getJSONArray("joined") != null && a.getJSONArray("joined").contains(call.num("uid", 0));
		case "Local":
			return a -> province.equals(a.getString("province"));
		case "Country":
			return a -> a.get("province") == null;
		case "Other":
			return a -> a.get("province") != null && !province.equals(a.getString("province"));
		default:
			return a -> true;
		}
	}

	/** The works of the users placed nearest the sent point first, with where they are (loc, city); not those hidden from nearby. */
	Reply nearby(Call call) throws Exception {
		double lng = call.data.getDoubleValue("lng");
		double lat = call.data.getDoubleValue("lat");
		String gender = call.str("gender");
		List<JSONObject> works = new ArrayList<JSONObject>();
		for (Object o : server.list("places")) {
			JSONObject place = (JSONObject) o;
			JSONObject user = server.find("users", "id", place.get("uid"));
			if (user == null || user.getBooleanValue("gisInvisible") || gender != null && !gender.equals(user.getString("gender"))) {
				continue;
			}
			for (JSONObject w : works(w -> place.getString("uid").equals(w.getString("uid")))) {
				w.put("loc", place.get("loc"));
				w.put("city", place.get("city"));
				works.add(w);
			}
		}
		works.sort(Comparator.comparingDouble(w -> Math.hypot(w.getJSONArray("loc").getDoubleValue(0) - lng,
				w.getJSONArray("loc").getDoubleValue(1) - lat)));
		return page(call, works, 20);
	}
}
