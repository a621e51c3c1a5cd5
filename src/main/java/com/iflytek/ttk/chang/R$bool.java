package com.iflytek.ttk.chang;

/**
 * Boolean resource IDs, read with getBoolean. Only two exist. They hold the default centered and
 * snap values for the circle indicator attributes above.
 */
public final class R$bool {
    public static final int default_circle_indicator_centered = 0x7f0c0000;
    public static final int default_circle_indicator_snap = 0x7f0c0001;
}
