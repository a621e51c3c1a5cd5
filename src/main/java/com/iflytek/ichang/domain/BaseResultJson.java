/*
 * Wraps a server response with a status code, a JSON body string, a salt and a message. It parses
 * the body on demand as a map, an object or a list. The String-valued map and the most recent list
 * are cached per instance, so getBodyValue and the named getters reuse a single parse. The caches
 * are never reset, so replacing body after a getter has run leaves stale results.
 */
package com.iflytek.ichang.domain;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.EmptyUtils;
import com.iflytek.ichang.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BaseResultJson {
    public int status;
    public String body;
    public String salt;
    public String message;
    /**
     * Per-instance parse caches. Being transient keeps them out of Java serialization.
     */
    private transient Map<String, Object> cacheMap;
    private transient List<Object> cacheList;

    /**
     * serialize = false keeps these computed getters out of fastjson output, so serializing the
     * object emits only the raw fields.
     */
    @JSONField(serialize = false)
    public Map<String, String> getMapBody() {
        return getMapBody(String.class);
    }

    @JSONField(serialize = false)
    public <T> Map<String, T> getMapBody(Class<T> cls) {
        // Only the String-valued map is cached; maps of other types are built on each call.
        if (cacheMap != null && String.class == cls) {
            return (Map<String, T>) cacheMap;
        }
        // For body {"a":1,"b":{"x":2}} with String.class, the map is a→"1" and b→"{\"x\":2}". With
        // another class, each value's text is parsed again as that class.
        Map<String, T> _map = new HashMap<String, T>();
        try {
            Set<Entry<String, Object>> set = JSONObject.parseObject(body).entrySet();
            boolean isString = false;
            if (String.class == cls) {
                isString = true;
            }
            for (Entry<String, Object> entry : set) {
                if (isString) {
                    if (entry.getValue() == null) {
                        _map.put(entry.getKey(), null);
                    } else {
                        _map.put(entry.getKey(), (T) entry.getValue().toString());
                    }
                } else if (entry.getValue() == null) {
                    _map.put(entry.getKey(), null);
                } else {
                    _map.put(entry.getKey(), JSON.parseObject(entry.getValue().toString(), cls));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Even an empty or partial map left after a parse failure is cached for String, so a later
        // call does not retry.
        if (String.class == cls) {
            cacheMap = (Map<String, Object>) _map;
        }
        return _map;
    }

    @JSONField(serialize = false)
    public List<String> getListBody() {
        return getListBody(String.class);
    }

    @JSONField(serialize = false)
    public <T> T getBody(Class<T> cls) {
        return JsonUtils.parseObject(body, cls);
    }

    @JSONField(serialize = false)
    public <T> T getBody(String name, Class<T> cls) {
        return JsonUtils.parseObject(getBodyValue(name), cls);
    }

    @JSONField(serialize = false)
    public <T> List<T> getListBody(Class<T> cls) {
        List<T> _list = null;
        // The cache is reused if it is empty or its first element is an instance of cls. Asking
        // for Integer after a String list was cached therefore parses again.
        if (cacheList != null && (cacheList.isEmpty() || cls.isInstance(cacheList.get(0)))) {
            return (List<T>) cacheList;
        }
        // A null or empty body returns null and caches nothing.
        if (!EmptyUtils.isEmpty(body)) {
            try {
                _list = JSON.parseArray(body, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_list != null) {
                cacheList = (List<Object>) _list;
            }
        }
        return _list;
    }

    /**
     * Named lists are parsed from the String map on each call and are not cached.
     */
    @JSONField(serialize = false)
    public <T> List<T> getListBody(String name, Class<T> cls) {
        List<T> _list = null;
        try {
            _list = JSON.parseArray(getBodyValue(name), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _list;
    }

    public boolean isSuccess() {
        return status == 200;
    }

    public boolean isNotData() {
        return status == 404;
    }

    /**
     * Returns null both when the key is absent and when its JSON value is null.
     */
    @JSONField(serialize = false)
    public String getBodyValue(String name) {
        Map<String, String> _map = getMapBody();
        if (_map != null && _map.containsKey(name)) {
            return _map.get(name);
        }
        return null;
    }

    /**
     * Status -1000 marks a filtered result. Every other code returns false.
     */
    public boolean isFilterResult() {
        switch (this.status) {
            case -1000:
                return true;
            default:
                return false;
        }
    }

}
