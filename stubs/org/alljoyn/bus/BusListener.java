// Stand-in for AllJoyn's BusListener: hears of names advertised on the local network (the stand-in bus: this process).
package org.alljoyn.bus;

public class BusListener {

    public void foundAdvertisedName(String name, short transport, String namePrefix) {
    }

    public void lostAdvertisedName(String name, short transport, String namePrefix) {
    }
}
