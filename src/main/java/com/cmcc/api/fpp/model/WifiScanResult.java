/*
 * Serializable holder for one access point from a wifi scan: identifiers, SSID, capability and
 * encryption text, signal figures and several operator and region strings. String fields start
 * empty and int fields start at zero. setSsid is the only setter with logic: when
 * LocationUtil.containsChinese returns true it stores a fixed replacement, so getSsid may not
 * return what was set.
 */
package com.cmcc.api.fpp.model;

import com.cmcc.api.fpp.locate.LocationUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding or
 * removing members changes it, and older serialized instances then fail to load.
 */
public final class WifiScanResult implements Serializable {

    private String mac = "";

    private String bssid = "";

    private String ssid = "";

    private String apName = "";

    private String capabilities = "";

    private int rssi = 0;

    private int frequency = 0;

    private int channel = 0;

    private int signalQuality = 0;

    private String extra = "";

    private String operator = "";

    private String country = "";

    private String provider = "";

    private String region = "";

    private String network = "";

    private String carrier = "";

    private String encryption = "";

    private String securityType = "";

    /**
     * MAC and BSSID are separate fields set independently, and neither setter normalizes case or
     * separators, so equal addresses written differently compare unequal.
     */
    public final void setMac(String macStr) {
        this.mac = macStr;
    }

    public final void setBssid(String bssidStr) {
        this.bssid = bssidStr;
    }

    public final void setSsid(String ssidStr) {
       // The whole name is replaced, not filtered: a matching SSID is stored as "Invalid ssid" and
       // the original text is lost. Otherwise the argument is stored as given.
       boolean contains = LocationUtil.containsChinese(ssidStr);
       if(contains){
           this.ssid = "Invalid ssid";
       }else{
           this.ssid = ssidStr;
       }
    }

    public final void setApName(String apNameStr) {
        this.apName = apNameStr;
    }

    public final void setCapabilities(String capabilitiesStr) {
        this.capabilities = capabilitiesStr;
    }

    /**
     * Stored with no range check or conversion, and the frequency, channel and signal quality
     * setters behave the same way.
     */
    public final void setRssi(int rssiStr) {
        this.rssi = rssiStr;
    }

    public final void setFrequency(int frequencyStr) {
        this.frequency = frequencyStr;
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }

    public final void setSignalQuality(int signalQualityStr) {
        this.signalQuality = signalQualityStr;
    }

    public final void setExtra(String extraStr) {
        this.extra = extraStr;
    }

    public final String getOperator() {
        return operator;
    }

    public final void setOperator(String operatorStr) {
        this.operator = operatorStr;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String countryStr) {
        this.country = countryStr;
    }

    public final String getProvider() {
        return provider;
    }

    public final void setProvider(String providerStr) {
        this.provider = providerStr;
    }

    public final String getRegion() {
        return region;
    }

    public final void setRegion(String regionStr) {
        this.region = regionStr;
    }

    public final String getNetwork() {
        return network;
    }

    public final void setNetwork(String networkStr) {
        this.network = networkStr;
    }

    public final String getCarrier() {
        return carrier;
    }

    public final void setCarrier(String carrierStr) {
        this.carrier = carrierStr;
    }

    public final String getEncryption() {
        return encryption;
    }

    public final void setEncryption(String encryptionStr) {
        this.encryption = encryptionStr;
    }

    public final String getSecurityType() {
        return securityType;
    }

    public final void setSecurityType(String securityTypeStr) {
        this.securityType = securityTypeStr;
    }

    public final String getMac() {
        return mac;
    }

    public final String getBssid() {
        return bssid;
    }

    public final String getSsid() {
        return ssid;
    }

    public final String getApName() {
        return apName;
    }

    public final int getRssi() {
        return rssi;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final int getSignalQuality() {
        return signalQuality;
    }

    public final String getExtra() {
        return extra;
    }

    public final int getChannel() {
        return channel;
    }
}
