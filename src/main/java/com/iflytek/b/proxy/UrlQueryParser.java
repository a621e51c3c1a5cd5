/*
 * Splits a URL's query string into a map of lowercased names and values, splitting on ?, & and =
 * in turn; null or empty input gives an empty map.
 */
package com.iflytek.b.proxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析URL参数
 */
public final class UrlQueryParser {

  /**
   * 解析URL参数，参数名和值都转为小写
   * @param url 源URL
   */
  public static Map<String, String> parseQuery(String url) {
    Map<String, String> parm = new HashMap<String, String>();
    if (url == null || "".equals(url)) return parm;
    String query = null;
    if (url != null) {
      url = url.trim().toLowerCase();// 去除首尾空格以及大写转小写
      String[] temps = url.split("[?]");// 按？分割
      if (url.length() > 1 && temps.length > 1 && temps[1] != null) query = temps[1];
    }
    if (query != null) {
      String[] parameters = query.split("[&]");// 按&分割
      for (String parameter : parameters) {
        String[] keyAndValue = parameter.split("[=]");// 按=分割
        if (keyAndValue.length > 1) {
          // Text after a second = is dropped, and a repeated name keeps its last value; a name
          // with no = maps to the empty string.
          parm.put(keyAndValue[0], keyAndValue[1]);
        } else {
          if (!"".equals(keyAndValue[0])) parm.put(keyAndValue[0], "");
        }
      }
    }
    return parm;
  }
}
