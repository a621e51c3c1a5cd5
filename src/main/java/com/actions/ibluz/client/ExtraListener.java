/*
 * Empty interface; the client holds one for segment-size replies.
 */
package com.actions.ibluz.client;

public interface ExtraListener {
}
