// Stand-in for AllJoyn's SessionListener: hears that a joined session was lost.
package org.alljoyn.bus;

public class SessionListener {

    public void sessionLost(int sessionId, int reason) {
    }
}
