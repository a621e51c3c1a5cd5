/*
 * View ids copied from R.id into constants of the same names; each field equals that resource id,
 * so either can be used.
 */
package com.iflytek.migu.music;

import com.iflytek.ttk.chang.R;

/**
 * Views the music screens look up.
 */
public final class ViewIds {

    public static final int primaryButton = R.id.primaryButton;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int firstButton = R.id.firstButton;
    public static final int secondButton = R.id.secondButton;
    public static final int container = R.id.container;
    public static final int label = R.id.label;
    public static final int icon = R.id.icon;

}
