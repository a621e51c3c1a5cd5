/*
 * Callback a dropdown host implements; onItemSelected returns true to accept the clicked position
 * as the selection.
 */
package com.iflytek.ichang.fragment;

import android.widget.AdapterView;

public interface DropdownSelectionListener {
    boolean onItemSelected(AdapterView<?> adapterView, int position);
    void onDismiss();
}
