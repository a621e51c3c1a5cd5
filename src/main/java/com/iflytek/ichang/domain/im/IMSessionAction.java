/*
 * Shared IM session constants: namespace and module names that route a packet, and status codes
 * carried in its body; IMSessionEntity.isSuccess treats MSG_SUCCESS and MSG_OFFLINE as success.
 */
package com.iflytek.ichang.domain.im;

public class IMSessionAction {
    public static final String ACTION_MODULE_AUTH = "auth"; // 验证
    public static final String ACTION_NAMESPACE_CHAT = "chat";
    public static final String ACTION_NAMESPACE_AUTH = "auth";
    public static final String ACTION_MODULE_CHAT = "chat";
    public static final String ACTION_MODULE_CONFIRM = "confirm";
    public static final String ACTION_MODULE_OFFLINE = "offline";
    public static final String ACTION_MODULE_CHAT2 = "chorus_invite";
    public static final int MSG_SUCCESS = 200;
    public static final int MSG_FAILED = 103;
    public static final int MSG_OFFLINE = 201;
    public static final int MSG_NOTAUTH = 403;
}
