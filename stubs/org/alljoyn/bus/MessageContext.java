// Stand-in for AllJoyn's MessageContext: where the message being handled came from.
package org.alljoyn.bus;

public class MessageContext {
    public int sessionId;
    public String sender = "";
}
