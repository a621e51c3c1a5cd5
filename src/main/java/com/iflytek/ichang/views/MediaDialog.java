/*
 * A final Dialog subclass whose only constructor is protected and passes null.
 */
package com.iflytek.ichang.views;

import android.app.Dialog;

public final class MediaDialog extends Dialog {
    protected MediaDialog() {
        super(null);
    }
}
