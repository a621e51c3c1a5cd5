/*
 * Mutable latitude and longitude pair stored as doubles. Both default to 0.0, and the setters
 * accept any value with no range check or normalization.
 */
package com.cmcc.api.fpp.model;

/**
 * GeoPoint used to store location info.
 * 
 */
public final class GeoPoint {

    private double latitude;

    private double longitude;

    public final double getLatitude() {
        return latitude;
    }

    public final void setLatitude(double latitudeValue) {
        this.latitude = latitudeValue;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final void setLongitude(double longitudeValue) {
        this.longitude = longitudeValue;
    }
}
