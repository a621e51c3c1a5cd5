/*
 * Sets up the account services when ApiStandInServer's constructor calls register: it seeds the
 * accounts first, then binds each service name to a handler. For a /do call, each handler runs
 * while the server holds its own lock, and it changes the JSON records in the server's lists in
 * place ("users", "codes", "reports"). newCode appends to "codes", and codeOk looks only at the
 * newest record for the account, so asking for a new code makes the earlier ones stop working.
 * signIn writes a fresh token on every sign-in, and server.user compares uToken with it, so the
 * latest sign-in ends the one before. Handlers that need a signed-in user go through signedIn,
 * which answers relogin when there is none; changeBindAccount also needs the verifyToken that
 * accountVerify stored earlier.
 */
package com.iflytek.ichang.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.server.ApiStandInServer.Call;
import com.iflytek.ichang.server.ApiStandInServer.Reply;

import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The API stand-in's services for accounts: app start, settings, reports, sign-up, sign-in and profiles.
 * A user is one record of "users": the fields of the app's User (id, nickname, phone, email, gender
 * "male"/"female", poster and its sizes, signature, city, birthday, age, fansNum, followNum, mvCount ...)
 * plus password, token (of the signed-in session), bound (third-party source to open id) and verifyToken.
 * {@link #view} is what the app is shown of a user; other areas keep counts they change in the record.
 */
final class AccountServices {

	private AccountServices() {
	}

	static void register(ApiStandInServer server) throws IOException {
		server.seed("accounts");
		// codes follow one another the same way each run, so a replayed run types the code its first run printed
		Random codes = new Random(1);

		// app start and settings
		server.register("systemTime", call -> Reply.ok(obj("time", System.currentTimeMillis() / 1000)));
		server.register("splashPic", call -> latest(server, "splashPics"));
		server.register("getLastVersion", call -> latest(server, "versions"));
		server.register("guideTip", call -> latest(server, "guideTips"));
		server.register("listBanner", call -> Reply.ok(page(server.list("banners"), call.num("page", 1), call.num("limit", 20))));
		server.register("getVersionableResource", call -> {
			JSONObject resource = server.find("resources", "type", call.str("type"));
			return resource != null ? Reply.ok(resource) : Reply.fail(404, "没有该资源");
		});
		server.register("feedbackTypeList", call -> Reply.ok(server.list("feedbackTypes")));
		for (String kind : new String[] { "crash", "feedback", "reportActivity", "reportLocation", "reportPublish", "cmccToken" }) {
			server.register(kind, call -> {
				JSONObject record = (JSONObject) call.data.clone();
				record.put("service", call.service);
				server.list("reports").add(record);
				return Reply.ok(obj());
			});
		}

		// verification codes: made, printed as a person would read them from an SMS, and checked
		server.register("getVerificationCode", call -> {
			String account = first(call, "accountName", "emailOrPhone");
			JSONObject user = byAccount(server, account);
			if (user == null && "resetPassword".equals(call.str("businessID"))) {
				return Reply.fail(ApiStandInServer.FAIL, "该账号未注册");
			}
			return Reply.ok(obj("sessionID", newCode(server, codes, account)));
		});
		server.register("getVeriCodeLocalUse", call -> Reply.ok(obj("sessionID", newCode(server, codes, call.str("phone")))));
		server.register("checkVerificationCode", call -> codeOk(server, call.str("emailOrPhone"), call.str("verifyCode"))
				? Reply.ok(obj()) : Reply.fail(-104, "验证码错误"));
		server.register("accountVerify", call -> {
			JSONObject user = server.user(call);
			String account = call.str("accountName");
			if (user == null) {
				return Reply.relogin();
			}
			if (!account.equals(user.getString("phone")) && !account.equals(user.getString("email"))
					|| !codeOk(server, account, migu(call).getString("validCode"))) {
				return Reply.fail(-104, "验证码错误");
			}
			user.put("verifyToken", UUID.randomUUID().toString());
			return Reply.ok(obj("token", user.getString("verifyToken")));
		});

		// checks
		server.register("checkPhone", call -> byAccount(server, call.str("phone")) == null ? Reply.ok(obj())
				: Reply.fail(-300, "该手机号已被注册"));
		server.register("checkEmail", call -> byAccount(server, call.str("email")) == null ? Reply.ok(obj())
				: Reply.fail(-301, "该邮箱已被注册"));
		server.register("checkNickname", call -> nicknameTaken(server, call.str("nickname"), server.user(call))
				? Reply.fail(-300, "该昵称已被使用") : Reply.ok(obj()));

		// sign-up and sign-in
		server.register("userRegisterService", call -> {
			String phone = call.str("phone");
			if (byAccount(server, phone) != null) {
				return Reply.fail(-300, "该手机号已被注册");
			}
			if (!codeOk(server, phone, migu(call).getString("validCode"))) {
				return Reply.fail(-104, "验证码错误");
			}
			JSONObject user = newUser(server, "用户" + server.nextId("users"));
			user.put("phone", phone);
			user.put("password", call.str("password"));
			return signIn(user);
		});
		server.register("tUserRegisterService", call -> {
			JSONObject user = newUser(server, call.str("nickname"));
			user.put("gender", call.str("gender"));
			setPoster(user, call.str("poster"));
			bind(user, call.str("source"), call.str("openId"));
			return signIn(user);
		});
		server.register("login", call -> {
			JSONObject user = byAccount(server, call.str("phoneOrEmail"));
			return user != null && user.getString("password") != null && user.getString("password").equals(call.str("password"))
					? signIn(user) : Reply.fail(ApiStandInServer.FAIL, "账号或密码错误");
		});
		server.register("tLogin", call -> {
			JSONObject user = byBinding(server, call.str("source"), call.str("openId"));
			return user != null ? signIn(user) : Reply.fail(108, "该账号尚未注册");
		});
		server.register("qLogin", call -> {
			String phone = call.str("phone");
			if (!codeOk(server, phone, call.str("code"))) {
				return Reply.fail(-104, "验证码错误");
			}
			JSONObject user = byAccount(server, phone);
			if (user == null) {
				user = newUser(server, "用户" + server.nextId("users"));
				user.put("phone", phone);
				// an account made by a texted code has no password yet: it may be upgraded to a passport with one
				user.put("servicePassportUpgradeStatus", "upgradeAble");
			}
			return signIn(user);
		});
		server.register("checkLogin", call -> {
			JSONObject user = server.find("users", "id", call.data.get("uid"));
			return user != null && String.valueOf(user.get("token")).equals(call.str("token"))
					? Reply.ok(obj("servicePassportUpgradeStatus", user.getString("servicePassportUpgradeStatus")))
					: Reply.fail(-100, "登录已过期，请重新登录");
		});
		server.register("logout", call -> signedIn(server, call, user -> {
			user.remove("token");
			return Reply.ok(obj());
		}));

		// passwords
		server.register("resetPassword", call -> {
			String account = first(call, "accountName", "emailOrPhone");
			JSONObject user = byAccount(server, account);
			String code = call.data.containsKey("miguParam") ? migu(call).getString("validCode") : call.str("code");
			if (!codeOk(server, account, code)) {
				return Reply.fail(-104, "验证码错误");
			}
			if (user == null) {
				return Reply.fail(ApiStandInServer.FAIL, "该账号未注册");
			}
			user.put("password", call.str("password"));
			return Reply.ok(obj());
		});
		server.register("modifyPassword", call -> signedIn(server, call, user -> {
			if (user.get("password") == null && "upgradeAble".equals(user.get("servicePassportUpgradeStatus"))) {
				return Reply.fail(-514, "请先升级账号");
			}
			if (!String.valueOf(user.get("password")).equals(call.str("oldPassword"))) {
				return Reply.fail(-400, "原密码错误");
			}
			user.put("password", call.str("newPassword"));
			return Reply.ok(obj());
		}));
		server.register("servicePassportUpgrade", call -> signedIn(server, call, user -> {
			for (String field : new String[] { "phone", "email", "password" }) {
				if (call.str(field) != null) {
					user.put(field, call.str(field));
				}
			}
			user.put("passID", "pass" + user.get("id"));
			user.put("servicePassportUpgradeStatus", "upgraded");
			return Reply.ok(obj("phone", user.get("phone"), "email", user.get("email"), "passID", user.get("passID")));
		}));

		// profile
		server.register("editUser", call -> signedIn(server, call, user -> {
			String nickname = call.str("nickname");
			if (nicknameTaken(server, nickname, user)) {
				return Reply.fail(-300, "该昵称已被使用");
			}
			for (String field : new String[] { "nickname", "gender", "birthday", "address", "age", "signature", "lng", "lat",
					"city" }) {
				if (call.data.get(field) != null) {
					user.put(field, call.data.get(field));
				}
			}
			setPoster(user, call.str("poster"));
			return Reply.ok(view(user));
		}));
		server.register("uploadUserHeader", call -> signedIn(server, call, user -> {
			if (call.files.isEmpty()) {
				return Reply.fail(ApiStandInServer.FAIL, "没有上传文件");
			}
			Map.Entry<String, byte[]> file = call.files.entrySet().iterator().next();
			String url = server.store(file.getKey(), file.getValue());
			return Reply.ok(obj("poster", url, "showPoster", url)).salted("SALT_PLACEHOLDER");
		}));
		server.register("showUserDetail", call -> {
			JSONObject user = server.find("users", "id", call.data.get("uid"));
			if (user == null) {
				return Reply.fail(ApiStandInServer.FAIL, "用户不存在");
			}
			JSONObject view = view(user);
			view.remove("token");
			return Reply.ok(view);
		});

		// bound accounts
		server.register("bindPhone", call -> signedIn(server, call, user -> bindAccount(server, call, user, "phone", -300)));
		server.register("bindEmail", call -> signedIn(server, call, user -> bindAccount(server, call, user, "email", -301)));
		server.register("changeBindAccount", call -> signedIn(server, call, user -> {
			JSONObject migu = migu(call);
			String account = call.str("newAccountName");
			boolean phone = "bindPhone".equals(migu.getString("businessID"));
			if (user.get("verifyToken") == null || !user.get("verifyToken").equals(migu.getString("token"))
					|| !codeOk(server, account, migu.getString("validCode"))) {
				return Reply.fail(-104, "验证码错误");
			}
			if (byAccount(server, account) != null) {
				return phone ? Reply.fail(-300, "该手机号已被绑定") : Reply.fail(-301, "该邮箱已被绑定");
			}
			user.remove("verifyToken");
			user.put(phone ? "phone" : "email", account);
			return Reply.ok(obj());
		}));
		server.register("userBind", call -> signedIn(server, call, user -> {
			String source = call.str("source");
			String openId = call.str("idStr").substring(source.length() + 1);
			JSONObject owner = byBinding(server, source, openId);
			if (owner != null && owner != user) {
				return Reply.fail(-800, "该账号已绑定其他用户");
			}
			bind(user, source, openId);
			return Reply.ok(obj());
		}));
		server.register("unBind", call -> signedIn(server, call, user -> {
			JSONObject bound = user.getJSONObject("bound");
			if (user.get("phone") == null && user.get("email") == null && bound.size() <= 1) {
				return Reply.fail(-1004, "解绑后将无法登录");
			}
			bound.remove(call.str("source"));
			user.put("bindAccounts", new JSONArray(new java.util.ArrayList<Object>(bound.keySet())));
			return Reply.ok(obj());
		}));
	}

	/** What the app is shown of a user: the record without its secrets, with uid beside id. */
	static JSONObject view(JSONObject user) {
		JSONObject view = (JSONObject) user.clone();
		view.remove("password");
		view.remove("bound");
		view.remove("verifyToken");
		view.put("uid", user.get("id"));
		return view;
	}

	private interface UserAction {
		Reply handle(JSONObject user) throws Exception;
	}

	private static Reply signedIn(ApiStandInServer server, Call call, UserAction action) throws Exception {
		JSONObject user = server.user(call);
		return user == null ? Reply.relogin() : action.handle(user);
	}

	private static Reply signIn(JSONObject user) {
		user.put("token", UUID.randomUUID().toString().replace("-", ""));
		return Reply.ok(view(user));
	}

	private static JSONObject newUser(ApiStandInServer server, String nickname) {
		JSONObject user = obj("id", server.nextId("users"), "nickname", nickname, "gender", "male", "bound", obj(),
				"bindAccounts", new JSONArray());
		setPoster(user, server.fileUrl("placeholder.png"));
		server.list("users").add(user);
		return user;
	}

	/** A user always has an avatar: the placeholder until one is set. */
	private static void setPoster(JSONObject user, String poster) {
		if (poster != null && !poster.isEmpty()) {
			for (String field : new String[] { "poster", "posterSmall", "posterMiddle", "posterBig" }) {
				user.put(field, poster);
			}
		}
	}

	private static void bind(JSONObject user, String source, String openId) {
		user.getJSONObject("bound").put(source, openId);
		user.put("bindAccounts", new JSONArray(new java.util.ArrayList<Object>(user.getJSONObject("bound").keySet())));
	}

	/** bindPhone/bindEmail: with a password (version 2.0) the account is set; with miguParam its code is checked first. */
	private static Reply bindAccount(ApiStandInServer server, Call call, JSONObject user, String field, int taken) {
		String account = call.str(field);
		JSONObject owner = byAccount(server, account);
		if (owner != null && owner != user) {
			return Reply.fail(taken, "该账号已被绑定");
		}
		if (call.data.containsKey("miguParam") && !codeOk(server, account, migu(call).getString("validCode"))) {
			return Reply.fail(-104, "验证码错误");
		}
		user.put(field, account);
		if (call.str("password") != null) {
			user.put("password", call.str("password"));
		}
		return Reply.ok(obj());
	}

	private static JSONObject byAccount(ApiStandInServer server, String account) {
		JSONObject user = server.find("users", "phone", account);
		return user != null ? user : server.find("users", "email", account);
	}

	private static JSONObject byBinding(ApiStandInServer server, String source, String openId) {
		for (Object o : server.list("users")) {
			JSONObject bound = ((JSONObject) o).getJSONObject("bound");
			if (bound != null && openId != null && openId.equals(bound.getString(source))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static boolean nicknameTaken(ApiStandInServer server, String nickname, JSONObject self) {
		JSONObject owner = server.find("users", "nickname", nickname);
		return owner != null && owner != self;
	}

	/** Makes a six-digit code for the account, prints it, and answers the session id it goes with. */
	private static String newCode(ApiStandInServer server, Random codes, String account) {
		String code = String.valueOf(100000 + codes.nextInt(900000));
		String session = "s" + server.nextId("codes");
		server.list("codes").add(obj("id", server.nextId("codes"), "account", account, "code", code, "sessionID", session));
		System.out.println("[api] verification code for " + account + ": " + code);
		return session;
	}

	/** Whether the code is the latest one made for the account. */
	private static boolean codeOk(ApiStandInServer server, String account, String code) {
		JSONArray codes = server.list("codes");
		for (int i = codes.size() - 1; i >= 0; i--) {
			JSONObject record = codes.getJSONObject(i);
			if (record.getString("account").equals(account)) {
				return record.getString("code").equals(code);
			}
		}
		return false;
	}

	/** The miguParam the app sends, as a JSON text or an object; empty when absent. */
	private static JSONObject migu(Call call) {
		Object value = call.data.get("miguParam");
		return value instanceof JSONObject ? (JSONObject) value : value != null ? JSON.parseObject(value.toString()) : obj();
	}

	private static String first(Call call, String... keys) {
		for (String key : keys) {
			if (call.data.get(key) != null) {
				return call.str(key);
			}
		}
		return null;
	}

	private static Reply latest(ApiStandInServer server, String kind) {
		JSONArray list = server.list(kind);
		return list.isEmpty() ? Reply.fail(404, "暂无数据") : Reply.ok(list.get(list.size() - 1));
	}

	private static JSONArray page(JSONArray list, int page, int limit) {
		JSONArray result = new JSONArray();
		for (int i = (page - 1) * limit; i >= 0 && i < list.size() && i < page * limit; i++) {
			result.add(list.get(i));
		}
		return result;
	}

	private static JSONObject obj(Object... keysAndValues) {
		JSONObject object = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			object.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return object;
	}
}
