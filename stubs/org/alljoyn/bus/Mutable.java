// Stand-in for AllJoyn's Mutable: values a bus call fills in.
package org.alljoyn.bus;

public class Mutable {

    public static class ShortValue {
        public short value;

        public ShortValue(short value) {
            this.value = value;
        }
    }

    public static class IntegerValue {
        public int value;

        public IntegerValue() {
        }

        public IntegerValue(int value) {
            this.value = value;
        }
    }
}
