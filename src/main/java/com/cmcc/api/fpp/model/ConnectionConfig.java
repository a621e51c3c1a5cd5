/*
 * Holds a host, a token and a url with three flags: active starts false, enabled starts true and
 * reported starts false. Each flag moves one way only, since deactivate and disable set false,
 * markReported sets true, and no method resets them.
 */
package com.cmcc.api.fpp.model;

/**
 * Connection config.
 * 
 */
public final class ConnectionConfig {

    private String host;

    private String token;

    private String url;

    private boolean active = false;

    private boolean enabled = true;

    private boolean reported = false;

    public final String getHost() {
        return host;
    }

    public final void setHost(String hostStr) {
        this.host = hostStr;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String tokenStr) {
        this.token = tokenStr;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void markReported() {
        this.reported = true;
    }

    public final boolean isReported() {
        return this.reported;
    }

    public final void disable() {
        this.enabled = false;
    }

    public final String getUrl() {
        return url;
    }
}
