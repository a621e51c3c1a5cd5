/*
 * Looks up service settings from a map saved in preferences under "serviceConfigMsg". The first
 * lookup that finds it non-empty copies it once into a static string map, skipping null values and
 * storing the rest via toString. Later lookups never reread preferences.
 */
package com.iflytek.ttk.chang;

import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public final class ServiceConfig {

    public static String baseUrl;
	public static String apiUrl;
	public static String cdnUrl;
	public static Map<String, String> serviceConfigMap;

	public static String getServiceConfig(String key) {
		if (serviceConfigMap == null) {
			PreferenceHelper phf = PreferenceHelper.getInstance(IchangApplication.getInstance());
			Map<String, Object> configMap = phf.getObject("serviceConfigMsg", Map.class);
			if (configMap == null || configMap.size() == 0) {
				return null;
			}
			serviceConfigMap = new HashMap<String, String>();
			for (String mKey : configMap.keySet()) {
				if (configMap.get(mKey) != null) {
					serviceConfigMap.put(mKey, configMap.get(mKey).toString());
				}
			}
		}
		return EmptyUtils.isEmpty(serviceConfigMap) ? null : serviceConfigMap.get(key);
	}

}
