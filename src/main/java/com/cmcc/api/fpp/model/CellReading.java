/*
 * A bag of location, radio and Wi-Fi fields. Callers fill only the fields that fit their kind of
 * reading and read the rest back as zero or null. Setters overwrite without checks, so any range
 * or unit rules for coordinates, signal level or channel are left to callers. Instances are
 * mutable and unsynchronized, so a reading should be fully filled before it is shared between
 * threads.
 */
package com.cmcc.api.fpp.model;

/**
 * Mutable holder for one cell or Wi-Fi reading; numbers default to zero and strings to null until
 * set.
 */
public final class CellReading {

    /**
     * Zero coordinates mean "not set" only by convention; a real fix at zero cannot be told apart.
     */
    private double latitude = 0.0D;

    private double longitude = 0.0D;

    private double accuracy = 0.0D;

    private double altitude = 0.0D;

    private String locationName;

    private String cellName;

    private String carrierName;

    private String radioType;

    private int channel = 0;

    /**
     * Zero doubles as "not set" here too, so an unset level cannot be told apart from a real
     * reading of 0.
     */
    private int signalLevel = 0;

    private String ssid;

    private String bssid;

    private String macAddress;

    private String operator;

    private String timeZone;

    /**
     * Set but never read back here; no getter exists for this index, nor for accuracy or channel.
     */
    private int cellIndex = 0;

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public final void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public final void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public final void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public final void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }

    public final void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public final void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public final void setOperator(String operator) {
        this.operator = operator;
    }

    public final void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public final void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }

    /**
     * Getters return the stored reference as is, so an unset string field comes back null.
     */
    public final String getOperator() {
        return operator;
    }

    public final String getTimeZone() {
        return timeZone;
    }

    public final String getCarrierName() {
        return carrierName;
    }

    public final String getRadioType() {
        return radioType;
    }

    public final int getSignalLevel() {
        return signalLevel;
    }

    public final String getSsid() {
        return ssid;
    }

    public final String getBssid() {
        return bssid;
    }

    public final String getMacAddress() {
        return macAddress;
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

    public final String getLocationName() {
        return locationName;
    }

    public final String getCellName() {
        return cellName;
    }
}
