/*
 * Takes one mode byte from offset 24 of a reply; extra stays zeroed.
 */
package com.actions.ibluz.client;

public final class ModeInfo {
   public byte mode;
   public byte[] extra = new byte[3];

   public ModeInfo() {
   }

   public ModeInfo(byte[] data) {
      this.mode = data[24];
   }
}
