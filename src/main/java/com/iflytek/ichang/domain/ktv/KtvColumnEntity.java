package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

/**
 * Ktv 歌曲列表分类实体
 * 
 */
public class KtvColumnEntity implements Serializable {

	/**
	 * 分类号
	 */
	public String columnno;

	/**
	 * 分类名称
	 */
	public String columnname;

	/**
	 * 父分类号
	 */
	public String parentcolumnno;

	/**
	 * 分类类型
	 */
	public String columntype; 
 

	/**
	 * 正常：正常显示， 否：状态为隐藏
	 */
	public String isleafcolumn; 
	
	/**
	 * 分类描述
	 */
	public String columndesc;
	
	/**
	 * KTV 分类小图标
	 */
	public String mobilesmallpic;
	
	/**
	 * KTV 分类大图标
	 */
	public String mobilebigpic;
	/**
	 * STB 小图标
	 */
	public String tvsmallpic;
	/**
	 * STB 大图标
	 */
	public String tvbigpic;

	/**
	 * 扩展信息
	 */
	public String extendinfo;

	/**
	 * Kept as a String. Compared as text, "10" sorts before "9", so parse it before ordering.
	 */
	public String sortno;


 

}
