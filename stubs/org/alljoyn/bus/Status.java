// Stand-in for AllJoyn's Status: the results the stand-in bus gives.
package org.alljoyn.bus;

/**
 * AllJoyn's own Status has many more codes than these three.
 */
public enum Status {
    OK,
    /** No attachment advertises the name to be joined, or it has not bound the port. */
    ALLJOYN_JOINSESSION_REPLY_UNREACHABLE,
    /** The host turned the joiner away. */
    ALLJOYN_JOINSESSION_REPLY_REJECTED
}
