// Stand-in for AllJoyn's @BusSignalHandler: marks the method that takes a signal of an interface.
package org.alljoyn.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusSignalHandler {
    String iface();

    /**
     * AllJoyn's annotation also takes an optional source path, which this stub lacks.
     */
    String signal();
}
