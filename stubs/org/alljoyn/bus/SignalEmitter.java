// Stand-in for AllJoyn's SignalEmitter: signals emitted on a session; with no box on the stand-in bus they reach no one.
package org.alljoyn.bus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SignalEmitter {

    public enum GlobalBroadcast {
        On, Off
    }

    public SignalEmitter(BusObject source, int sessionId, GlobalBroadcast globalBroadcast) {
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> intf) {
        return (T) Proxy.newProxyInstance(intf.getClassLoader(), new Class<?>[] { intf }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return null;
            }
        });
    }
}
