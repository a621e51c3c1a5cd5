/*
 * Wraps one little-endian int read from four bytes of a reply.
 */
package com.actions.ibluz.client;

public final class ValueItem {
   public int value;

   public ValueItem() {
   }

   public ValueItem(byte[] data, int offset) {
      this.value = ByteUtils.readInt(data, offset);
   }
}
