package com.iflytek.ttk.chang;

/**
 * Integer resource IDs. Read them with Resources.getInteger; the field itself is not the integer
 * value.
 */
public final class R$integer {
    public static final int config_longAnimTime = 2131558401;
    public static final int default_circle_indicator_orientation = 2131558400;

    public R$integer() {
    }
}
