// Stand-in for AllJoyn's BusException: a failed bus call.
package org.alljoyn.bus;

public class BusException extends Exception {
}
