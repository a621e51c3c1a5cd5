/*
 * Empty final class with no members and no behavior.
 */
package com.iflytek.ichang.download.service;

public final class PlaceholderHolder {
}
