/*
 * Holds the integer color resource ids that DeviceListAdapter passes to getColor for selected and
 * unselected rows.
 */
package com.iflytek.migu.music;

public final class Colors {

    public static final int normalTextColor = 2131296264;
    public static final int selectedBackground = 2131296277;
    public static final int normalBackground = 2131296265;
    public static final int selectedTextColor = 2131296259;


}
