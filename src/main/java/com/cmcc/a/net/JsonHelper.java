package com.cmcc.a.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper
{
    public static int optInt(JSONObject jsonobject, String key)
    {
        int value;
        try
        {
            if (jsonobject != null && jsonobject.has(key))
                value = jsonobject.getInt(key);
            else
                return 0;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            value = 0;
        }
        return value;
    }

    public static String optString(JSONObject jsonobject, String key)
    {
        String result = null;
        String value;
        try
        {
            if (jsonobject != null && jsonobject.has(key))
            {
                value = jsonobject.getString(key);
                if (!jsonobject.isNull(key))
                    result = value;
                else
                    return result;
            }
            else
            {
                return result;
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            value = result;
        }
        return value;
    }
}
