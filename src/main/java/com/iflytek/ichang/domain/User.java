/*
 * Holds one user's profile as a mix of private fields behind getter and setter pairs and public
 * fields that callers read and write directly, some of which also have accessors. Only id and json
 * carry the storage annotations, and the class itself carries TypeName. The two passport helpers
 * at the end derive a yes or no from servicePassportUpgradeStatus by exact string comparison;
 * beyond that the class only stores what it is given.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.annotation.FieldOption;
import com.iflytek.ichang.annotation.FieldSettings;
import com.iflytek.ichang.annotation.TypeName;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户或其他用户的资料; the logged-in user is stored by id with its whole JSON in json.
 */
@TypeName
public class User implements Serializable {
	/**
	 * Boxed so it can be null before a stored record has one; unlike json it carries FieldOption
	 * with enabled set to false.
	 */
	@FieldOption(enabled = false)
	private Integer id;

	/**
	 * The only field marked FieldSettings; the profile fields below carry no storage annotation.
	 */
	@FieldSettings
	private String json;

	private String token;
	private String nickname;
	private String phone;
	private String email;
	private String gender;
	private String poster;
	private String posterSmall;
	private String posterMiddle;
	private String posterBig;
	/**
	 * The setter keeps the caller's list itself and the getter hands it back, so changes through
	 * either reference show up in this user.
	 */
	private List<String> bindAccounts;
	private String accountType;
	private String city;
	private String ucid;
	private String signature;
	/**
	 * age and birthday are set independently; nothing here derives one from the other or checks
	 * that they agree.
	 */
	private int age;
	private String birthday;
	private boolean gisInvisible;
	private String passID;
	private String servicePassportUpgradeStatus;
	/**
	 * The three task counters are independent ints; nothing here keeps taskDoneCount or
	 * taskAwardAvailableCount within taskCount.
	 */
	private int taskCount;
	private int taskDoneCount;
	private int taskAwardAvailableCount;

	/**
	 * From here on the fields are public; uid, gold, mvCount, chorusSongCount, photoCount and
	 * isSelected also have accessors that read and write the same fields, while the rest are
	 * reached only directly.
	 */
	public int uid;
	public String friendStatus;
	public int flower;
	public int gold;
	public List<String> logos;
	public int fansNum;
	public int followNum;
	public int mvCount;
	public int chorusSongCount;
	public String miguId;
	public String vipIdt;
	public String levelIcon;
	public String levelName;
	public int credit;
	public String inviteMessage;
	public int photoCount;
	public int favorMvNum;
	public boolean isSelected;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getPosterSmall() {
		return posterSmall;
	}

	public void setPosterSmall(String posterSmall) {
		this.posterSmall = posterSmall;
	}

	public String getPosterMiddle() {
		return posterMiddle;
	}

	public void setPosterMiddle(String posterMiddle) {
		this.posterMiddle = posterMiddle;
	}

	public String getPosterBig() {
		return posterBig;
	}

	public void setPosterBig(String posterBig) {
		this.posterBig = posterBig;
	}

	public List<String> getBindAccounts() {
		return bindAccounts;
	}

	public void setBindAccounts(List<String> bindAccounts) {
		this.bindAccounts = bindAccounts;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUcid() {
		return ucid;
	}

	public void setUcid(String ucid) {
		this.ucid = ucid;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public boolean isGisInvisible() {
		return gisInvisible;
	}

	public void setGisInvisible(boolean gisInvisible) {
		this.gisInvisible = gisInvisible;
	}

	public String getPassID() {
		return passID;
	}

	public void setPassID(String passID) {
		this.passID = passID;
	}

	public String getServicePassportUpgradeStatus() {
		return servicePassportUpgradeStatus;
	}

	public void setServicePassportUpgradeStatus(String servicePassportUpgradeStatus) {
		this.servicePassportUpgradeStatus = servicePassportUpgradeStatus;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public int getTaskDoneCount() {
		return taskDoneCount;
	}

	public void setTaskDoneCount(int taskDoneCount) {
		this.taskDoneCount = taskDoneCount;
	}

	public int getTaskAwardAvailableCount() {
		return taskAwardAvailableCount;
	}

	public void setTaskAwardAvailableCount(int taskAwardAvailableCount) {
		this.taskAwardAvailableCount = taskAwardAvailableCount;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getMvCount() {
		return mvCount;
	}

	public void setMvCount(int mvCount) {
		this.mvCount = mvCount;
	}

	public int getChorusSongCount() {
		return chorusSongCount;
	}

	public void setChorusSongCount(int chorusSongCount) {
		this.chorusSongCount = chorusSongCount;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}

	/** 可升级为咪咕通行证的账号 */
	public boolean isUpgradeableAccount() {
		// Case-sensitive exact match that starts from the literal, so a null status gives false
		// instead of throwing; e.g. "UpgradeAble" also gives false.
		return "upgradeAble".equals(servicePassportUpgradeStatus);
	}

	/** 已升级为咪咕通行证的账号 */
	public boolean isUpgradedAccount() {
		// The status holds one string, so at most one of the two helpers is true; null or any
		// other value makes both false.
		return "upgraded".equals(servicePassportUpgradeStatus);
	}
}
