/*
 * Reads an int or string field from a JSONObject without throwing: a null object or missing key
 * gives a default, and a JSONException is printed and swallowed.
 */
package com.cmcc.a.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper
{
    public static int optInt(JSONObject json, String key)
    {
        int value;
        try
        {
            // Missing key or null object gives 0, the same value as a failed parse, so callers
            // cannot tell these cases apart.
            if (json != null && json.has(key))
                value = json.getInt(key);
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

    public static String optString(JSONObject json, String key)
    {
        String result = null;
        String value;
        try
        {
            if (json != null && json.has(key))
            {
                value = json.getString(key);
                // isNull is checked after getString, so a JSON null gives a Java null instead of
                // whatever getString produced.
                if (!json.isNull(key))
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
            // On failure the result is null.
            value = result;
        }
        return value;
    }
}
