/*
 * Receives a command key with its two int args, without the payload.
 */
package com.actions.ibluz.client;

public interface EventListener {
   void onEvent(int command, int arg1, int arg2);
}
