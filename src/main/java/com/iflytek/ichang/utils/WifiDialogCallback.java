/*
 * Receives the events of WifiOnlyManager's mobile-data dialog and writes the result back into the
 * manager's package-private fields. Selecting index 1 runs onAllowed and stores keepWifiOnly
 * through WifiAuthority, and any other index runs onDenied. Either way, keepWifiOnly returns to
 * true and dialogShowing to false.
 */
package com.iflytek.ichang.utils;

import com.iflytek.ichang.views.dialog.SelectionCallback;

final class WifiDialogCallback
    implements SelectionCallback
{
    final WifiOnlyManager manager;

    WifiDialogCallback(WifiOnlyManager owner)
    {
        super();
        manager = owner;
    }

    @Override
    public final void onItemSelected(int which)
    {
        // Index 1 is the second label in the array that WifiOnlyManager passes to the dialog.
        if (which == 1)
        {
            if (manager.callback != null)
            {
                manager.callback.onAllowed();
                // Saved after onAllowed and only when a callback exists. keepWifiOnly holds the
                // last toggle here, false if the box was checked.
                WifiAuthority.setWifiAuthority(manager.keepWifiOnly);
            }
            manager.keepWifiOnly = true;
        }
        else
        {
            if (manager.callback != null)
                manager.callback.onDenied();
            manager.keepWifiOnly = true;
        }
        manager.dialogShowing = false;
    }

    @Override
    public final void onToggled(boolean checked)
    {
        // A checked box clears keepWifiOnly.
        manager.keepWifiOnly = (!checked);
    }

    @Override
    public final void onCancelled()
    {
        // Cancelling calls neither callback method.
        manager.dialogShowing = false;
    }
}
