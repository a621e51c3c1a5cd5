/*
 * Holds four integer string resource ids as public constants.
 */
package com.iflytek.migu.music;

public final class Strings {

    public static final int firstString = 2130968585;
    public static final int secondString = 2130968586;

    public static final int thirdString = 2130968587;

    public static final int fourthString = 2130968588;

}
