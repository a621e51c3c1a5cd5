package com.iflytek.ttk.chang;

/**
 * IDs for files under res/raw. Open them with Resources.openRawResource, or pass them to APIs that
 * take a raw resource ID; the field is not the file content.
 */
public final class R$raw {
    public static final int beep = 2131034112;
    public static final int challenge = 2131034113;
    /**
     * config and runtime_config are separate entries with IDs 2131034114 and 2131034117. Loading
     * one does not load the other.
     */
    public static final int config = 2131034114;
    public static final int notifi_voice = 2131034115;
    public static final int notify_dynamics = 2131034116;
    public static final int runtime_config = 2131034117;

    public R$raw() {
    }
}
