// Stand-in for AllJoyn's SessionOpts: the options of a session.
package org.alljoyn.bus;

public class SessionOpts {
    public static final byte TRAFFIC_MESSAGES = 0x01;
    public static final byte PROXIMITY_ANY = (byte) 0xFF;

    public byte traffic;
    public boolean isMultipoint;
    public byte proximity;
    public short transports;

    public SessionOpts(byte traffic, boolean isMultipoint, byte proximity, short transports) {
        this.traffic = traffic;
        this.isMultipoint = isMultipoint;
        this.proximity = proximity;
        this.transports = transports;
    }

}
