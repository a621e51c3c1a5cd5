/*
 * Gets each parsed reply header; the three extra structures may be null.
 */
package com.actions.ibluz.client;

public interface ResponseListener {
   void onResponse(MessageHeader header, ConnectionConfig config, HeaderInfo headerInfo, ModeInfo modeInfo);
}
