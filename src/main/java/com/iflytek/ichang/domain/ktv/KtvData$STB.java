package com.iflytek.ichang.domain.ktv;

/**
 * 记录设备基本信息
 */
public class KtvData$STB {
	/**
	 * 协议号
	 */
	public String protocolno;
	/**
	 * 版本号
	 */
	public String version;
	/**
	 * 渠道号
	 */
	public String channel;
	/**
	 * 硬件等级
	 */
	public String hwlevel;
	/**
	 * mac 地址
	 */
	public String mac;
	/**
	 * 设备型号
	 */
	public String manufacturer_model;
	/**
	 * 快速登录
	 */
	public int fast_login = 0;
}
