/*
 * Models one IM session packet: a namespace and module that route it, a numeric id that alone
 * decides equality, and a flat string map as body. A body carries either a "message" entry holding
 * JSON text, decoded by getBody and getMsgType, or a "status" code read by isSuccess. Getters
 * marked serialize=false stay out of the JSON that toString produces.
 */
package com.iflytek.ichang.domain.im;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.UserParams;

import java.util.HashMap;
import java.util.Map;

public class IMSessionEntity {

    public static final int CURRENT_VERSION = 1;
    public String namespace;
    public String module;
    public long id;


    public Map<String, String> body;

    public IMSessionEntity() {

    }

    public IMSessionEntity(String namespace, String module, long id, Map<String, String> body) {
        this.namespace = namespace;
        this.module = module;
        this.id = id;
        this.body = body;
    }

    public IMSessionEntity(String namespace, String module, long id, Object obj) {
        this.namespace = namespace;
        this.module = module;
        this.id = id;
        this.body = UserParams.toStringMap(obj);
    }

    /**
     * The body becomes a single "status" entry with the code stored as text, which isSuccess
     * parses back; for example, 200 is stored as "200".
     */
    public IMSessionEntity(String namespace, String module, long id, int code) {
        this.namespace = namespace;
        this.module = module;
        this.id = id;
        JSONObject jd = new JSONObject();
        jd.put("status", code);
        Map<String, String> m = new HashMap<String, String>();
        m.put("status", code + "");
        this.body = m;
    }

    @JSONField(serialize = false)
    public <T> T getBody(Class<T> cls) {
        if (body == null) return null;
        String d = body.get("message");
        if (d == null) return null;

        return JsonUtils.parseObject(JSON.toJSON(d).toString(), cls);

    }

    @JSONField(serialize = false)
    public int getMsgType() {
        // Returns -1 when the body or message is absent or the message is not a JSON object; a
        // message without msgType yields 0 from getIntValue, which is a common message.
        if (body == null) return -1;
        String d = body.get("message");
        if (d == null) return -1;
        try {
            return JSON.parseObject(d).getIntValue("msgType");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @JSONField(serialize = false)
    public boolean isValidMsg() {

        // Only common, K-room invite and chorus invite types (0, 2, 3) count; -1 and any other
        // type are rejected.
        switch (getMsgType()) {
            case MessageEntity.MSG_TYPE_COMMON:
            case MessageEntity.MSG_TYPE_IVAITE_KROOM:
            case MessageEntity.MSG_TYPE_IVAITE_CHORUS:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return JSON.toJSON(this).toString();
    }

    @JSONField(serialize = false)
    public boolean isSuccess() {
        if (null != body && body.containsKey("status")) {
            try {
                // For example, "201" parses to MSG_OFFLINE and passes; a non-numeric status
                // throws, is caught, and gives false.
                int statusValue = Integer.valueOf(body.get("status"));
                if (statusValue == IMSessionAction.MSG_SUCCESS || statusValue == IMSessionAction.MSG_OFFLINE) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR of its two halves, matching equals, which
        // compares id only.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        IMSessionEntity other = (IMSessionEntity) obj;
        if (id != other.id)
            return false;
        return true;
    }
}
