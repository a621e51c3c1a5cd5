/*
 * Plain text record of a position: type, latitude, longitude, height, error range, level, area
 * code and address, package name, and an error code with its description. Every field, coordinates
 * included, is a String that starts empty rather than null, so string methods work on unset fields
 * but callers must parse numbers themselves. Setters store values without checks.
 */
package com.cmcc.api.fpp.model;

/**
 * A positioning server answer (LocationUtil.parseResult) on top of the user and session ids from BaseRecord.
 */
public final class DetailedRecord extends BaseRecord {

    private String posType = "";

    /**
     * Held as text, and an unset value is the empty string, which Double.parseDouble rejects with
     * NumberFormatException, so test for emptiness before parsing.
     */
    private String latitude = "";

    private String longitude = "";

    private String height = "";

    private String errRange = "";

    private String posLevel = "";

    private String areaCode = "";

    private String areaAddress = "";

    private String packageName = "";

    /**
     * errCode and errDesc are independent of the position fields, and setting one clears nothing,
     * so a record can hold both an error and coordinates.
     */
    private String errCode = "";

    private String errDesc = "";

    private String address = "";

    public final String getPosType() {
        return posType;
    }

    public final void setPosType(String posType) {
        this.posType = posType;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public final String getHeight() {
        return height;
    }

    public final void setHeight(String height) {
        this.height = height;
    }

    public final String getErrRange() {
        return errRange;
    }

    public final void setErrRange(String errRange) {
        this.errRange = errRange;
    }

    public final String getPosLevel() {
        return posLevel;
    }

    public final void setPosLevel(String posLevel) {
        this.posLevel = posLevel;
    }

    public final String getAreaCode() {
        return areaCode;
    }

    public final void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public final String getAreaAddress() {
        return areaAddress;
    }

    public final void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getErrCode() {
        return errCode;
    }

    public final void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public final String getErrDesc() {
        return errDesc;
    }

    public final void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

}
