/*
 * Three layout resource ids copied into static constants; nothing here is computed.
 */
package com.iflytek.migu.music;

import com.iflytek.ttk.chang.R;

/**
 * Layouts of the music screens.
 */
public final class LayoutIds {

    public static final int home = R.layout.migu_home;
    public static final int player = R.layout.migu_player;
    public static final int deviceItem = R.layout.mgyx_item_device;

}
