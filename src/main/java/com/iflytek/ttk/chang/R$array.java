package com.iflytek.ttk.chang;

/**
 * Array resource IDs, read with getStringArray or obtainTypedArray. The indices are not in name
 * order: netEnvironment is 0x0001 and feedback_mv_array is 0x0006. Do not derive an index from a
 * name's position.
 */
public final class R$array {
    public static final int album_options = 0x7f0a0000;
    public static final int feedback_mv_array = 0x7f0a0006;
    public static final int feedback_record_array = 0x7f0a0003;
    public static final int feedback_rhythm_array = 0x7f0a0004;
    public static final int feedback_save_array = 0x7f0a0005;
    public static final int netEnvironment = 0x7f0a0001;
    public static final int songDownloadHint = 0x7f0a0002;
}
