// Stand-in for the ZBar scanner library's obfuscated host interface (c.d): the screen that shows the preview and takes results.
package com.zbar.lib.c;

import android.os.Handler;

public interface d {

    /** The handler decode results go to. */
    Handler e();

    /** Whether a frame is being decoded. */
    boolean f();

    /** Left of the crop rectangle, in camera pixels. */
    int g();

    /** Top of the crop rectangle. */
    int k();

    /** Width of the crop rectangle. */
    int l();

    /** Height of the crop rectangle. */
    int m();

    /** A decoded code. */
    void a(String result);
}
