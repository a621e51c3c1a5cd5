/*
 * Collects API call parameters and turns them into form pairs for the server. The constructor
 * splits an optional version suffix off the service name. It then seeds the value map with app,
 * device, network and, when logged in, user fields, and callers add their own values with put.
 * getRequestPairs and buildSignedPairs each freeze a list once: the value map is serialised to
 * JSON and sent as data with a time, a six-digit salt, the version and an MD5 token, and the
 * signed form also encrypts data. Without a service, values go out as plain pairs.
 */
package com.iflytek.ichang.http;

import com.iflytek.ichang.utils.NetworkUtils;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.utils.Base64Utils;
import com.iflytek.ichang.utils.CommonUtils;
import com.iflytek.ichang.utils.DeviceUtil;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.TripleDesUtils;
import com.iflytek.ktv.alljoyn.RemoteController;
import com.iflytek.ttk.chang.IchangApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.alibaba.fastjson.JSON;

/*
	接口请求参数：自动附加设备与用户信息，并按 service 生成签名参数
 */
public final class HttpRequest {
	/**
	 * Device and user keys left out of buildSignSource, along with any key passed to
	 * addExcludedKey.
	 */
	private static final String[] skipKeys = { "clientVersion", "mobileType", "imei", "imsi", "netType",
			"netStandard", "phoneMobile", "userName", "client_sn", "uToken" };
	/**
	 * Shared by all instances; filled from CommonUtils.getAppId by the first request built with a
	 * service and reused afterwards.
	 */
	private static String channel = null;
	/**
	 * Starts at 1; resetStage sets it to 0, and only getStage reads it here.
	 */
	private int stage = 1;
	public final boolean secure;
	private String service;
	private String apiVersion = "2.0";
	private boolean sendRaw;
	private List<NameValuePair> params;
	private HashMap<String, Object> values;
	private List<String> excludedKeys;
	/**
	 * Snapshot made by the first getRequestPairs call; later puts do not change it.
	 */
	private List<NameValuePair> built;
	/**
	 * Set once buildSignedPairs has appended the signing fields, so repeated calls return the same
	 * params without adding them twice.
	 */
	private boolean built_flag;
	/**
	 * Memo of buildSignSource; once set, values put later are not reflected in it.
	 */
	private String cachedSource;

	public HttpRequest(String service) {
		this.service = service;
		parseServiceVersion(service);
		this.params = new ArrayList<NameValuePair>();
		this.values = new HashMap<String, Object>();
		this.excludedKeys = new ArrayList<String>();
		this.secure = false;
		// A null service means a plain request: no device fields and no service pair, so every
		// value goes out as its own parameter.
		if (this.service != null) {
			addDeviceInfo(false);
			this.params.add(new BasicNameValuePair("service", this.service));
		}
	}

	/**
	 * Same as the one-argument constructor, except that a true secure also adds the set-top box
	 * fields from RemoteController.
	 */
	public HttpRequest(String service, boolean secure) {
		this.service = service;
		parseServiceVersion(service);
		this.params = new ArrayList<NameValuePair>();
		this.values = new HashMap<String, Object>();
		this.excludedKeys = new ArrayList<String>();
		this.secure = secure;
		if (this.service != null) {
			addDeviceInfo(secure);
			this.params.add(new BasicNameValuePair("service", this.service));
		}
	}

	public HttpRequest() {
		this(null);
	}

	// service 形如 "name_v3.0" 时拆出接口版本号
	private void parseServiceVersion(String serviceName) {
		if (serviceName == null) {
			return;
		}

		// Without "_v", split returns one element, so the name stays whole and apiVersion keeps
		// "2.0". With several "_v", only the piece between the first and second is used: "a_v1_v2"
		// gives version "1".
		String apis[] = serviceName.split("_v");
		if (apis != null && apis.length > 1) {
			this.service = apis[0];
			this.apiVersion = apis[1];
		}
	}

	public final String getService() {
		return this.service;
	}

	/**
	 * All put overloads write into the same map. A later put with an existing key replaces it,
	 * including fields the constructor added such as channel or os.
	 */
	public final void put(String key, long val) {
		values.put(key, val);
	}

	public final void put(String key, double val) {
		values.put(key, val);
	}

	public final void put(String key, String val) {
		values.put(key, val);
	}

	public final void put(String key, int val) {
		values.put(key, val);
	}

	public final void put(String key, int[] val) {
		values.put(key, val);
	}

	public final void put(String key, boolean val) {
		values.put(key, val);
	}

	public final void put(String key, List<String> val) {
		values.put(key, val);
	}

	public final void put(String key, String[] val) {
		values.put(key, val);
	}

	public final void put(String key, Object val) {
		values.put(key, val);
	}

	public final void setSendRaw(boolean sendRaw) {
		this.sendRaw = sendRaw;
	}

	public final boolean isSendRaw() {
		return this.sendRaw;
	}

	/**
	 * Keys listed here are dropped only from buildSignSource; they are still sent inside data.
	 */
	public final void addExcludedKey(String key) {
		this.excludedKeys.add(key);
	}

	public final int getStage() {
		return this.stage;
	}

	public final void resetStage() {
		this.stage = 0;
	}

	public final synchronized String buildSignSource() {
		// Without a service and with values, the whole map is returned as JSON on every call and
		// never cached.
		if (this.service == null && this.values.size() != 0) {
			return JSON.toJSON(values).toString();
		} else if (EmptyUtils.isNotEmpty(cachedSource)) {
			return cachedSource;
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			// The labelled loop lets a match in skipKeys jump straight to the next entry.
			entry: for (Map.Entry<String, Object> entry : values.entrySet()) {
				String paramKey = entry.getKey();
				if (excludedKeys.contains(paramKey)) {
					continue;
				}

				for (String key : skipKeys) {
					if (key.equals(paramKey)) {
						continue entry;
					}
				}
				map.put(paramKey, entry.getValue());
			}
			// Example: service "song" with only a=1 left after filtering gives "song{"a":1}".
			cachedSource = this.service + JSON.toJSON(map).toString();
			return cachedSource;
		}
	}

	public final synchronized List<NameValuePair> buildSignedPairs() {
		// Called first so that the unencrypted pair list is copied from params before the signing
		// fields below are appended to params itself; the two lists get separate time and salt
		// values.
		getRequestPairs();

		// systemTime 请求不附加签名参数
		if (!this.built_flag && !"systemTime".equals(this.service)) {
			built_flag = true;
			// Null values are skipped; every other value is sent as its toString.
			if (this.service == null) {
				if (EmptyUtils.isNotEmpty(this.values)) {
					Iterator<Entry<String, Object>> iterator = this.values.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, Object> entry = iterator.next();
						if (entry.getValue() != null) {
							this.params.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
						}
					}
				}
			} else {
				String data = JSON.toJSON(this.values).toString();
				long serviceTime = CommonUtils.getServiceTime();
				int salt = randomSalt();
				// The 3DES key depends on the salt, so each request encrypts with a different key.
				String encryptKey = DeviceUtil.md5(salt + "SIGN_KEY_PLACEHOLDER");
				try {
					byte[] bytes = Base64Utils.encode(TripleDesUtils.encrypt(encryptKey, data)).getBytes("utf-8");
					data = new String(bytes, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The token covers the encrypted data, so it is computed after the block above;
				// the fields are concatenated without separators.
				String token = DeviceUtil.md5(this.service + serviceTime + data + salt + apiVersion + "SIGN_KEY_PLACEHOLDER");

				this.params.add(new BasicNameValuePair("token", token));
				this.params.add(new BasicNameValuePair("data", data));
				this.params.add(new BasicNameValuePair("time", "" + serviceTime));
				this.params.add(new BasicNameValuePair("version", apiVersion));
				this.params.add(new BasicNameValuePair("salt", "" + salt));
			}
		}
		return this.params;
	}

	public final List<NameValuePair> getRequestPairs() {
		// Built once: the first call fixes the pairs together with their timestamp, salt and
		// token.
		if (this.built == null) {
			this.built = new ArrayList<NameValuePair>();
			this.built.addAll(this.params);

			if (this.service == null) {
				if (EmptyUtils.isNotEmpty(this.values)) {
					Iterator<Entry<String, Object>> iterator = this.values.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, Object> entry = iterator.next();
						if (entry.getValue() != null) {
							this.built.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
						}
					}
				}
			} else if (!"systemTime".equals(this.service)) {
				// Here data is the plain JSON of values, not encrypted, and the token is computed
				// over that plain text.
				String data = JSON.toJSON(this.values).toString();
				long serviceTime = CommonUtils.getServiceTime();
				int salt = randomSalt();
				String token = DeviceUtil.md5(this.service + serviceTime + data + salt + apiVersion + "SIGN_KEY_PLACEHOLDER");
				this.built.add(new BasicNameValuePair("token", token));
				this.built.add(new BasicNameValuePair("data", data));
				this.built.add(new BasicNameValuePair("time", "" + serviceTime));
				this.built.add(new BasicNameValuePair("version", apiVersion));
				this.built.add(new BasicNameValuePair("salt", "" + salt));
			}
		}
		return this.built;
	}

	// 六位随机数
	private static int randomSalt() {
		int salt = 0;
		// Math.random scaled this way yields 0 to 999999, and the loop redraws anything below
		// 100000, so the result always has six digits; for example, 0.05 gives 50000 and is drawn
		// again.
		do {
			salt = (int) (Math.random() * 1000000L);

		} while (salt >= 1000000 || salt <= 99999);
		return salt;
	}

	private void addDeviceInfo(boolean isSecureService) {
		if (channel == null) {
			channel = CommonUtils.getAppId();
		}
		String clientVersion = null;
		String packageName = IchangApplication.getInstance().getPackageName();
		// If the package lookup fails, clientVersion stays null and is not sent.
		try {
			PackageInfo packageInfo = IchangApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
			clientVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String mobileType = Build.MODEL;
		TelephonyManager telephonyManager = (TelephonyManager) IchangApplication.getInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
		String imei = null;
		String subscriberId = null;
		// Any exception from these reads leaves imei and imsi null, and they are then omitted.
		try {
			imei = telephonyManager.getDeviceId();
			subscriberId = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String netType = NetworkUtils.getNetType(IchangApplication.getInstance());
		String netStandard = null;
		// Other phone types, such as PHONE_TYPE_NONE, leave netStandard null, so it is not sent.
		switch (telephonyManager.getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_CDMA:
			netStandard = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			netStandard = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			netStandard = "SIP";
			break;
		}
		if (isSecureService) {
			this.values.put("stbchannel", RemoteController.getInstance().getStbChannel());
			this.values.put("stbversionno", RemoteController.getInstance().getStbVersion());
			this.values.put("stbhwlevel", RemoteController.getInstance().getStbHwlevel());
			this.values.put("stbmac", RemoteController.getInstance().getStbMac());
			this.values.put("stbprotocolver", RemoteController.getInstance().getStbProtocolNo());
		}
		this.values.put("channel", channel);
		this.values.put("os", "android_phone");
		this.values.put("ua", "ac_android");
		this.values.put("serverType", "WLAN");
		this.values.put("clientName", "03");
		this.values.put("client_sn", IchangApplication.getInstance().getClientSn());
		if (clientVersion != null) {
			this.values.put("clientVersion", clientVersion);
		}
		if (mobileType != null) {
			this.values.put("mobileType", mobileType);
		}
		if (imei != null) {
			this.values.put("imei", imei);
		}
		if (subscriberId != null) {
			this.values.put("imsi", subscriberId);
		}
		if (netType != null) {
			this.values.put("netType", netType);
		}
		if (netStandard != null) {
			this.values.put("netStandard", netStandard);
		}
		// 已登录时附加用户信息
		if (!"systemTime".equals(this.service) && UserManager.getInstance().isLogin()) {
			if (UserManager.getMyUserInfo().getPhone() != null) {
				this.values.put("phoneMobile", UserManager.getMyUserInfo().getPhone());
			}
			this.values.put("userName", UserManager.getMyUserInfo().getNickname());
			this.values.put("selfUid", UserManager.getMyUserInfo().getId());
			this.values.put("uToken", UserManager.getMyUserInfo().getToken());
		}
	}
}
