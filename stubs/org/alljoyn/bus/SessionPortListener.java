// Stand-in for AllJoyn's SessionPortListener: decides on and hears of boxes joining a bound port.
package org.alljoyn.bus;

public class SessionPortListener {

    public boolean acceptSessionJoiner(short sessionPort, String joiner, SessionOpts opts) {
        return false;
    }

    public void sessionJoined(short sessionPort, int id, String joiner) {
    }
}
