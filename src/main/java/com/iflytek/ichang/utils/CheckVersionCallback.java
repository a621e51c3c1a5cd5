/*
 * When a version check succeeds, sets the app_start_count flag in preferences. It then rebuilds
 * the service configuration map from the response's showItem JSON array. The map is published to
 * ServiceConfig.serviceConfigMap and saved as JSON under serviceConfigMsg.
 */
package com.iflytek.ichang.utils;

import android.content.Context;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CheckVersionResult;
import com.iflytek.ichang.http.ApiResultListener;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ttk.chang.ServiceConfig;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class CheckVersionCallback
  implements ApiResultListener
{
  final Context context;

  CheckVersionCallback(Context context)
  {
    this.context = context;
  }

  @Override
  public final void result(VolleyError verror, HttpResponse resp)
  {
    if (resp.result.isSuccess())
    {
      PreferenceHelper.getInstance(this.context).putBoolean("app_start_count", true);
			CheckVersionResult checkVersionResult = (CheckVersionResult)resp.result.getBody(CheckVersionResult.class);
			if (checkVersionResult != null) {
			      Map<String, String> configMap = new HashMap<String, String>();
			      // The new map is published before it is filled, so readers of
			      // ServiceConfig.serviceConfigMap see entries appear as the loop runs. A missing
			      // or empty showItem leaves the map empty, and the empty map is still saved.
			      ServiceConfig.serviceConfigMap = configMap;
            if (EmptyUtils.isNotEmpty(checkVersionResult.showItem)) {
				JSONArray showItems = JSONArray.parseArray(checkVersionResult.showItem);
				if ((showItems != null) && (showItems.size() != 0))
				        {
				          int count = showItems.size();
				          for (int j = 0; j < count; j++)
				          {
				            JSONObject item = showItems.getJSONObject(j);
				            // Items with no type key, or a null type, are skipped. A missing info
				            // stores null, and a repeated type keeps the later info.
				            if (!item.containsKey("type"))
				              continue;
				            String type = item.getString("type");
				            String info = item.getString("info");
				            if (type == null)
				              continue;
				            configMap.put(type, info);
				          }
				        }
			}
			      PreferenceHelper.getInstance(this.context).putObject("serviceConfigMsg", configMap);
			}
    }
  }
}
