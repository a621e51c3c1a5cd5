package com.cmcc.a.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper
{
    public static int optInt(JSONObject jsonobject, String s)
    {
        int i;
        try
        {
            if (jsonobject != null && jsonobject.has(s))
                i = jsonobject.getInt(s);
            else
                return 0;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            i = 0;
        }
        return i;
    }

    public static String optString(JSONObject jsonobject, String s)
    {
        String s1 = null;
        String s2;
        try
        {
            if (jsonobject != null && jsonobject.has(s))
            {
                s2 = jsonobject.getString(s);
                if (!jsonobject.isNull(s))
                    s1 = s2;
                else
                    return s1;
            }
            else
            {
                return s1;
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            s2 = s1;
        }
        return s2;
    }
}
