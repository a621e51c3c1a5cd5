/*
 * Empty interface; both refreshers keep one in their Listener field.
 */
package com.iflytek.ichang.ui.view.lyrics;

public interface StyleListener {
}
