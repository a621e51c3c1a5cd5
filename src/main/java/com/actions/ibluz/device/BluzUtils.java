package com.actions.ibluz.device;

/**
 * Holds no members.
 */
public final class BluzUtils {
}
