/*
 * Stand-in for liballjoyn_java.so, the AllJoyn Java binding's native library, loaded by
 * com.iflytek.ktv.alljoyn.AllJoynSimpleService as on a device. It is empty: the Java stand-in in
 * stubs/org/alljoyn does the bus's work, and no native method is declared there.
 */
