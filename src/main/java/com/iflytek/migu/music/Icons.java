/*
 * Holds drawable resource ids that DeviceListAdapter chooses from by matching text in a device
 * name.
 */
package com.iflytek.migu.music;

public final class Icons {

    public static final int boomBoxIcon = 2130838597;
    public static final int miiiIcon = 2130838611;
    public static final int miniIcon = 2130838612;
    public static final int gutsSingerIcon = 2130838615;

}
