/*
 * Mutable record of one position result: numeric fix type, sequence and status, latitude,
 * longitude and altitude as doubles, and provider, time and address as strings. Numbers start at
 * zero and strings empty, so an unset fix reads as 0.0, 0.0, and a caller cannot tell an unset
 * coordinate from a real zero by value alone.
 */
package com.cmcc.api.fpp.model;

public final class PositionFix {

    private int fixType = 0;

    /**
     * Stored as given, and nothing in this class advances it.
     */
    private int sequence = 0;

    private int status = 0;

    private double latitude = 0.0D;

    private double longitude = 0.0D;

    private double altitude = 0.0D;

    private String provider = "";

    /**
     * Kept as the string the caller passed, and nothing here parses or orders it.
     */
    private String time = "";

    private String address = "";

    public final int getFixType() {
        return fixType;
    }

    public final void setFixType(int fixType) {
        this.fixType = fixType;
    }

    public final int getSequence() {
        return sequence;
    }

    public final void setSequence(int seq) {
        this.sequence = seq;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final double getAltitude() {
        return altitude;
    }

    public final String getProvider() {
        return provider;
    }

    public final String getTime() {
        return time;
    }

    public final String getAddress() {
        return address;
    }

}
