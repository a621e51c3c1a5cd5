// Stand-in for the OPhone platform's access-point switch: a phone without that platform cannot switch.
package oms.dataconnection.helper.v15;

import android.content.Context;

public class ConnectByAp {

    public ConnectByAp(Context context) {
    }

    public boolean connect(int apId, int timeoutMillis) {
        return false;
    }
}
