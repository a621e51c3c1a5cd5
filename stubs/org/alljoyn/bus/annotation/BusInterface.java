// Stand-in for AllJoyn's @BusInterface: marks an interface carried on the bus, under its bus name.
package org.alljoyn.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BusInterface {
    /**
     * AllJoyn's annotation has further elements, such as announced and description, that are
     * missing here.
     */
    String name() default "";
}
