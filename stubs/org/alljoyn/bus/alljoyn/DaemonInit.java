// Stand-in for AllJoyn's DaemonInit: the stand-in bus needs no bundled daemon.
package org.alljoyn.bus.alljoyn;

import android.content.Context;

public class DaemonInit {

    public static boolean PrepareDaemon(Context context) {
        // The context is ignored and the result is always true, unlike AllJoyn, where it sets up
        // the bundled daemon.
        return true;
    }
}
