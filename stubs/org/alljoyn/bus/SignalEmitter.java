// Stand-in for AllJoyn's SignalEmitter: a bus interface whose signals go from a bus object to the other members
// of a session.
package org.alljoyn.bus;

import org.alljoyn.bus.annotation.BusInterface;

import java.lang.reflect.Proxy;

public class SignalEmitter {

    public enum GlobalBroadcast {
        On, Off
    }

    private final BusObject source;
    private final int sessionId;

    public SignalEmitter(BusObject source, int sessionId, GlobalBroadcast globalBroadcast) {
        this.source = source;
        this.sessionId = sessionId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> intf) {
        final String iface = intf.getAnnotation(BusInterface.class).name();
        return (T) Proxy.newProxyInstance(intf.getClassLoader(), new Class<?>[] { intf }, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            BusAttachment.emit(source, sessionId, iface, method.getName(), args);
            return null;
        });
    }
}
