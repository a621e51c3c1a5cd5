/*
 * Declares a final class with no members and no behaviour.
 */
package com.iflytek.migu.music;

public final class Empty {}
