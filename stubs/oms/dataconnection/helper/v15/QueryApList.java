// Stand-in for the OPhone platform's access-point list: a phone without that platform lists no access points.
package oms.dataconnection.helper.v15;

import android.content.Context;

public class QueryApList {

    public QueryApList(Context context) {
    }

    public String[] getApTitle() {
        return new String[0];
    }

    public String getApValue(int index) {
        throw new IndexOutOfBoundsException("no access point " + index);
    }

    public String getApProxy(int index) {
        throw new IndexOutOfBoundsException("no access point " + index);
    }

    public int getApProxyPort(int index) {
        throw new IndexOutOfBoundsException("no access point " + index);
    }

    public int getApId(int index) {
        throw new IndexOutOfBoundsException("no access point " + index);
    }

    public String getApType(int index) {
        throw new IndexOutOfBoundsException("no access point " + index);
    }
}
