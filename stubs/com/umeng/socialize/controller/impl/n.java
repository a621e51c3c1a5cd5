// Stand-in for the closed Umeng social SDK's obfuscated controller.impl.n, whose static field d the app clears by reflection.
package com.umeng.socialize.controller.impl;

public class n {
    private static Object d;
}
