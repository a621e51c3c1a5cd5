package com.iflytek.ichang.http;

import com.alibaba.fastjson.JSON;

/**
 * 咪咕通行证校验参数，随注册、绑定、重置密码请求一起提交
 */
public class MiguParam {
	public String validCode;
	public String businessID;
	public String sessionID;
	public String token;
	public String validType;

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
