// Stand-in for AllJoyn's Status: the results the stand-in bus gives.
package org.alljoyn.bus;

public enum Status {
    OK,
    /** No box answers at the name that was to be joined. */
    ALLJOYN_JOINSESSION_REPLY_UNREACHABLE
}
