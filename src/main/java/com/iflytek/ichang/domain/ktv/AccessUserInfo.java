/*
 * User profile parsed from JSON with Gson, where @SerializedName maps server keys such as
 * accountid, phone and avatar onto differently named fields. Beyond getters and setters, it
 * derives a display name by falling back from nickname to phone to email. It also defines
 * identity: the hash uses only ucid, while equality compares the whole Gson JSON of both objects.
 */
package com.iflytek.ichang.domain.ktv;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.iflytek.ichang.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * 作用描述：用户基本信息
 */

public class AccessUserInfo implements Serializable{

	private static final long serialVersionUID = 6236254685868254611L;
	@Expose
	@SerializedName("uid")
	public String uid="";

	@Expose
	@SerializedName("accountid")
	public String ucid="";// accountid 既为用户ID
	
	@Expose
	@SerializedName("phone")
	public String phoneno="";
	
	@Expose
	@SerializedName("nickname")
	public String nickname="";

	public String appid="";
	
	@Expose
	@SerializedName("avatar")
	public String avatar="";// 头像
	
	@Expose
	@SerializedName("gender")
	public String gender="";// 性别
	
	@Expose
	@SerializedName("email")
	public String email="";
	
	@Expose
	@SerializedName("credit")
	public String credit="";//经验值
	
	@Expose
	@SerializedName("level")
	public String level="";// 音乐等级
	
	@Expose
	@SerializedName("levelicon")
	public String levelicon="";// 音乐等级icon
	
	@Expose
	@SerializedName("levelname")
	public String levelname="";// 音乐等级
	
	@Expose
	@SerializedName("birthday")
	public String birthday="";
	
	@Expose
	@SerializedName("followusernum")
	public String followusernum="";
	
	@Expose
	@SerializedName("fansnum")
	public String fansnum="";
	
	@Expose
	@SerializedName("covercount")
	public String covercount="";
	
	@Expose
	@SerializedName("photocount")
	public String photocount="";
	
	@Expose
	@SerializedName("friendstatus")
	public String friendstatus="";

	private boolean isTvLogin = false;//是否是tv登录的
	
	@Expose//登录用户旗帜列表
	@SerializedName("logos")
	public List<String> logos = new ArrayList<String>();

	public List<String> getLogos() {
		return logos;
	}

	public void setLogos(List<String> logos) {
		this.logos = logos;
	}

	/**
	 * Exposes uid under the name userhashid.
	 */
	public String getUserhashid() {
		return uid;
	}

	public void setUserhashid(String userhashid) {
		this.uid = userhashid;
	}

	public String getUcid() {
		return ucid;
	}

	public void setUcid(String ucid) {
		this.ucid = ucid;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getHeadIcon() {
		return avatar;
	}

	/**
	 * Spaces become %20 so the avatar can be used as a URL, for example "a b.png" becomes
	 * "a%20b.png"; a null value is stored as is.
	 */
	public void setHeadIcon(String headIcon) {
		this.avatar = headIcon;
		if(headIcon!=null){
			this.avatar = this.avatar.replaceAll(" ", "%20");
		}
	}

	public boolean isTvLogin() {
		return isTvLogin;
	}

	public void setTvLogin(boolean isTvLogin) {
		this.isTvLogin = isTvLogin;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	//获取显示昵称，昵称 》手机号 》邮箱 》空字符串
	public String getShowNickName(){
		String showNickName = nickname;
		// Each fallback happens only when the current candidate is all whitespace according to
		// StringUtils.isAllWhitespace.
		if(StringUtils.isAllWhitespace(showNickName)){
			showNickName = phoneno;
			if(StringUtils.isAllWhitespace(showNickName)){
				showNickName = email;
			}
		}
		
		// The chosen value passes through StringUtils.defaultIfEmpty with an empty default and is
		// then trimmed of surrounding spaces.
		return StringUtils.defaultIfEmpty(showNickName,"").trim();
	}
	
	@Override
	public String toString() {
		// A plain Gson ignores @Expose, so every non-static, non-transient field appears in the
		// JSON, isTvLogin included.
		Gson gson=new Gson();
		return gson.toJson(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only ucid feeds the hash: a null ucid gives 31, otherwise 31 plus the string's hash.
		result = prime * result + ((ucid == null) ? 0 : ucid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AccessUserInfo other = (AccessUserInfo) obj;
		// When uid is set, equality compares the two Gson JSON strings, so every serialized field
		// must match.
		if (uid == null) {
			if (other.ucid != null)
				return false;
		} else if (!this.toString().equals(other.toString()))
			return false;
		return true;
	}
	

	
}
