/*
 * Builds an identifier string as a UUID whose high 64 bits are the current time in milliseconds
 * and whose low bits come from hash codes of the device ID and SIM serial. Because of the
 * timestamp, each call gives a different value; a missing ID is appended as the text "null" and
 * still hashes.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceUuid {
    public static String createDeviceUuid(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("").append(telephonyManager.getDeviceId());
        String stringDeviceId = stringBuilder.toString();
        StringBuilder simNumberBuilder = new StringBuilder();
        simNumberBuilder.append("").append(telephonyManager.getSimSerialNumber());
        String stringSimNumber = simNumberBuilder.toString();
        return new UUID(System.currentTimeMillis(),
                (((long) stringDeviceId.hashCode()) << 32) | stringSimNumber.hashCode()).toString();
    }
}
