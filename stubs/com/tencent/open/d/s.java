// Stand-in for the closed Tencent Open SDK's obfuscated class d.s, whose static map a the app clears by reflection.
package com.tencent.open.d;

import java.util.Map;

public class s {
    private static Map<String, String> a;
}
