/*
 * Callback that receives each accepted frame's key, both args and payload.
 */
package com.actions.ibluz.client;

public interface BluzReceiver {
   void onMessage(int command, int arg1, int arg2, byte[] data);
}
