/*
 * Holds eleven text fields describing a device's build: manufacturer, model, brand, OS version,
 * product, device, hardware, board, bootloader, fingerprint and serial. Each starts as an empty
 * string and has a plain getter and setter with no checks, so a null passed to a setter is stored
 * and later returned as null.
 */
package com.cmcc.api.fpp.model;

public final class DeviceInfo {

    private String manufacturer = "";
    
    private String model = "";
    
    private String brand = "";
    
    private String osVersion = "";
    
    private String product = "";

    private String device = "";

    private String hardware = "";

    private String board = "";

    private String bootloader = "";

    /**
     * Stored exactly as given. equals is not overridden, so two instances with the same values
     * compare unequal, and callers must compare field by field.
     */
    private String fingerprint = "";

    private String serial = "";

    public final String getManufacturer() {
        return manufacturer;
    }

    public final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final String getProduct() {
        return product;
    }

    public final void setProduct(String product) {
        this.product = product;
    }

    public final String getDevice() {
        return device;
    }

    public final void setDevice(String device) {
        this.device = device;
    }

    public final String getHardware() {
        return hardware;
    }

    public final void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public final String getBoard() {
        return board;
    }

    public final void setBoard(String board) {
        this.board = board;
    }

    public final String getBootloader() {
        return bootloader;
    }

    public final void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public final String getFingerprint() {
        return fingerprint;
    }

    public final void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public final String getSerial() {
        return serial;
    }

    public final void setSerial(String serial) {
        this.serial = serial;
    }

}
