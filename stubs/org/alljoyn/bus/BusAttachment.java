// Stand-in for AllJoyn's BusAttachment: a bus on this device alone; it connects, owns and advertises names, and finds no box to join.
package org.alljoyn.bus;

public class BusAttachment {

    public enum RemoteMessage {
        Ignore, Receive
    }

    private final String applicationName;
    private String uniqueName = "";

    public BusAttachment(String applicationName, RemoteMessage policy) {
        this.applicationName = applicationName;
    }

    public void useOSLogging(boolean useOSLogging) {
    }

    public Status setLogLevels(String logEnv) {
        return Status.OK;
    }

    /** No box is ever found or lost on this bus, so a listener is never called. */
    public void registerBusListener(BusListener listener) {
    }

    public void unregisterBusListener(BusListener listener) {
    }

    public Status registerBusObject(BusObject busObj, String objPath) {
        return Status.OK;
    }

    public synchronized Status connect() {
        uniqueName = ":" + applicationName + "." + Integer.toHexString(System.identityHashCode(this));
        return Status.OK;
    }

    public synchronized void disconnect() {
        uniqueName = "";
    }

    public Status registerSignalHandlers(Object obj) {
        return Status.OK;
    }

    /** Looks for names with the prefix; no box is on this bus, so no listener hears of one. */
    public Status findAdvertisedName(String namePrefix) {
        return Status.OK;
    }

    public Status cancelFindAdvertisedName(String namePrefix) {
        return Status.OK;
    }

    public Status requestName(String name, int flags) {
        return Status.OK;
    }

    public Status releaseName(String name) {
        return Status.OK;
    }

    /** No box ever joins, so the port listener is never called. */
    public Status bindSessionPort(Mutable.ShortValue sessionPort, SessionOpts opts, SessionPortListener listener) {
        return Status.OK;
    }

    public Status unbindSessionPort(short sessionPort) {
        return Status.OK;
    }

    public Status advertiseName(String name, short transports) {
        return Status.OK;
    }

    public Status cancelAdvertiseName(String name, short transports) {
        return Status.OK;
    }

    /** No box advertises on this bus, so there is none to join. */
    public Status joinSession(String sessionHost, short sessionPort, Mutable.IntegerValue sessionId, SessionOpts opts,
            SessionListener listener) {
        return Status.ALLJOYN_JOINSESSION_REPLY_UNREACHABLE;
    }

    public Status setLinkTimeout(int sessionId, Mutable.IntegerValue linkTimeout) {
        return Status.OK;
    }

    public Status leaveSession(int sessionId) {
        return Status.OK;
    }

    public synchronized String getUniqueName() {
        return uniqueName;
    }

    /** No message ever arrives, so the context is always the empty one. */
    public MessageContext getMessageContext() {
        return new MessageContext();
    }
}
