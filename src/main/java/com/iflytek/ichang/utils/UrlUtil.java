/*
 * Splits a URL's query string into a map, and adds a parameter map to a URL as a query string.
 * Neither direction encodes or decodes.
 */
package com.iflytek.ichang.utils;

import java.util.HashMap;
import java.util.Map;

public final class UrlUtil
{
	public static Map<String, String> parseUrlParams(String url)
	{
	    HashMap<String, String> params = new HashMap<String, String>();
	    if ((url != null) && (!"".equals(url))) {
	      String query = null;
	      if (url != null)
	      {
	        String trimmed = url.trim();
	        // Only the text between the first and second '?' is used; a URL with no '?' gives an
	        // empty map.
	        String[] parts = trimmed.split("[?]");
	        if ((trimmed.length() > 1) && (parts.length > 1))
	        {
	          String part = parts[1];
	          if (part != null)
	            query = part;
	        }
	      }
	      if (query != null)
	      {
	    	String[] pairs = query.split("[&]");
	        for (String pair : pairs)
	        {
	          // A pair with no '=' maps to an empty string. For "a=b=c" only "b" is kept, and a
	          // repeated key keeps its last value.
	          String[] keyValue = pair.split("[=]");
	          if (keyValue.length > 1)
	          {
	            params.put(keyValue[0], keyValue[1]);
	          }
	          else if (!"".equals(keyValue[0]))
	          {
	            params.put(keyValue[0], "");
	          }
	        }
	      }
	    }
	    return params;
	}
	
	public static String buildUrl(String srcUrl, Map<String, String> paramsMap) {
		if (!EmptyUtils.isEmpty(paramsMap)) {
			StringBuilder result = new StringBuilder();
			result.append(srcUrl);
			// Entries follow the map's iteration order; a map that EmptyUtils treats as empty
			// returns srcUrl unchanged.
			result.append("?");
			for (Map.Entry<String, String> entry: paramsMap.entrySet()) {
				result.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
			result.delete(result.length()-1, result.length()); //将最后一个&删除
			srcUrl = result.toString();
		}
		return srcUrl;	
	
	}
		
	}
