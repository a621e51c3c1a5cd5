// Stand-in for AllJoyn's SessionListener: hears that a joined session was lost, or that a member left it.
package org.alljoyn.bus;

public class SessionListener {

    public void sessionLost(int sessionId, int reason) {
    }

    public void sessionMemberRemoved(int sessionId, String uniqueName) {
    }
}
