/*
 * Report reasons, each pairing a Chinese label with the string value that getValue returns.
 */
package com.iflytek.ichang.activity;

public enum ReportType {
    sex("色情", "sex"),
    advert("广告", "advert"),
    cheat("欺诈", "cheat"),
    reaction("反动", "reaction"),
    violence("暴力", "violence"),
    other("其他", "other");

    private String label;
    private String value;

    ReportType(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static ReportType fromLabel(String label) {
        for (ReportType e : values()) {
            if (e.label.equals(label)) {
                return e;
            }
        }
        // A label that matches nothing, null included, falls back to sex.
        return sex;
    }
}
