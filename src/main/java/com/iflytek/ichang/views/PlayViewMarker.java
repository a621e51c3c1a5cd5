/*
 * An empty marker interface with no methods for implementers to provide.
 */
package com.iflytek.ichang.views;

public interface PlayViewMarker {
}
