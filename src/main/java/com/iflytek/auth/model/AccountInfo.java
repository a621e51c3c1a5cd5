/*
 * Serializable record of one third-party account: user id, token, profile fields, expiry and
 * secret.
 */
package com.iflytek.auth.model;

import java.io.Serializable;

public final class AccountInfo implements Serializable {
    public String userId;
    public String token;
    public String platform;
    public String nickname;
    public String avatar;
    public int expireTime;
    public String secret;
}
