// Stand-in for AllJoyn's BusAttachment: a program's attachment to the bus. The bus here is this process: each
// connected attachment hears of the names the others advertise, joins the sessions they bind, and gets the
// signals emitted in a session it is in. Each attachment hears its listeners and signals on a thread of its own.
package org.alljoyn.bus;

import org.alljoyn.bus.annotation.BusSignalHandler;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BusAttachment {

    public enum RemoteMessage {
        Ignore, Receive
    }

    /** The connected attachments. */
    private static final List<BusAttachment> bus = new CopyOnWriteArrayList<BusAttachment>();
    /** The sessions by id: each member's attachment and its listener. */
    private static final Map<Integer, Map<BusAttachment, SessionListener>> sessions = new ConcurrentHashMap<Integer, Map<BusAttachment, SessionListener>>();
    private static final AtomicInteger lastSessionId = new AtomicInteger();
    /** The attachment each bus object was registered on: where a signal it emits comes from. */
    private static final Map<BusObject, BusAttachment> objects = Collections.synchronizedMap(new IdentityHashMap<BusObject, BusAttachment>());
    /** The message being handled on this thread. */
    private static final ThreadLocal<MessageContext> context = new ThreadLocal<MessageContext>();

    private final String applicationName;
    private String uniqueName = "";
    private ExecutorService dispatcher;
    private final List<BusListener> listeners = new CopyOnWriteArrayList<BusListener>();
    private final List<Object> handlers = new CopyOnWriteArrayList<Object>();
    private final List<String> finding = new CopyOnWriteArrayList<String>();
    private final Map<String, Short> advertised = new ConcurrentHashMap<String, Short>();
    private final Map<Short, SessionPortListener> ports = new ConcurrentHashMap<Short, SessionPortListener>();

    /**
     * The policy is ignored here. With Ignore, AllJoyn drops messages from other devices, but this
     * bus has no other devices.
     */
    public BusAttachment(String applicationName, RemoteMessage policy) {
        this.applicationName = applicationName;
    }

    /**
     * Nothing changes here. In AllJoyn, true sends its log to the OS log.
     */
    public void useOSLogging(boolean useOSLogging) {
    }

    /**
     * No level is set, and any string gets OK.
     */
    public Status setLogLevels(String logEnv) {
        return Status.OK;
    }

    public void registerBusListener(BusListener listener) {
        listeners.add(listener);
    }

    public void unregisterBusListener(BusListener listener) {
        listeners.remove(listener);
    }

    /**
     * objPath is ignored here, so nothing is placed at a path. AllJoyn puts the object on the bus
     * at that path.
     */
    public Status registerBusObject(BusObject busObj, String objPath) {
        objects.put(busObj, this);
        return Status.OK;
    }

    public synchronized Status connect() {
        uniqueName = ":" + applicationName + "." + Integer.toHexString(System.identityHashCode(this));
        final String name = uniqueName;
        dispatcher = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "bus " + name);
            thread.setDaemon(true);
            return thread;
        });
        bus.add(this);
        return Status.OK;
    }

    /** Leaves the bus: its names are no longer advertised and its sessions end. */
    public synchronized void disconnect() {
        bus.remove(this);
        for (String name : advertised.keySet()) {
            cancelAdvertiseName(name, advertised.get(name));
        }
        for (Integer id : sessions.keySet()) {
            leaveSession(id);
        }
        if (dispatcher != null) {
            dispatcher.shutdown();
        }
        uniqueName = "";
    }

    public Status registerSignalHandlers(Object obj) {
        handlers.add(obj);
        return Status.OK;
    }

    /** Hears of the names with the prefix that are advertised now and later. */
    public Status findAdvertisedName(String namePrefix) {
        finding.add(namePrefix);
        for (BusAttachment other : bus) {
            for (Map.Entry<String, Short> name : other.advertised.entrySet()) {
                found(name.getKey(), name.getValue());
            }
        }
        return Status.OK;
    }

    public Status cancelFindAdvertisedName(String namePrefix) {
        finding.remove(namePrefix);
        return Status.OK;
    }

    /**
     * The name is never recorded, so every request gets OK, even one for a name another attachment
     * holds. AllJoyn keeps one owner for each well-known name.
     */
    public Status requestName(String name, int flags) {
        return Status.OK;
    }

    public Status releaseName(String name) {
        return Status.OK;
    }

    /**
     * A port of 0 is stored as 0 here. AllJoyn takes 0 as any port and writes the port it picks
     * back into sessionPort.
     */
    public Status bindSessionPort(Mutable.ShortValue sessionPort, SessionOpts opts, SessionPortListener listener) {
        ports.put(sessionPort.value, listener);
        return Status.OK;
    }

    public Status unbindSessionPort(short sessionPort) {
        ports.remove(sessionPort);
        return Status.OK;
    }

    public Status advertiseName(String name, short transports) {
        advertised.put(name, transports);
        for (BusAttachment other : bus) {
            if (other != this) {
                other.found(name, transports);
            }
        }
        return Status.OK;
    }

    public Status cancelAdvertiseName(String name, short transports) {
        advertised.remove(name);
        for (BusAttachment other : bus) {
            for (final String prefix : other.finding) {
                if (other != this && name.startsWith(prefix)) {
                    other.post(() -> {
                        for (BusListener listener : other.listeners) {
                            listener.lostAdvertisedName(name, transports, prefix);
                        }
                    });
                }
            }
        }
        return Status.OK;
    }

    /** Joins the session of the attachment advertising sessionHost, if it has bound the port and accepts. */
    public Status joinSession(String sessionHost, final short sessionPort, Mutable.IntegerValue sessionId, final SessionOpts opts,
            SessionListener listener) {
        BusAttachment host = null;
        for (BusAttachment other : bus) {
            host = other != this && other.advertised.containsKey(sessionHost) ? other : host;
        }
        final SessionPortListener accepter = host == null ? null : host.ports.get(sessionPort);
        if (accepter == null) {
            return Status.ALLJOYN_JOINSESSION_REPLY_UNREACHABLE;
        }
        final String joiner = uniqueName;
        if (!host.call(() -> accepter.acceptSessionJoiner(sessionPort, joiner, opts))) {
            return Status.ALLJOYN_JOINSESSION_REPLY_REJECTED;
        }
        // Every join gets a new id here, even with opts.isMultipoint. In AllJoyn, the joiners of a
        // multipoint session on one port share its id.
        final int id = lastSessionId.incrementAndGet();
        Map<BusAttachment, SessionListener> members = new ConcurrentHashMap<BusAttachment, SessionListener>();
        members.put(host, new SessionListener());
        members.put(this, listener != null ? listener : new SessionListener());
        sessions.put(id, members);
        host.post(() -> accepter.sessionJoined(sessionPort, id, joiner));
        sessionId.value = id;
        return Status.OK;
    }

    /** The listener that hears of this session's members leaving it. */
    public Status setSessionListener(int sessionId, SessionListener listener) {
        Map<BusAttachment, SessionListener> members = sessions.get(sessionId);
        if (members == null || !members.containsKey(this)) {
            return Status.ALLJOYN_JOINSESSION_REPLY_UNREACHABLE;
        }
        members.put(this, listener);
        return Status.OK;
    }

    /**
     * linkTimeout is left as given here. AllJoyn may write back the timeout it actually set.
     */
    public Status setLinkTimeout(int sessionId, Mutable.IntegerValue linkTimeout) {
        return Status.OK;
    }

    /** Leaves a session; the others in it hear that this member left, or, when the host leaves, that it is lost. */
    public Status leaveSession(final int sessionId) {
        Map<BusAttachment, SessionListener> members = sessions.get(sessionId);
        if (members == null || members.remove(this) == null) {
            // Leaving a session this attachment is not in still gives OK here, where AllJoyn
            // reports an error.
            return Status.OK;
        }
        final String name = uniqueName;
        for (final Map.Entry<BusAttachment, SessionListener> member : members.entrySet()) {
            member.getKey().post(() -> member.getValue().sessionMemberRemoved(sessionId, name));
        }
        if (members.size() < 2) {
            sessions.remove(sessionId);
            for (final Map.Entry<BusAttachment, SessionListener> member : members.entrySet()) {
                // The reason is always 0 here. AllJoyn passes a code for why the session was lost.
                member.getKey().post(() -> member.getValue().sessionLost(sessionId, 0));
            }
        }
        return Status.OK;
    }

    public synchronized String getUniqueName() {
        return uniqueName;
    }

    /** Where the signal being handled on this thread came from. */
    public MessageContext getMessageContext() {
        MessageContext current = context.get();
        return current != null ? current : new MessageContext();
    }

    /** A signal from a bus object to the other members of a session, to their handlers of iface's signal. */
    static void emit(BusObject source, final int sessionId, String iface, String signal, final Object[] args) throws BusException {
        final BusAttachment from = objects.get(source);
        Map<BusAttachment, SessionListener> members = sessions.get(sessionId);
        if (from == null || members == null || !members.containsKey(from)) {
            throw new BusException();
        }
        for (final BusAttachment to : members.keySet()) {
            for (final Object handler : to == from ? Collections.<Object>emptyList() : to.handlers) {
                for (final Method method : handler.getClass().getMethods()) {
                    BusSignalHandler mark = method.getAnnotation(BusSignalHandler.class);
                    if (mark != null && mark.iface().equals(iface) && mark.signal().equals(signal)) {
                        to.post(() -> {
                            MessageContext message = new MessageContext();
                            message.sessionId = sessionId;
                            message.sender = from.getUniqueName();
                            context.set(message);
                            try {
                                method.invoke(handler, args);
                            } finally {
                                context.remove();
                            }
                        });
                    }
                }
            }
        }
    }

    private void found(final String name, final short transports) {
        for (final String prefix : finding) {
            if (name.startsWith(prefix)) {
                post(() -> {
                    for (BusListener listener : listeners) {
                        listener.foundAdvertisedName(name, transports, prefix);
                    }
                });
            }
        }
    }

    /** Runs on this attachment's thread, as its callbacks do. */
    private interface Callback {
        void run() throws Exception;
    }

    private void post(final Callback callback) {
        ExecutorService to = dispatcher;
        if (to != null && !to.isShutdown()) {
            to.execute(() -> {
                try {
                    callback.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private boolean call(Callable<Boolean> callback) {
        try {
            return dispatcher.submit(callback).get();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
