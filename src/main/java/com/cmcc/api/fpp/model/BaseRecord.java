/*
 * Holds a user id and a session id, both starting as empty strings, and DetailedRecord inherits
 * them.
 */
package com.cmcc.api.fpp.model;

public class BaseRecord {

    private String userId = "";

    private String sessionId = "";

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
