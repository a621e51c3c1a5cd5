// Stand-in for AllJoyn's BusObject: an object put on the bus at a path.
package org.alljoyn.bus;

public interface BusObject {
}
